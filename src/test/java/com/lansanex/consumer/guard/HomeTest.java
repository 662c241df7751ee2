/*
 * Drives the real home screen under Robolectric against the stub server held by ServerTest,
 * polling with waitFor until the list or retry view changes instead of sleeping. Two tests need no
 * activity: one builds a list request URL and the other parses response envelopes directly.
 */
package com.lansanex.consumer.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.ui.account.NewsListFragment;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Home's hot list: paging, the failure view with retry, and the rules they rest on.
 */
public class HomeTest extends ServerTest {

    private static ListView hotList(HomeActivity home) {
        // Unwraps the pull-to-refresh view to reach the plain ListView, whose adapter and header
        // count the tests read.
        return ((PullToRefreshListView) home.findViewById(R.id.pull_listview)).getRefreshableView();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = hotList(home);
        waitFor(() -> rows(list) > 0);
        final int firstPage = rows(list);
        // Scrolling happens inside the polled condition, so each retry moves further down until a
        // new page arrives.
        waitFor(() -> {
            list.scrollListBy(list.getHeight());
            return rows(list) > firstPage;
        });
    }

    @Test
    public void rowsOrganisationIconLoadsFromThisMachine() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = hotList(home);
        waitFor(() -> rows(list) > 0);
        // Skips the header views so the index reaches the first data row.
        String icon = ((ExposureData) list.getAdapter().getItem(list.getHeaderViewsCount())).exposureItem.orgIconUrl;
        assertTrue(icon.startsWith(home.getString(R.string.api_base_url)));
        assertNotNull(ImageLoader.getInstance().loadImageSync(icon));
    }

    @Test
    public void failedLoadShowsRetryThatReloads() throws Exception {
        // With the server stopped the first load fails, which brings up the retry container.
        server.stop();
        HomeActivity home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final View retry = home.findViewById(R.id.container_response);
            waitFor(() -> retry.isShown());
            assertEquals("点击重新获取数据",
                    ((TextView) home.findViewById(R.id.tv_result_show_content)).getText().toString());
        } finally {
            // Restarted in finally so later tests still have a server if an assertion fails; it
            // must also be up before the retry click below.
            server = stubserver.StubServer.start(18089);
        }
        home.findViewById(R.id.container_response).performClick();
        final ListView list = hotList(home);
        waitFor(() -> rows(list) > 0);
    }

    @Test
    public void listRequestCarriesCityAndEscapedCategory() throws Exception {
        NewsListFragment fragment = NewsListFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("city_name", "北京市");
        args.putString("extra_category", "家电&数码");
        fragment.setArguments(args);
        // onCreate is called directly so it runs on the arguments without attaching the fragment
        // to an activity.
        fragment.onCreate(null);
        String url = fragment.createRequest().getUrl();
        assertTrue(url, url.contains("page=1"));
        assertTrue(url, url.contains("city=北京市"));
        // The ampersand must be percent-encoded or it would split the query string; the city name
        // is expected unencoded.
        assertTrue(url, url.contains("category=家电%26数码"));
    }

    @Test
    public void envelopeSucceedsOnlyOnErrnoZero() throws Exception {
        // errno given as the string "0" counts as success, a missing errno does not, and a numeric
        // non-zero errno is kept along with its message.
        assertTrue(new SimpleResponse(new JSONObject("{\"errno\":\"0\"}")).isSuccess());
        assertFalse(new SimpleResponse(new JSONObject("{\"errmsg\":\"x\"}")).isSuccess());
        SimpleResponse refused = new SimpleResponse(new JSONObject("{\"errno\":403,\"errmsg\":\"已注册\"}"));
        assertFalse(refused.isSuccess());
        assertEquals(403, refused.getErrno());
        assertEquals("已注册", refused.getErrmsg());
    }
}
