package com.lansanex.consumer.guard;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Base of the tests that run the app against the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(18089);
    }

    /**
     * Volley holds back a request while one to the same address is in flight, until that one's answer is delivered on
     * the main looper; an answer still queued when the test ends is dropped with the looper, and would hold back every
     * later request to that address. So each test ends once its requests are answered.
     */
    @After
    public void awaitRequests() throws Exception {
        waitFor(() -> {
            int[] inFlight = {0};
            VolleyManager.getInstance().getRequestQueue(AppContext.getInstance()).cancelAll(r -> {
                inFlight[0]++;
                return false; // counts, cancels none
            });
            return inFlight[0] == 0;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Rows of the list adapter, without header and footer rows (the list's own rows are there before any answer). */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Posts a form to the server's path and returns its JSON answer. */
    public static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppContext.getInstance().getString(R.string.api_base_url) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes("UTF-8"));
        }
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }
}
