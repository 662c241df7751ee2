/*
 * Drives the app from its launcher entry to the home screen against the stub server, then prints
 * the home list and saves a screenshot of it. The test resolves the launcher activity from the
 * package manager, runs the paused main looper long enough for the splash to start its successor,
 * and checks that this is HomeActivity and that the splash is finishing. It then builds
 * HomeActivity from that intent and waits through waitFor until the pull-to-refresh list holds
 * rows. After that it prints each ExposureData row's content, renders the window's decor view into
 * a 720x1280 bitmap written as target/home.png, and checks that the first data row shows a name.
 */
package com.lansanex.consumer.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launcher activity -> splash -> home, whose hot list shows the server's rows.
 * Also the README's start command: it prints the home list and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends ServerTest {

    @Test
    public void launcherReachesHomeAndListsHotNews() throws Exception {
        // The launch intent is the one the manifest declares for the launcher, so the test follows
        // whichever activity that is instead of naming it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName plus asSubclass turns the component name into a Class that buildActivity
        // accepts; asSubclass throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // In PAUSED looper mode nothing posted runs by itself; idleFor moves the clock two seconds
        // ahead and runs what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        final ListView list = ((PullToRefreshListView) home.findViewById(R.id.pull_listview)).getRefreshableView();
        // Rows appear only after the server's answer is delivered, so waitFor idles the main
        // looper until rows() counts at least one row beyond the header and footer views.
        waitFor(() -> rows(list) > 0);

        System.out.println("Home screen, tab \"" + home.getString(R.string.home_tab_txt1) + "\":");
        // The loop covers every adapter position, header and footer included; the instanceof check
        // keeps only the ExposureData items.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ExposureData) {
                System.out.println("  " + ((ExposureData) item).exposureItem.content);
            }
        }
        View decor = home.getWindow().getDecorView();
        // The decor is measured and laid out by hand at 720x1280, which is 360x640 dp at the xhdpi
        // factor of 2 from the test's qualifiers, so drawing has a size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory; FileOutputStream throws if the
        // target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        // getChildAt counts the list's child views, headers first, so index getHeaderViewsCount()
        // is the first data row laid out by the measure and layout above.
        TextView firstName = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_hot_news_item_name);
        assertTrue(firstName.getText().length() > 0);
    }
}
