/*
 * Binds comment rows for a news detail list. getView shows a centered "no comments" hint for an
 * item whose liked flag is set; otherwise it inflates or reuses a news_detail_item row held by a
 * NewsDetailViewHolder and fills in the name, date, text, support flag, avatar, counts, an inner
 * reply list and an expand link. Each clickable child carries its row position as a tag, so
 * onClick can look the comment up again and either open the author's user center or pass the click
 * to itemClickListener. setSingleItem replaces all items with one comment and forces rows to be
 * inflated fresh.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.ui.activitys.UserCenterActivity;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DateUtils;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.lansanex.consumer.guard.widget.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter extends BaseListAdapter implements View.OnClickListener {
    /**
     * Avatars are drawn with rounded corners of radius 6, and the default portrait shows while
     * loading and on failure.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Once setSingleItem sets this, nothing in this class clears it, so every later getView
     * inflates a new row instead of reusing convertView.
     */
    private boolean needRefresh;
    /**
     * Fixed at construction; when true, each row's zan container and its line are hidden.
     */
    private boolean hideActions;
    /**
     * Drawables for supportType 1 and 2.
     */
    private int supportFlagRes,nonSupportFlagRes;
    
    public NewsDetailAdapter(Context context,List items,boolean hideActions){
        super(context, items);
        this.hideActions=hideActions;
        displayOptions=ImageOptions.createOptions().
                displayer(new RoundedBitmapDisplayer(6)).
                showImageOnLoading(R.drawable.ic_default_portrait).
                showImageOnFail(R.drawable.ic_default_portrait).
                build();
        supportFlagRes=R.drawable.ic_support_flag;
        nonSupportFlagRes=R.drawable.ic_nonsupport_flag;
    }
    
    /**
     * Uses AbsListView params so the container can serve as a list row, with 72 dp of margin above
     * and below the hint.
     */
    private LinearLayout createEmptyView(){
        LinearLayout container=new LinearLayout(context);
        container.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView textView=new TextView(context);
        textView.setText("暂无评论");
        textView.setGravity(Gravity.CENTER);
        // Opaque light grey, written as ARGB.
        textView.setTextColor(0xffc9c9c9);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin=DensityUtils.dpToPx(72.0F);
        params.bottomMargin=DensityUtils.dpToPx(72.0F);
        textView.setLayoutParams(params);
        container.addView(textView);
        return container;
    }
    
    /**
     * Creates the list if it is missing, then leaves exactly one item in it.
     */
    public void setSingleItem(CommentInfo comment){
        if(items==null){
            items=new ArrayList();
        }
        items.clear();
        items.add(comment);
        needRefresh=true;
        notifyDataSetChanged();
    }
    
    public void openUserCenter(UserInfo info){
        // Does nothing for a user that UserInfo.isEmpty rejects; otherwise passes the user as the
        // serializable "userinfo" extra.
        if(!UserInfo.isEmpty(info)){
            Bundle b=new Bundle();
            b.putSerializable("userinfo", info);
            AppUtils.openActivity(context, UserCenterActivity.class,b);
        }
    }
    
    
    @Override
    public void addItems(List items) {
        super.addItems(items);
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
    }

    public boolean hasMoreReplies(CommentInfo item){
        // True only when replies are loaded and fewer than replyCount; null replies give false.
        // Example: 3 loaded of 5 gives true, 5 of 5 gives false.
        if(item.replies!=null && item.replies.size()<item.replyCount){
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        final CommentInfo item=(CommentInfo)getItem(position);
        if(item.liked){
            // placeholder item: show the empty hint instead of a comment row
            view=createEmptyView();
        }else{
            // convertView is reused only while needRefresh is false.
            if(view==null || needRefresh){
                view=inflater.inflate(R.layout.news_detail_item, null);
                    
                NewsDetailViewHolder holder=new NewsDetailViewHolder();
                holder.avatar=(NetworkImageView)view.findViewById(R.id.iv_hot_news_item_portrait);
                holder.nameView=(TextView)view.findViewById(R.id.tv_hot_news_item_name);
                holder.dateView=(TextView)view.findViewById(R.id.tv_hot_news_item_date);
                holder.contentView=(TextView)view.findViewById(R.id.tv_hot_news_item_content);
               
                holder.supportFlag=(ImageView)view.findViewById(R.id.iv_support_state_flag);
                holder.supportFlag.setVisibility(View.VISIBLE);
                
                ImageView flag=(ImageView)view.findViewById(R.id.iv_hot_news_item_flag);
                // This row's other flag is always hidden here.
                flag.setVisibility(View.GONE);
                    
                holder.zanContainer=view.findViewById(R.id.container_zan);
                holder.replyContainer=view.findViewById(R.id.container_reply);
                holder.zanCountView=(TextView)view.findViewById(R.id.tv_comment_zan);
                holder.replyCountView=(TextView)view.findViewById(R.id.tv_comment_reply);
                holder.zanIcon=(ImageView)view.findViewById(R.id.iv_comment_zan);
                holder.replyArrow=(ImageView)view.findViewById(R.id.iv_reply_arrow);
                holder.zanLine=view.findViewById(R.id.zan_line);
                holder.divider=view.findViewById(R.id.line);
                holder.replyLayout=(LinearLayout)view.findViewById(R.id.container_reply_comment);
                holder.replyList=(ListView)view.findViewById(R.id.reply_comment_content);
                
                holder.expandView=(TextView)view.findViewById(R.id.tv_reply_expand);
                    
                view.setTag(holder);
            }
                
            NewsDetailViewHolder holder=(NewsDetailViewHolder)view.getTag();
            
            holder.position=position;
            // Every comment row needs a non-null user, since its name here and its avatar URL
            // below are read directly.
            holder.nameView.setText(item.user.showName);
            // createTime is multiplied by 1000L to get milliseconds, and the long literal keeps
            // the product from overflowing an int: 1,000,000,000 gives 1,000,000,000,000.
            holder.dateView.setText(DateUtils.formatDate(item.createTime*1000L, "yyyy-MM-dd"));
            holder.contentView.setText(item.comment);
                    
            // flagRes stays 0 for any other supportType, and the flag is hidden in that case.
            int flagRes=0;
            if(item.supportType==1){
                flagRes=supportFlagRes;
                holder.supportFlag.setVisibility(View.VISIBLE);
            }else if(item.supportType==2){
                flagRes=nonSupportFlagRes;
                holder.supportFlag.setVisibility(View.VISIBLE);
            }else{
                holder.supportFlag.setVisibility(View.GONE);
            }
            holder.supportFlag.setImageResource(flagRes);
            
            holder.avatar.loadImage(item.user.avatarUrl, displayOptions);
            if(hideActions){
                holder.zanContainer.setVisibility(View.GONE);
                holder.zanLine.setVisibility(View.GONE);
            }else{
                holder.zanContainer.setVisibility(View.VISIBLE);
                holder.zanLine.setVisibility(View.VISIBLE);
            }
            // Each count view's visibility is set on every bind, because a reused row still
            // carries the previous comment's state.
            if(item.voteCount==0){
                holder.zanCountView.setVisibility(View.GONE);
            }else{
                holder.zanCountView.setText(item.voteCount+"");
                holder.zanCountView.setVisibility(View.VISIBLE);
            }
            if(item.replyCount==0){
                holder.replyCountView.setVisibility(View.GONE);
            }else{
                holder.replyCountView.setText(item.replyCount+"");
                holder.replyCountView.setVisibility(View.VISIBLE);
            }
            
            if(item.replies!=null && !item.replies.isEmpty()){
                // The inner adapter is made once per row view and refilled with setItems when the
                // row is reused.
                ReplyCommentAdapter adapter=(ReplyCommentAdapter)holder.replyList.getAdapter();
                if(adapter==null){
                    adapter=new ReplyCommentAdapter(context, item.replies, R.layout.reply_comment_item);
                    holder.replyList.setAdapter(adapter);
                }else{
                    adapter.setItems(item.replies);
                }
            
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyArrow.setVisibility(View.VISIBLE);

            }else{
                holder.replyLayout.setVisibility(View.GONE);
                holder.replyArrow.setVisibility(View.GONE);
            }
            
            // The expand link and its divider show only while more replies exist than are loaded.
            if(hasMoreReplies(item)){
                holder.expandView.setText("展开更多");
                holder.expandView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }else{
                holder.expandView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
          
            // Positions are stored as tags so the single shared listener can find the comment;
            // they are reset on every bind because recycled rows carry old positions.
            holder.zanContainer.setTag(position);
            holder.replyContainer.setTag(position);
            
            holder.expandView.setTag(position);
            
            holder.nameView.setTag(position);
            holder.avatar.setTag(position);
            
            holder.nameView.setOnClickListener(this);
            holder.avatar.setOnClickListener(this);
            holder.zanContainer.setOnClickListener(this);
            holder.replyContainer.setOnClickListener(this);
            holder.expandView.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener gets an Integer tag in getView, so the cast holds for
        // them.
        int position=(Integer)v.getTag();
        CommentInfo item=(CommentInfo)getItem(position);
        switch(v.getId()){
        // Reply, zan and expand clicks all reach itemClickListener with the view, the comment and
        // its position; the listener tells them apart by view id.
        case R.id.container_reply:
            if(itemClickListener!=null){
                itemClickListener.onItemChildClick(v, item, position);
            }
            break;
        case R.id.container_zan:
            if(itemClickListener!=null){
                itemClickListener.onItemChildClick(v, item, position);
            }
            break;
        case R.id.tv_reply_expand:
            if(itemClickListener!=null){
                itemClickListener.onItemChildClick(v, item, position);
            }
            break;
        // Tapping the avatar or the name both open the author's user center.
        case R.id.iv_hot_news_item_portrait:
            openUserCenter(item.user);
            break;
        case R.id.tv_hot_news_item_name:
            openUserCenter(item.user);
            break;
        }
        
    }


}
