/*
 * Exercises the categories tab, the category and brand lists, city news with a chosen or located
 * city, brand detail voting, search and the city file against the stub server from ServerTest.
 * Helpers build activities with Robolectric, follow the intent a screen started and build its
 * target, and wait through waitFor on the main looper until network-driven views change. Where a
 * screen was started for a result, the test peeks at the request and hands the result back with
 * receiveResult to check the round trip. login fetches a token straight from the server and stores
 * it before a screen that needs it is built. Expected counts and texts are those of the server's
 * seeded data.
 */
package com.lansanex.consumer.guard.brands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.TokenInfo;
import com.lansanex.consumer.guard.entity.LinkInfo;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.stickyheaders.StickyListHeadersListView;
import com.lansanex.consumer.guard.ui.account.CityNewsFragment;
import com.lansanex.consumer.guard.ui.account.NewsListFragment;
import com.lansanex.consumer.guard.ui.activitys.BrandDetailActivity;
import com.lansanex.consumer.guard.ui.activitys.BrandListActivity;
import com.lansanex.consumer.guard.ui.activitys.CityListActivity;
import com.lansanex.consumer.guard.ui.activitys.CommonFragmentActivity;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.ui.activitys.SearchActivity;
import com.lansanex.consumer.guard.widget.ImpressionView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Categories, city news, brand list and detail, search and location against the stand-in server.
 */
