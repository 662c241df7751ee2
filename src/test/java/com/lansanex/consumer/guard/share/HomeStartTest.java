/*
 * Tests run under Robolectric against the server that ServerTest provides, and check what
 * HomeActivity does when it starts. startHome registers a Volley listener on the shared request
 * queue, builds Home, blocks until the call to the given path has finished and returns the intent
 * Home started, or null. Preferences written through the application last across startHome calls
 * within one test, so later starts in a test see the check time and crash-log path stored by
 * earlier ones.
 */
package com.lansanex.consumer.guard.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.entity.UpdateInfo;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.ui.activitys.TipDialogActivity;
import com.lansanex.consumer.guard.util.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * What Home does on start: the update check (once a day unless forced) and the crash log upload.
 */
public class HomeStartTest extends ServerTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts Home, waits until its call to the given path has finished and returns what Home opened. */
    static Intent startHome(final String call) throws Exception {
        // One-element array, because a captured local must be effectively final; it lets the
        // listener set the flag and the waitFor lambda read it.
        final boolean[] done = new boolean[1];
        RequestQueue.RequestFinishedListener<Object> listener = new RequestQueue.RequestFinishedListener<Object>() {
            public void onRequestFinished(Request<Object> request) {
                // "|=" keeps the flag true once a matching call has finished, even if other
                // requests finish after it; contains matches the path anywhere in the full URL.
                done[0] |= request.getUrl().contains(call);
            }
        };
        RequestQueue queue = VolleyManager.getInstance().getRequestQueue(app());
        // Added before Home is built, so a call that finishes during setup is not missed.
        queue.addRequestFinishedListener(listener);
        // setup() runs the create, start and resume steps, where Home sends its calls.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> done[0]);
        // Removed so that listeners from earlier starts in the same test do not pile up on the
        // shared queue.
        queue.removeRequestFinishedListener(listener);
        // Gives null when Home started nothing; the tests assert that to mean no tip was shown.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void newerVersionOpensTheTipOnceADay() throws Exception {
        Intent tip = startHome("app/update");
        assertEquals(TipDialogActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("1.1", ((UpdateInfo) tip.getSerializableExtra("check_version")).versionName);
        // A second start on the same day gets no tip, because the first check stored check_time.
        assertNull(startHome("app/update"));
        // Moves the stored check 24 * 3600 * 1000 = 86,400,000 ms into the past, so the next start
        // counts as a new day.
        PrefsUtils.putLong(app(), "check_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertNotNull(startHome("app/update"));
    }

    @Test
    public void sameVersionOpensNothing() throws Exception {
        UpdateTest.setAppVersion("1.1");
        assertNull(startHome("app/update"));
        // When the server reports no newer version, no check time is written, and the test expects
        // -1.
        assertEquals(-1, PrefsUtils.getLong(app(), "check_time"));
    }

    @Test
    public void crashLogIsUploadedOnTheNextStartAndDeleted() throws Exception {
        // The exception goes uncaught on its own thread, so it reaches the default
        // uncaught-exception handler; the test expects that handler to write the log and store its
        // path.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join waits until the log has been written before the test reads it.
        crashing.join();
        File log = new File(PrefsUtils.getString(app(), "crash_log_file_path"));
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("IllegalStateException: boom"));
        startHome("app/crash_log");
        assertFalse(log.exists());
        assertNull(PrefsUtils.getString(app(), "crash_log_file_path"));
    }
}
