/*
 * Tests the update check started from the About screen, the tip screen it opens and the download
 * of the new version, against ServerTest's server. checkFromAbout clicks the check button, waits
 * until About has started an activity, asserts that it is TipDialogActivity and builds that
 * activity from the intent. setAppVersion rewrites the app's version name in Robolectric's package
 * manager, so the app reports that version to the server. The last test stops the server to
 * exercise the failure path and always restarts it.
 */
package com.lansanex.consumer.guard.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.entity.UpdateInfo;
import com.lansanex.consumer.guard.ui.activitys.AboutActivity;
import com.lansanex.consumer.guard.ui.activitys.TipDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

/**
 * The update check from About, the tip screen and the download of the new version.
 */
public class UpdateTest extends ServerTest {

    /** The seed's newest version is 1.1; the manifest's is 1.0. */
    static void setAppVersion(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Edits Robolectric's stored package info, which is what the app reads as its own version
        // name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    static String text(TipDialogActivity tip, int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    static TipDialogActivity checkFromAbout() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btn_check_app).performClick();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the lambda stores the first
        // non-null result instead of asking twice.
        waitFor(() -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(TipDialogActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(TipDialogActivity.class, started[0]).setup().get();
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        TipDialogActivity tip = checkFromAbout();
        assertEquals("发现新版本 1.1", text(tip, R.id.tv_tip_title));
        assertEquals("1. 新增品牌印象\n2. 修复已知问题", text(tip, R.id.tv_tip_content));
        // The cancel button is shown for an update that is not forced.
        assertTrue(tip.findViewById(R.id.btn_cancel).isShown());
        tip.findViewById(R.id.btn_update).performClick();
        // Clicking update closes the tip; the download then goes on without it.
        assertTrue(tip.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification stands for the running download; it is gone once the install intent has
        // been started.
        assertEquals(1, shadowOf(notifications).size());
        final Intent[] install = new Intent[1];
        // Polls the application, not the tip, because the install intent comes from the
        // application context after the download.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The downloaded file holds the bytes Api stores at download/app.apk, built from the
        // seed's version name 1.1.
        assertEquals("stand-in apk 1.1", new String(Files.readAllBytes(Paths.get(install[0].getData().getPath()))));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void sameVersionIsReportedAsNewest() throws Exception {
        setAppVersion("1.1");
        TipDialogActivity tip = checkFromAbout();
        assertEquals("当前已是最新版本", text(tip, R.id.tv_tip_title));
        assertFalse(tip.findViewById(R.id.btn_update).isShown());
    }

    @Test
    public void forcedUpdateHasNoLater() {
        // Built by hand with no server: tip = 1 and force = 1 mark a forced update.
        UpdateInfo forced = new UpdateInfo();
        forced.versionName = "2.0";
        forced.tip = 1;
        forced.force = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipDialogActivity.class).putExtra("check_version", forced);
        TipDialogActivity tip = Robolectric.buildActivity(TipDialogActivity.class, intent).setup().get();
        assertFalse(tip.findViewById(R.id.btn_cancel).isShown());
        assertTrue(tip.findViewById(R.id.btn_update).isShown());
    }

    @Test
    public void unreachableServerClosesTheProgressAndSaysSo() throws Exception {
        // With the server stopped, the check must fail.
        server.stop();
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            about.findViewById(R.id.btn_check_app).performClick();
            // A progress dialog shows right after the click, before any reply.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The failure is reported by a toast, and the progress dialog has been closed by then.
            waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // A failed check opens no tip.
            assertNull(shadowOf(about).getNextStartedActivity());
        } finally {
            // A new server on port 18089 goes into the inherited field, so tests that run after
            // this one find a running server.
            server = StubServer.start(18089);
        }
    }
}
