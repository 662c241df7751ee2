/*
 * Checks the detail screen for exposures and posts: its comment list with nested replies, likes,
 * paging, the against vote, the image viewer and the swipe that closes it. It also covers a user's
 * post list and the JSON parsers behind the detail. Test data is written through the same HTTP API
 * the app calls, via `post` with a token from `login`. Screens are then built with Robolectric and
 * polled with `waitFor` until their asynchronous loads fill the list. Static helpers reach the
 * ListView inside PullToRefreshListView and index comments past its header views. The parser test
 * builds JSON by hand to cover optional parts that are present and absent.
 */
package com.lansanex.consumer.guard.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.entity.ExposureDetail;
import com.lansanex.consumer.guard.entity.TokenInfo;
import com.lansanex.consumer.guard.entity.NewsDetail;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.response.ExposureDetailParser;
import com.lansanex.consumer.guard.response.PostDetailParser;
import com.lansanex.consumer.guard.response.UserParser;
import com.lansanex.consumer.guard.ui.activitys.CommentActivity;
import com.lansanex.consumer.guard.ui.activitys.ImagesActivity;
import com.lansanex.consumer.guard.ui.activitys.LoginActivity;
import com.lansanex.consumer.guard.ui.activitys.NewsDetailActivity;
import com.lansanex.consumer.guard.ui.activitys.PostListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Issue 3: news detail, comments, a user's posts and the image viewer, against the stand-in server. */
public class NewsTest extends ServerTest {

    /** Logs user 1 in as the login screen would: token and user saved. */
    static String login() throws Exception {
        // The login reply's data holds both the token and the userinfo object. The token is
        // returned so callers can make authorised posts.
        JSONObject data = post("user/login", "user=13800000001&password=123456").getJSONObject("data");
        TokenInfo token = new TokenInfo();
        token.token = data.getString("token");
        // The token and user are written where the screens look for the logged-in state, so a
        // later screen treats user 1 as logged in.
        TokenPrefs.saveToken(AppContext.getInstance(), token);
        CityUserPrefs.saveUser(UserParser.parseUser(data.getJSONObject("userinfo")));
        return token.token;
    }

    /** Logs in and writes n comments under the exposure's comment parent ("0": top-level). */
    static void addComments(String exposureId, String parent, int n) throws Exception {
        // Each call logs in again for a token. The comment texts are c0, c1, … and every one is
        // posted with type=1.
        String token = login();
        for (int i = 0; i < n; i++) {
            post("comment/add", "exposure_id=" + exposureId + "&parent_id=" + parent + "&type=1&comment=c" + i + "&token=" + token);
        }
    }

    static NewsDetailActivity detail(Intent intent) throws Exception {
        // `setup` takes the activity to resumed. The helper waits for the first rows, then lays
        // out the window so visibility and scrolling have real sizes.
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        waitFor(() -> rows(list(a)) > 0);
        layout(a);
        return a;
    }

