/*
 * Runs the publish flow end to end against the stub server. A compose screen is filled in, and
 * pictures come from a fake media provider that lists a folder of generated PNGs. The picks travel
 * as activity results from the album list through the image grid back to the compose screen.
 * pictures must run before any screen queries the album, because it sets the shared folder and
 * registers the provider. Sending uploads each picture, posts the item and returns the new post in
 * the result. The tests then read the post back, check the six-picture limit and removal in the
 * preview, and check sending without a token or with the server down.
 */
package com.lansanex.consumer.guard.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.NewsDetail;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.response.UserPostsParser;
import com.lansanex.mult.pic.BucketPicActivity;
import com.lansanex.mult.pic.ImageGridActivity;
import com.lansanex.mult.pic.PhotoActivity;
import com.lansanex.mult.pic.PublishedActivity;

import android.support.v4.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

/** Publishing a post with pictures from the phone's album (issue 7). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends ServerTest {
    static final String BRAND = "禾香园";
    /**
     * Shared between pictures, which creates the folder, and Media.query, which lists it. It stays
     * null until pictures runs.
     */
    static File album;

    /** The phone's MediaStore: every file in the album folder, all in one bucket "Camera". */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and returns one row per file in the album. The
         * three values fill the projection in order, so the caller must ask for exactly three
         * columns, path first, or addRow throws IllegalArgumentException.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : album.list()) {
                // Every row carries bucket id 1, the value theGridKeepsToSixPicturesInAll passes
                // as bucket_id.
                cursor.addRow(new Object[]{new File(album, name).getPath(), "1", "Camera"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // setDoOutput makes the request a POST carrying form. Without form the request stays a
            // GET.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes("UTF-8")); }
        }
        // The \A delimiter makes next return the whole body at once. An empty body throws
        // NoSuchElementException.
        try (InputStream in = c.getInputStream()) { return new Scanner(in, "UTF-8").useDelimiter("\\A").next(); }
    }

    /** Logs the seeded user in through the server and stores token and user as the login handler does. */
    static UserInfo logIn() throws Exception {
        // The reply is parsed as the app's login response, so the stored user carries the token
        // that later app requests need.
        JSONObject reply = new JSONObject(http(ApiUrls.loginUrl, "user=13800000001&password=123456"));
        CityUserPrefs.saveUser(new UserInfoResponse(reply).parseObject());
        return CityUserPrefs.getUser();
    }

    /** Puts n one-colour pictures into the album and returns their paths. */
    static String[] pictures(int n) throws Exception {
        album = new File(AppContext.getInstance().getFilesDir(), "DCIM");
        album.mkdirs();
        // Registers Media under the media authority, so the app's album queries reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The first picture is red and the others are blue, so picture 0 differs in content
            // from the rest.
            bitmap.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            paths[i] = new File(album, "p" + i + ".png").getPath();
            try (FileOutputStream out = new FileOutputStream(paths[i])) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        }
        return paths;
    }

    static PublishedActivity compose(String title, String content) {
        PublishedActivity activity = Robolectric.buildActivity(PublishedActivity.class,
                new Intent().putExtra("brand_name", BRAND)).setup().get();
        ((android.widget.EditText) activity.findViewById(R.id.et_news_title)).setText(title);
        ((android.widget.EditText) activity.findViewById(R.id.et_news_content)).setText(content);
        // Idling runs the work the screen posted while its fields were being set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /** Add cell, then "从相册选择" in the menu: returns the albums' start intent (request 10001). */
    static Intent openAlbums(PublishedActivity activity) throws Exception {
        GridView cells = (GridView) activity.findViewById(R.id.gridview);
        // The last cell is the add cell, at position count - 1. With no pictures chosen, that is
        // position 0.
        cells.performItemClick(cells.getChildAt(cells.getCount() - 1), cells.getCount() - 1, 0);
        // The picture menu appears asynchronously under the tag dialog, so the test waits for it
        // before clicking its popup_text entry.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getView().findViewById(R.id.popup_text).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The picks coming back from the album grid. */
    static void picked(PublishedActivity activity, String... paths) throws Exception {
        // Skips the album screens by answering the album request directly, with the paths under
        // image_data as the grid would return them.
        shadowOf(activity).receiveResult(openAlbums(activity), Activity.RESULT_OK, new Intent().putExtra("image_data", paths));
    }

    static void send(PublishedActivity activity) {
        activity.findViewById(R.id.btn_share).performClick();
    }

    @Test
    public void publishesTwoPicturesAndListsThePost() throws Exception {
        UserInfo user = logIn();
        pictures(2);
        PublishedActivity compose = compose("过期面包", "买到的面包已经过期了");
        Intent toAlbums = openAlbums(compose);
        // sel_count tells the album screens how many pictures are already chosen, none at this
        // point.
        assertEquals(0, toAlbums.getIntExtra("sel_count", -1));

        BucketPicActivity albums = Robolectric.buildActivity(BucketPicActivity.class, toAlbums).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(R.id.gridview);
        albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
        assertTrue(albums.isFinishing());
        Intent toGrid = shadowOf(albums).getNextStartedActivity();
        // FORWARD_RESULT passes the compose screen's pending request on to the grid, so the grid's
        // result is delivered below against toAlbums.
        assertTrue((toGrid.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid).setup().get();
        GridView images = (GridView) grid.findViewById(R.id.gridview);
        // Images load asynchronously, and two children means both album files were listed.
        waitFor(() -> images.getAdapter() != null && images.getChildCount() == 2);
        images.getChildAt(0).findViewById(R.id.iv_check).performClick();
        images.getChildAt(1).findViewById(R.id.iv_check).performClick();
        waitFor(() -> "完成(2)".contentEquals(((android.widget.Button) grid.findViewById(R.id.bt)).getText()));
        grid.findViewById(R.id.bt).performClick();
        assertTrue(grid.isFinishing());
        shadowOf(compose).receiveResult(toAlbums, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        // Three cells: the two chosen pictures plus the add cell.
        assertEquals(3, ((GridView) compose.findViewById(R.id.gridview)).getAdapter().getCount());

        send(compose);
        waitFor(compose::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The finished compose screen returns the post under new_post, with one URL per uploaded
        // picture.
        NewsDetail post = (NewsDetail) shadowOf(compose).getResultIntent().getSerializableExtra("new_post");
        assertEquals(2, post.images.size());
        for (Object url : post.images) {
            assertTrue(http((String) url, null).length() > 0);           // the server serves each upload
        }

        // Page 1 of the user's posts must list the new post first, with the same image URLs as the
        // result.
        JSONObject mine = new JSONObject(http(ApiUrls.getPostByUidUrl + "?uid=" + user.uid + "&page=1", null));
        ExposureData listed = (ExposureData) new UserPostsParser(mine, user).getList().get(0);
        assertEquals("过期面包", listed.newsDetail.title);
        assertEquals(post.images, listed.newsDetail.images);
    }

    @Test
    public void theGridKeepsToSixPicturesInAll() throws Exception {
        pictures(2);
        // sel_count 5 against the six-picture limit leaves room for one more. The first check
        // makes 6, and the second would make 7, so it is refused with the limit toast.
        Intent intent = new Intent().putExtra("bucket_id", "1").putExtra("sel_count", 5);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
        GridView images = (GridView) grid.findViewById(R.id.gridview);
        waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(0).findViewById(R.id.iv_check).performClick();
        images.getChildAt(1).findViewById(R.id.iv_check).performClick();
        waitFor(() -> "最多选择6张图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, grid.selectedCount);
        assertFalse(images.getChildAt(1).findViewById(R.id.iv_check).isSelected());
    }

    @Test
    public void unselectingInThePreviewDropsThePicture() throws Exception {
        String[] paths = pictures(2);
        PublishedActivity compose = compose("t", "c");
        picked(compose, paths);
        GridView cells = (GridView) compose.findViewById(R.id.gridview);
        // Position 1 is the second picture. Clicking a picture cell opens the preview rather than
        // the picture menu.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        Intent toPreview = shadowOf(compose).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), toPreview.getComponent().getClassName());

        PhotoActivity preview = Robolectric.buildActivity(PhotoActivity.class, toPreview).setup().get();
        preview.findViewById(R.id.btn_sel).performClick();                 // drops picture 1
        // Going back makes the remaining picks the preview's result, which is then delivered to
        // the compose screen.
        preview.onBackPressed();
        shadowOf(compose).receiveResult(toPreview, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertEquals(2, cells.getAdapter().getCount());                    // one picture and the add cell
        // The kept picture is the first path, so the picture removed was the one clicked.
        assertEquals(paths[0], cells.getAdapter().getItem(0));
    }

    @Test
    public void withoutLoginNothingIsPosted() throws Exception {
        PublishedActivity compose = compose("t", "c");
        send(compose);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());   // no token: the post request fails
        assertFalse(compose.isFinishing());
        // The progress dialog shown for the send must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedUploadStopsTheSend() throws Exception {
        logIn();
        String[] paths = pictures(1);
        PublishedActivity compose = compose("t", "c");
        picked(compose, paths);
        // With the server stopped, the picture upload fails.
        server.stop();
        try {
            send(compose);
            waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restarting in finally keeps a server on the same port for the rest of this test and
            // for later tests, even if the wait above fails.
            server = stubserver.StubServer.start(18089);
        }
        assertFalse(compose.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        logIn();                                                           // the new server knows no token
        send(compose);                                                     // again: one upload, one tag
        waitFor(compose::isFinishing);
        NewsDetail post = (NewsDetail) shadowOf(compose).getResultIntent().getSerializableExtra("new_post");
        // One image after the retry shows the failed attempt left no extra picture in the post.
        assertEquals(1, post.images.size());
    }
}
