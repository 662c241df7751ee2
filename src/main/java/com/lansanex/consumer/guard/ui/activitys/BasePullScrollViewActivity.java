/*
 * Handles answers for a pull-to-refresh list screen: while the screen is live, it ends the pull
 * spinner for a refresh or resets the load-more footer otherwise, then passes the JSON to the list
 * base for parsing. The pull view and the helper are private here, and nothing in the file assigns
 * them.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lansanex.consumer.guard.ui.LoadMoreScrollListener;

import org.json.JSONObject;

public abstract class BasePullScrollViewActivity 
    extends BaseListActivity {

    private PullToRefreshBase pullView;
    private LoadMoreScrollListener loadMoreHelper;
    private boolean pullEnabled=true;
    private boolean loadMoreEnabled=true;

    @Override
    public void onResponse(JSONObject response) {
        if(!isFinishing()){
            if(refreshing){
                // Nothing here sets the pull view, so a reload's answer may find none.
                if(pullView!=null){
                    pullView.onRefreshComplete();
                }
            }else if(loadMoreHelper!=null){
                loadMoreHelper.setNormal();
            }
            super.onResponse(response);
        }
    }

}