    static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        // An exact 720 by 1280 measure gives the list a height; without it, last visible position
        // and scrollListBy have nothing to work on.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    static NewsDetailActivity exposure(String id) throws Exception {
        // The exposure_id extra alone picks an exposure detail; post details are opened with the
        // Intent the post list starts.
        return detail(new Intent().putExtra("exposure_id", id));
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pull_view)).getRefreshableView();
    }

    static CommentInfo comment(NewsDetailActivity a, int i) {
        // Header views come first in the adapter, so comment i is at item headerCount + i. With
        // one header, comment 0 is item 1.
        return (CommentInfo) list(a).getAdapter().getItem(list(a).getHeaderViewsCount() + i);
    }

    /** Taps a view inside the comment row i, as the list shows it. */
    static void tapInRow(NewsDetailActivity a, int i, int id) {
        ListView l = list(a);
        // Builds a fresh row from the adapter rather than taking the one on screen. Its click
        // still acts on the CommentInfo that `comment` returns, as the like test shows.
        l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l).findViewById(id).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void exposureDetailShowsExposureCountsCommentsRepliesAndPages() throws Exception {
        // Nine comments are added to exposure 4, and the header then counts 11 in all.
        addComments("4", "0", 9);
        NewsDetailActivity a = exposure("4");
        assertTrue(text(a, R.id.tv_hot_news_item_name).contains("羊城晚报"));
        assertEquals("全部评论 11", text(a, R.id.tv_hot_news_participants_total));
        // The first page shows 10 rows. Up to 20 scrolls of 1000 pixels reach the list's end,
        // which loads the next page with the 11th row.
        assertEquals(10, rows(list(a)));
        for (int i = 0; i < 20 && list(a).getLastVisiblePosition() < list(a).getCount() - 1; i++) {
            list(a).scrollListBy(1000);
        }
        waitFor(() -> rows(list(a)) == 11);

        NewsDetailActivity b = exposure("1");
        CommentInfo withReply = null;
        // Walks the rows until it meets comment 102, which holds a reply that has a reply of its
        // own.
        for (int i = 0; withReply == null; i++) {
            withReply = "102".equals(comment(b, i).commentId) ? comment(b, i) : null;
        }
        assertEquals("我家也买到了，味道不对。", withReply.comment);
        assertEquals("同样遇到过，已经退货了。", ((CommentInfo) withReply.replies.get(0)).comment);
        assertEquals("怎么退的？", ((CommentInfo) ((CommentInfo) withReply.replies.get(0)).replies.get(0)).comment);
        assertEquals(View.VISIBLE, b.findViewById(R.id.container_specialist).getVisibility());
    }

    @Test
    public void userPostsOpenThePostDetailAndAReplyIsCounted() throws Exception {
        login();
        UserInfo user = new UserInfo();
        user.uid = "1";
        PostListActivity posts = Robolectric.buildActivity(PostListActivity.class,
                new Intent().putExtra("title", "我的帖子").putExtra("userinfo", user)).setup().get();
        ListView l = list(posts);
        waitFor(() -> rows(l) > 0);
        int row = l.getHeaderViewsCount();
        // performItemClick needs the row view, position and id, all taken from the first row after
        // the headers.
        l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("post_id"));
        // The default true in getBooleanExtra makes this check fail if post_detail is missing, not
        // only if it is true.
        assertFalse(open.getBooleanExtra("post_detail", true));

        NewsDetailActivity a = detail(open);
        // The post's text comes from the server, and its single comment already carries one reply.
        assertEquals("买到霉变的月饼，超市让我找厂家，厂家让我找超市。", text(a, R.id.tv_news_detail_content));
        assertEquals("好的，谢谢。", ((CommentInfo) comment(a, 0).replies.get(0)).comment);
        assertEquals("全部评论 1", text(a, R.id.tv_hot_news_participants_total));

        // The comment container starts CommentActivity for a result, passing the post id as pid.
        a.findViewById(R.id.container_comment).performClick();
        Intent write = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("1", write.getStringExtra("pid"));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((TextView) c.findViewById(R.id.edittext)).setText("同问");
        // The send button is btn_share in the action bar's custom view. Once CommentActivity
        // finishes, its result Intent is handed to the detail by hand with receiveResult.
        c.getSupportActionBar().getCustomView().findViewById(R.id.btn_share).performClick();
        waitFor(c::isFinishing);
        shadowOf(a).receiveResult(write, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // The new comment comes first in the list, and the total goes from 1 to 2.
        assertEquals("同问", comment(a, 0).comment);
        assertEquals("全部评论 2", text(a, R.id.tv_hot_news_participants_total));
    }

    static PostListActivity posts(String uid) throws Exception {
        UserInfo user = new UserInfo();
        user.uid = uid;
        PostListActivity posts = Robolectric.buildActivity(PostListActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();
        waitFor(() -> rows(list(posts)) > 0);
        return posts;
    }

    @Test
    public void postRowShowsThePostsText() throws Exception {
        ListView l = list(posts("1"));
        View row = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
        assertEquals("买到霉变的月饼，超市让我找厂家，厂家让我找超市。",
                ((TextView) row.findViewById(R.id.tv_hot_news_item_content)).getText().toString());
    }

    @Test
    public void pagingPastAShortLastPageShowsEachPostOnce() throws Exception {
        // User 3 gets 19 new posts; the first page shows 15, leaving 4 for a short second page.
        String token = post("user/login", "user=13800000003&password=123456").getJSONObject("data").getString("token");
        for (int i = 0; i < 19; i++) {
            post("post/add", "title=t" + i + "&content=c" + i + "&token=" + token);
        }
        PostListActivity posts = posts("3");
        ListView l = list(posts);
        assertEquals(15, rows(l));
        // Scrolls one screen height at a time until hasMore turns false, that is, once the short
        // page has come in.
        waitFor(() -> {
            l.scrollListBy(l.getHeight());
            return !posts.hasMore();
        });
        // A page asked for again would be answered and shown now.
        l.scrollListBy(l.getHeight());
        // awaitRequests lets any request sent by that last scroll finish. A page fetched twice
        // would show by then, and the count must still be 15 + 4 = 19.
        awaitRequests();
        assertEquals(19, rows(l));
    }

    @Test
    public void userWithoutPostsSeesTheEmptyView() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "2";
        PostListActivity posts = Robolectric.buildActivity(PostListActivity.class,
                new Intent().putExtra("userinfo", user)).setup().get();
        ListView l = list(posts);
        // User 2 has no posts. The test waits until the list has an empty view, then checks it is
        // attached to a parent and visible.
        waitFor(() -> l.getEmptyView() != null);
        assertTrue(l.getEmptyView().getParent() != null);
        assertEquals(View.VISIBLE, l.getEmptyView().getVisibility());
    }

    @Test
    public void likeRaisesTheCountAndAReplyAndMoreRepliesShowUnderTheComment() throws Exception {
        login();
        NewsDetailActivity a = exposure("2");
        CommentInfo c = comment(a, 0);
        // The like tap raises voteCount on the same CommentInfo object. Reopening exposure 2 shows
        // the server kept the new count.
        int votes = c.voteCount;
        tapInRow(a, 0, R.id.container_zan);
        waitFor(() -> c.voteCount == votes + 1);
        assertEquals(votes + 1, comment(exposure("2"), 0).voteCount);

        // Reply opens the input bar. The sent text becomes the first of the comment's replies,
        // making two.
        tapInRow(a, 0, R.id.container_reply);
        assertEquals(View.VISIBLE, a.findViewById(R.id.container_reply).getVisibility());
        ((TextView) a.findViewById(R.id.et_input)).setText("我也去问问");
        a.findViewById(R.id.btn_send_value).performClick();
        waitFor(() -> c.replies.size() == 2);
        assertEquals("我也去问问", ((CommentInfo) c.replies.get(0)).comment);

        // With the replies cleared, tapping expand must refill them from the server to two.
        c.replies.clear();
        tapInRow(a, 0, R.id.tv_reply_expand);
        waitFor(() -> c.replies.size() == 2);
    }

    @Test
    public void moreRepliesLinkShowsAndLoadsTheOtherReplies() throws Exception {
        // After three replies are added under comment 101, its row holds only 2 replies and shows
        // the expand link; expanding brings the list to 3.
        addComments("1", "101", 3);
        NewsDetailActivity a = exposure("1");
        int row = 0;
        while (!"101".equals(comment(a, row).commentId)) {
            row++;
        }
        CommentInfo c = comment(a, row);
        assertEquals(2, c.replies.size());
        ListView l = list(a);
        View expand = l.getAdapter().getView(l.getHeaderViewsCount() + row, null, l).findViewById(R.id.tv_reply_expand);
        assertEquals(View.VISIBLE, expand.getVisibility());
        expand.performClick();
        waitFor(() -> c.replies.size() == 3);
    }

    @Test
    public void againstCommentIsWrittenAndShownWithItsCounts() throws Exception {
        login();
        NewsDetailActivity a = exposure("1");
        // The against count is read before voting, so it can be compared afterwards.
        String against = text(a, R.id.tv_hot_news_item_participants_num2);
        a.findViewById(R.id.container_comment).performClick();
        Intent write = shadowOf(a).getNextStartedActivityForResult().intent;
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, write).setup().get();
        ((android.view.ViewGroup) c.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        // Choosing the second radio button sends the against vote at once; its toast comes before
        // any text is sent.
        waitFor(() -> "反对成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) c.findViewById(R.id.edittext)).setText("不太可信");
        c.getSupportActionBar().getCustomView().findViewById(R.id.btn_share).performClick();
        waitFor(c::isFinishing);
        Intent result = shadowOf(c).getResultIntent();
        // The result marks the against choice with add_support_type 2. Once it is delivered, the
        // new comment comes first, the total reaches 4 and the against count text changes.
        assertEquals(2, result.getIntExtra("add_support_type", 0));
        shadowOf(a).receiveResult(write, Activity.RESULT_OK, result);
        assertEquals("不太可信", comment(a, 0).comment);
        assertEquals("全部评论 4", text(a, R.id.tv_hot_news_participants_total));
        assertFalse(against.equals(text(a, R.id.tv_hot_news_item_participants_num2)));
        // Reopening exposure 1 shows the comment is stored on the server.
        assertEquals("不太可信", comment(exposure("1"), 0).comment);
    }

    @Test
    public void rightSwipeClosesTheDetailOnceAndALaterTapDoesNot() throws Exception {
        NewsDetailActivity a = exposure("1");
        // The counter sits in an array so the lambda can change it.
        int[] closed = {0};
        a.addCallback(() -> closed[0]++);
        // DOWN at x 100, then MOVE and UP at x 400 within 30 ms, make a fast 300-pixel swipe to
        // the right that finishes the activity.
        touch(a, MotionEvent.ACTION_DOWN, 0, 100);
        touch(a, MotionEvent.ACTION_MOVE, 20, 400);
        touch(a, MotionEvent.ACTION_UP, 30, 400);
        assertTrue(a.isFinishing());
        // A later tap-like gesture must not run the callback again, so it has run exactly once.
        touch(a, MotionEvent.ACTION_DOWN, 1000, 300);
        touch(a, MotionEvent.ACTION_UP, 1050, 300);
        assertEquals(1, closed[0]);
    }

    static void touch(Activity a, int action, long time, float x) {
        // The arguments are down time 0, event time, action, x, a fixed y of 300 and meta state 0.
        a.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 300, 0));
    }

    @Test
    public void pictureOpensTheViewerAtThatPicture() throws Exception {
        NewsDetailActivity a = exposure("1");
        android.view.ViewGroup grid = (android.view.ViewGroup) a.findViewById(R.id.gridview);
        // Clicking the second grid picture opens ImagesActivity on a pager of 2 pictures, at index
        // 1.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), open.getComponent().getClassName());
        ImagesActivity v = Robolectric.buildActivity(ImagesActivity.class, open).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) v.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void writingWithoutLoginOpensTheLoginScreen() throws Exception {
        // With no token, both liking a comment and opening the comment writer start LoginActivity.
        TokenPrefs.clearToken(AppContext.getInstance());
        NewsDetailActivity a = exposure("1");
        tapInRow(a, 0, R.id.container_zan);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.container_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailParsingWithAndWithoutOptionalParts() throws Exception {
        // Full JSON with support_data, a best_tactics user and commentsans nested three deep. The
        // asserts fix which values land in supportCounts, and that nested commentsans become
        // replies of replies.
        ExposureDetail full = new ExposureDetailParser(new JSONObject("{errno:0,data:{comments_count:[2,1,1],"
                + "support_data:[9,7,2],exposure_detail:{exposure:{exposure_id:'5',news:{title:'t'}}},"
                + "best_tactics:{comment_id:'8',comment:'best',user:{uid:'2',username:'专家'}},"
                + "comments:[{comment_id:'1',support_type:1,commentsans:[{comment_id:'2',commentsans:[{comment_id:'3'}]}]}]}}")).parseObject();
        assertEquals(2, full.supportCounts[0]);
        assertEquals(7, full.supportCounts[1]);
        assertEquals(2, full.supportCounts[2]);
        assertEquals("专家", full.comment.user.showName);
        CommentInfo top = (CommentInfo) full.comments.get(0);
        assertEquals("3", ((CommentInfo) ((CommentInfo) top.replies.get(0)).replies.get(0)).commentId);

        ExposureDetail bare = new ExposureDetailParser(new JSONObject("{errno:0,data:{comments_count:[0],"
                + "exposure_detail:{exposure:{exposure_id:'5'}},best_tactics:{}}}")).parseObject();
        // Without support_data, counts fall back to 0, missing comments give an empty list and the
        // missing source URL stays null. An empty best_tactics still gives a comment with a null
        // user.
        assertEquals(0, bare.supportCounts[1]);
        assertNull(bare.comment.user);
        assertTrue(bare.comments.isEmpty());
        assertNull(bare.exposureData.exposureItem.sourceUrl);
        // When best_tactics is missing altogether, the detail has no comment at all.
        assertNull(new ExposureDetailParser(new JSONObject("{errno:0,data:{comments_count:[0],"
                + "exposure_detail:{exposure:{exposure_id:'5'}}}}")).parseObject().comment);

        NewsDetail post = new PostDetailParser(new JSONObject("{errno:0,data:{post:{pid:'1',ptitle:'p',comment_cnt:0,"
                + "user:{uid:'1',nickname:'n'}}}}")).parseObject();
        // In a post, images stay null when absent, while comments become an empty list.
        assertEquals("n", post.author.nickname);
        assertNull(post.images);
        assertTrue(post.comments.isEmpty());
    }

    @Test
    public void emptyCommentsShowThePlaceholderRow() throws Exception {
        // Exposure 3 has no comments, so the list holds a single placeholder row whose first child
        // shows the no-comments text.
        NewsDetailActivity a = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("exposure_id", "3")).setup().get();
        waitFor(() -> rows(list(a)) > 0);
        ListView l = list(a);
        View row = l.getAdapter().getView(l.getHeaderViewsCount(), null, l);
        assertEquals("暂无评论", ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
    }
}