public class BrandsTest extends ServerTest {

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the
     * activity has no such view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds home and moves its pager to index 1, whose page holds the type grid, then waits until
     * that grid has an adapter, which happens only once the answer is applied.
     */
    private static HomeActivity homeOnCategories() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        GridView types = (GridView) home.findViewById(R.id.exposure_type_gridview);
        waitFor(() -> types.getAdapter() != null);
        return home;
    }

    /** Starts the activity a screen asked for and returns it. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so a later call returns the one
        // started after it, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class check fails the test on a wrong target before anything is built from the
        // intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void login() throws Exception {
        // Goes to the server on the port ServerTest starts it on, with the credentials as query
        // parameters, and bypasses the login screen.
        try (InputStream in = new URL("http://127.0.0.1:18089/user/login?user=13800000001&password=123456").openStream()) {
            TokenInfo token = new TokenInfo();
            // Scanner with the \A delimiter reads the whole answer as one token; the token is
            // taken from the answer's data object.
            token.token = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("data").getString("token");
            // Saved before any screen is built, so screens built afterwards find the token already
            // stored.
            TokenPrefs.saveToken(AppContext.getInstance(), token);
        }
    }

    @Test
    public void categoriesTabShowsBothGridsWithTheLocalCount() throws Exception {
        HomeActivity home = homeOnCategories();
        GridView types = (GridView) home.findViewById(R.id.exposure_type_gridview);
        GridView brands = (GridView) home.findViewById(R.id.exposure_brand_gridview);
        // Seven types and six industries, as the server seeds them.
        assertEquals(7, types.getAdapter().getCount());
        assertEquals(6, brands.getAdapter().getCount());
        // Beijing (no city chosen yet) has seven seeded exposures.
        assertEquals(7, ((LinkInfo) types.getAdapter().getItem(0)).sortOrder);
        // The industry name is carried in the url field of the brand grid's LinkInfo, as this
        // check reads it.
        assertEquals("食品饮料", ((LinkInfo) brands.getAdapter().getItem(0)).url);
        // Home's search entry.
        shadowOf(home).clickMenuItem(R.id.menu_search);
        // clickMenuItem dispatches the item to the activity; the search screen is only checked by
        // class, not built.
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCategoryLoadRetriesFromTheResultView() throws Exception {
        // With the server stopped before home is built, the categories request fails and the
        // response view is shown instead of the grid.
        server.stop();
        HomeActivity home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
            GridView types = (GridView) home.findViewById(R.id.exposure_type_gridview);
            // The response view is found three parents above the grid, so this lookup depends on
            // how deeply the layout nests the grid.
            View retry = ((View) types.getParent().getParent().getParent()).findViewById(R.id.container_response);
            waitFor(() -> retry.isShown());
        } finally {
            // Restarted in finally on the same port, so later tests and the class-level stop
            // always find a running server, even if the wait above failed.
            server = stubserver.StubServer.start(18089);
        }
        GridView types = (GridView) home.findViewById(R.id.exposure_type_gridview);
        ((View) types.getParent().getParent().getParent()).findViewById(R.id.container_response).performClick();
        // Clicking the response view reloads; only the full seven-type answer ends the wait, not
        // an empty adapter.
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 7);
    }

    @Test
    public void categoryOpensItsFilteredListAndItsCountComesBack() throws Exception {
        HomeActivity home = homeOnCategories();
        GridView types = (GridView) home.findViewById(R.id.exposure_type_gridview);
        // Position and id 2 select the third type; the null view works only while the click
        // listener does not read the view.
        types.performItemClick(null, 2, 2);
        // Peeking leaves the intent queued for follow and keeps the request, so the result can
        // later be routed back with its request code.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        CommonFragmentActivity list = follow(home, CommonFragmentActivity.class);
        assertEquals(NewsListFragment.class.getName(), list.getIntent().getStringExtra("extra_fragment_name"));
        assertEquals("数码家电", list.getIntent().getStringExtra("extra_category"));
        ListView rows = newsRows(list);
        // The list loads five rows for that category while the grid still shows its old count of
        // 4.
        waitFor(() -> rows(rows) == 5);
        assertEquals(4, ((LinkInfo) types.getAdapter().getItem(2)).sortOrder);
        list.onBackPressed();
        // receiveResult delivers the list's result code and intent to home as the answer to the
        // peeked request; afterwards the grid's count at position 2 reads 5, the number of rows
        // the list loaded.
        shadowOf(home).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(5, ((LinkInfo) types.getAdapter().getItem(2)).sortOrder);
    }

    @Test
    public void brandGridOpensTheIndustrysBrandsAndDetail() throws Exception {
        HomeActivity home = homeOnCategories();
        GridView brands = (GridView) home.findViewById(R.id.exposure_brand_gridview);
        // Position 1 is the second industry in the brand grid.
        brands.performItemClick(null, 1, 1);
        BrandListActivity list = follow(home, BrandListActivity.class);
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.pull_view))
                .getRefreshableView();
        // Three brands come back for that industry.
        waitFor(() -> rows(rows) == 3);
        // Position getHeaderViewsCount() is the first brand row after the list's headers.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        // Only the brand name on the detail intent is checked; the detail screen is not built
        // here.
        assertEquals("星联手机", shadowOf(list).getNextStartedActivity().getStringExtra("brand_name"));
        list.onBackPressed();
        // Going back returns the row count (3) and the grid position it was opened from (1), so
        // the opener can update that cell.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(3, shadowOf(list).getResultIntent().getIntExtra("data_count", 0));
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("position", -1));
    }

    /**
     * Builds CommonFragmentActivity hosting CityNewsFragment directly; a null city leaves
     * city_name out of the extras, the case the location test relies on.
     */
    private static CommonFragmentActivity cityNews(String city) {
        Bundle args = new Bundle();
        if (city != null)
            args.putString("city_name", city);
        args.putString("extra_category", "本地曝光");
        Intent intent = new Intent(AppContext.getInstance(), CommonFragmentActivity.class)
                .putExtra("extra_fragment_name", CityNewsFragment.class.getName()).putExtras(args);
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    private static ListView newsRows(Activity a) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pull_listview))
                .getRefreshableView();
    }

    /** Picks the city at this position on the city list that the city page opens, and hands it back. */
    private static void pickCity(CommonFragmentActivity news, int position) {
        // The change-city button starts the city list for a result; peeking keeps that request so
        // the chosen city can be handed back to the news screen.
        news.findViewById(R.id.ib_change_city).performClick();
        Intent pick = shadowOf(news).peekNextStartedActivityForResult().intent;
        CityListActivity cities = follow(news, CityListActivity.class);
        ((ListView) cities.findViewById(R.id.listview)).performItemClick(null, position, position);
        shadowOf(news).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    @Test
    public void chosenCityShowsItsAirValueAndNews() throws Exception {
        CommonFragmentActivity news = cityNews("上海市");
        // Waits for 78, the air value the server gives Shanghai, before checking the whole line.
        waitFor(() -> text(news, R.id.tv_city_pm).contains("78"));
        assertEquals("PM2.5 78 良", text(news, R.id.tv_city_pm));
        // Index 2 within the hot group of four.
        int guangzhou = 2; // hot cities: 北京, 上海, 广州, 深圳
        pickCity(news, guangzhou);
        // The chosen city is saved in CityUserPrefs as well as shown on screen.
        assertEquals("广州市", CityUserPrefs.getCity().name);
        waitFor(() -> text(news, R.id.tv_city_pm).contains("45"));
        assertEquals("广州市", text(news, R.id.tv_city_name));
    }

    @Test
    public void aCityWithoutExposuresLeavesNoRows() throws Exception {
        CommonFragmentActivity news = cityNews("深圳市");
        ListView rows = newsRows(news);
        // Shenzhen's four rows fill the list before the city changes.
        waitFor(() -> rows(rows) == 4);
        // Index 7 is 4 hot rows plus 3, the fourth lettered city counting from zero.
        int hangzhou = 7; // after the 4 hot cities: 北京, 东莞, 广州, 杭州
        pickCity(news, hangzhou);
        // Waits until no request is in flight, so the zero rows are read after Hangzhou's answer
        // is delivered, not while it is still pending.
        awaitRequests();
        assertEquals("杭州市", text(news, R.id.tv_city_name));
        assertEquals(0, rows(rows));
    }

    /** Android's geocoder answering every position with Shenzhen. */
    @Implements(Geocoder.class)
    public static class ShenzhenGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and max and always returns one address whose locality is 深圳市.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShenzhenGeocoder.class)
    public void locationFixBecomesTheCurrentCity() throws Exception {
        // Both location permissions are granted on the application before the screen is built.
        shadowOf(AppContext.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        CommonFragmentActivity news = cityNews(null);
        ListView rows = newsRows(news);
        // With no city given, the first answer holds 15 rows.
        waitFor(() -> rows(rows) == 15);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        LocationManager manager = (LocationManager) AppContext.getInstance().getSystemService(Activity.LOCATION_SERVICE);
        // simulateLocation delivers the fix to listeners registered with the shadowed
        // LocationManager; the geocoder shadow above then maps it to Shenzhen.
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> "深圳市".equals(CityUserPrefs.getCity().name));
        // 38 is the air value the server gives Shenzhen.
        waitFor(() -> text(news, R.id.tv_city_pm).contains("38"));
        // The list starts again at page 1 of the located city: its four rows.
        waitFor(() -> rows(rows) == 4);
    }

    @Test
    public void brandDetailShowsImpressionsAndAVoteChangesItsScore() throws Exception {
        // Voting and impressions are sent with a token, so one is stored first.
        login();
        BrandDetailActivity detail = Robolectric.buildActivity(BrandDetailActivity.class,
                new Intent().putExtra("brand_name", "禾香园")).setup().get();
        ImpressionView chips = (ImpressionView) detail.findViewById(R.id.impressionview);
        // The brand's three impressions each become a chip once the answer arrives.
        waitFor(() -> chips.getChildCount() == 3);
        assertEquals("评分 4.0（3人）", text(detail, R.id.tv_brand_score));
        detail.findViewById(R.id.btn_vote).performClick();
        // Idling runs the pending fragment transaction, so the vote dialog can be found by its
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = detail.getSupportFragmentManager().findFragmentByTag("vote_dialog").getView();
        ((LinearLayout) dialog.findViewById(R.id.container_star)).getChildAt(4).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> text(detail, R.id.tv_brand_score).equals("评分 4.3（4人）"));
        // After one vote the vote button stays disabled.
        assertFalse(detail.findViewById(R.id.btn_vote).isEnabled());
        // Up-voting the first impression raises its count.
        TextView count = (TextView) chips.getChildAt(0).findViewById(R.id.tv_impress_nums);
        int before = Integer.parseInt(count.getText().toString());
        chips.getChildAt(0).findViewById(R.id.btn_add_impression).performClick();
        // The view is looked up again on every check, so the wait still holds if the chip's views
        // are replaced when the answer arrives.
        waitFor(() -> ((TextView) chips.getChildAt(0).findViewById(R.id.tv_impress_nums)).getText()
                .toString().equals(String.valueOf(before + 1)));
    }

    /**
     * Types into the search box in the action bar's custom view and presses its button; returns
     * without waiting for the answer.
     */
    private static SearchActivity search(String keywords) throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.et_search)).setText(keywords);
        search.getSupportActionBar().getCustomView().findViewById(R.id.btn_search_news).performClick();
        return search;
    }

    @Test
    public void searchFindsABrandByPartOfItsName() throws Exception {
        SearchActivity search = search("禾香");
        ListView list = (ListView) search.findViewById(R.id.listview);
        // Brand hits arrive as a list header, so the wait is on the header count.
        waitFor(() -> list.getHeaderViewsCount() > 0);
        // Position 0 is that header; getView builds it, and the nested list inside holds the
        // matching brands, here one.
        ListView found = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.headerview_listview);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("禾香园", shadowOf(search).getNextStartedActivity().getStringExtra("brand_name"));
    }

    @Test
    public void searchWithoutHitsShowsTheMessageAndNoOldRows() throws Exception {
        SearchActivity search = search("禾香");
        ListView list = (ListView) search.findViewById(R.id.listview);
        // Both the brand header and news rows are there before the second search.
        waitFor(() -> list.getHeaderViewsCount() > 0 && rows(list) > 0);
        EditText box = (EditText) search.getSupportActionBar().getCustomView().findViewById(R.id.et_search);
        // The search box takes more than half the list's width.
        assertTrue(box.getWidth() > list.getWidth() / 2);
        box.setText("榴莲千层");
        search.getSupportActionBar().getCustomView().findViewById(R.id.btn_search_news).performClick();
        // The second search finds nothing, so the list's empty view must be shown.
        waitFor(() -> list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals("没有相关的搜索结果", text(search, R.id.tv_empty_content));
        // Neither the old brand header nor the old rows may be left from the first search.
        assertEquals(0, list.getHeaderViewsCount());
        assertEquals(0, rows(list));
    }

    /** Scrolls the list to its end until the condition holds. */
    private static void scrollUntil(ListView list, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each round scrolls one list height and runs 20 ms of looper time so the end-of-list load
        // can start; waitFor's ten-second limit bounds the rounds.
        waitFor(() -> {
            list.scrollListBy(list.getHeight());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.call();
        });
    }

    @Test
    public void searchPagesUntilTheTotalIsShown() throws Exception {
        SearchActivity search = search("报");
        ListView list = (ListView) search.findViewById(R.id.listview);
        waitFor(() -> rows(list) > 0);
        // The first page holds 15 rows, and the server's total for this keyword is 20, so 5 come
        // on page 2.
        assertEquals(15, rows(list));
        assertTrue(search.hasMore());
        // Page 2 once, then nothing more: the shown rows reach the server's total of 20.
        scrollUntil(list, () -> rows(list) > 15);
        // hasMore turns false once the shown rows reach the total.
        scrollUntil(list, () -> !search.hasMore());
        assertEquals(20, rows(list));
    }

    @Test
    public void cityFileGivesHotCitiesFirstThenLetterSections() throws Exception {
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) cities.findViewById(R.id.listview);
        // Four hot cities followed by nine lettered ones.
        assertEquals(4 + 9, list.getAdapter().getCount());
        assertEquals("热门城市", ((CityInfo) list.getAdapter().getItem(0)).group);
        // Position 4 is the first lettered row, 北京, under B.
        assertEquals("北京", ((CityInfo) list.getAdapter().getItem(4)).name);
        assertEquals("B", ((CityInfo) list.getAdapter().getItem(4)).group);
        // Sections start where the header id changes: the hot group, then B, D, G, H, N, S.
        int starts = 0;
        // Counts the positions whose header id differs from the one before.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            starts += list.startsSection(i) ? 1 : 0;
        assertEquals(7, starts);
        View row = list.getAdapter().getView(5, null, list);
        // Row 5 (东莞) starts the D section, so its first child, the letter header, is visible; row
        // 11 is the second row of the S section, which starts at 10, so its header is gone.
        assertEquals(View.VISIBLE, ((LinearLayout) row).getChildAt(0).getVisibility());
        row = list.getAdapter().getView(11, null, list);
        assertEquals(View.GONE, ((LinearLayout) row).getChildAt(0).getVisibility());
        // The side bar's letter jumps to its section.
        assertEquals(10, ((android.widget.SectionIndexer) list.getAdapter()).getPositionForSection('S'));
    }
}
