/*
 * Drives the account screens the way a user would, for the tests that extend this class. open
 * builds whichever activity an intent names, fragment builds CommonFragmentActivity around a
 * fragment with typed extras, and type writes into an InputViewLayout's EditText. next and click
 * read the screen a click started, passing over the update prompt, and click waits until the click
 * shows an outcome. code reads the SMS code the stub server last sent to a user, and logsIn
 * combines these into one full login that reports whether it succeeded.
 */
package com.lansanex.consumer.guard.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.ui.activitys.CommonFragmentActivity;
import com.lansanex.consumer.guard.ui.activitys.LoginActivity;
import com.lansanex.consumer.guard.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the account screens and drives them like a user.
 */
public abstract class AccountScreens extends ServerTest {

    /**
     * The intent must name a component: without one getComponent returns null and this throws a
     * NullPointerException.
     */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The fragment in CommonFragmentActivity; args are name/value pairs. */
    static Activity fragment(Class<?> cls, Object... args) throws Exception {
        // Arguments come in name/value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException at args[i + 1].
        Intent intent = new Intent(AppContext.getInstance(), CommonFragmentActivity.class).putExtra("extra_fragment_name", cls.getName());
        for (int i = 0; i < args.length; i += 2) {
            Object v = args[i + 1];
            // Booleans and Integers keep their extra types; any other value is cast to String,
            // which throws ClassCastException for other types.
            if (v instanceof Boolean) intent.putExtra((String) args[i], (Boolean) v);
            else if (v instanceof Integer) intent.putExtra((String) args[i], (Integer) v);
            else intent.putExtra((String) args[i], (String) v);
        }
        return open(intent);
    }

    static Activity login(String user) throws Exception {
        return open(new Intent(AppContext.getInstance(), LoginActivity.class).putExtra("user", user));
    }

    static void type(Activity a, int id, String text) {
        ((InputViewLayout) a.findViewById(id)).getEditText().setText(text);
    }

    /** The next screen started; Home's update prompt (the server holds a newer version) is passed over. */
    static Intent next(Activity a) {
        // Drops TipDialogActivity intents one by one; returns null once nothing else was started.
        Intent intent = shadowOf(a).getNextStartedActivity();
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getClassName().endsWith(".TipDialogActivity")) {
            intent = shadowOf(a).getNextStartedActivity();
        }
        return intent;
    }

    /** Clicks, then waits until the screen closes, opens another or shows a toast. */
    static Intent click(Activity a, int id) throws Exception {
        // Reset first, so a toast left over from an earlier step does not end the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Any one of the three outcomes ends the wait; peek leaves the intent queued so next can
        // still return it.
        waitFor(() -> a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return next(a);
    }

    static View dialog(Activity a, String tag) throws Exception {
        // The dialog fragment is added after a server answer, so its tag is awaited before the
        // view is read.
        waitFor(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for a code other than old to be sent to user. */
    static String code(String user, String old) throws Exception {
        // Comparing with old separates a newly sent code from the previous one; pass null when no
        // code was sent before.
        waitFor(() -> server.lastSmsCode(user) != null && !server.lastSmsCode(user).equals(old));
        return server.lastSmsCode(user);
    }

    /** Enters the code (and the new password) on the code screen and confirms. */
    static Intent confirmCode(Activity a, String code, String newPassword) throws Exception {
        type(a, R.id.input_check_code, code);
        if (newPassword != null) type(a, R.id.input_new_password, newPassword);
        return click(a, R.id.btn_confirm);
    }

    static boolean logsIn(String user, String password) throws Exception {
        // Clearing the token first keeps a login from an earlier step from making this one look
        // successful.
        TokenPrefs.clearToken(AppContext.getInstance());
        Activity a = login(user);
        type(a, R.id.input_password, password);
        // click returns on a toast as well, so a refused login ends the wait with the screen still
        // open.
        click(a, R.id.btn_login);
        // Success needs both: the login screen finished and AppUtils reports a logged-in user.
        return a.isFinishing() && AppUtils.isLoggedIn();
    }
}
