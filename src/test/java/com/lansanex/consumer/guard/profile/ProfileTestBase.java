/*
 * Registers fresh accounts on the test server and drives the profile screens for the tests that
 * extend it. post sends form pairs through the app's own Volley queue and blocks until a reply or
 * an error arrives. newPhone chains two such calls, a code request and a registration, and keep
 * stores the reply as the current user. The other helpers build screens from that stored state and
 * read back what they show or start. The counter next and the user stored in CityUserPrefs are
 * static and persist across tests run in the same JVM.
 */
package com.lansanex.consumer.guard.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.ui.activitys.UserCenterActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** Logs in through the server's real calls and drives the profile screens. */
abstract class ProfileTestBase extends ServerTest {
    /**
     * Added to each generated phone number so that two registrations reading the same nanoTime
     * remainder still differ. It is never reset.
     */
    static int next;

    /** Posts through the app's request path and waits for the reply. */
    static JSONObject post(String url, String... kv) throws Exception {
        Map<String, String> params = new HashMap<>();
        // kv holds key and value in turn. An odd count makes kv[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        // The one-element array lets the listener lambdas hand back the reply. The error listener
        // stores an empty JSONObject, so waitFor also ends on a failed request, and the caller
        // then gets an object with no fields.
        final JSONObject[] reply = new JSONObject[1];
        VolleyManager.getInstance().getRequestQueue(AppContext.getInstance())
                .add(new JsonPostRequest(url, params, r -> reply[0] = (JSONObject) r, e -> reply[0] = new JSONObject()));
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Stores token and user as the login handler does. */
    static UserInfo keep(JSONObject reply) {
        UserInfo user = new UserInfoResponse(reply).parseObject();
        CityUserPrefs.saveUser(user);
        return user;
    }

    static String newPhone() throws Exception {
        // Builds an 11-digit number from a non-negative remainder. For example, with nanoTime %
        // 80000000 = 12345678 and next = 0, the sum is 22345678, giving 13922345678.
        String phone = "139" + (10000000 + System.nanoTime() % 80000000 + next++);
        // A code must be requested first so that the server holds one for lastSmsCode to return.
        // The registration reply then goes through keep, so later screens see a logged-in user.
        post(ApiUrls.pushCodeUrl, "user", phone, "desc", "register");
        keep(post(ApiUrls.URL_REGISTER, "user", phone, "password", "123456", "code", server.lastSmsCode(phone)));
        return phone;
    }

    static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(AppContext.getInstance(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup drives the activity through create, start and resume, so the returned screen
        // already shows its content.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Loads the own profile from the server again (the user centre saves it). */
    static UserInfo reload() throws Exception {
        // Marks the stored name with a sentinel, opens the user centre in own-profile mode, and
        // waits until the stored name changes. That change happens once the screen saves the user
        // it fetched. A server name equal to the sentinel could not be told apart from it.
        UserInfo stale = CityUserPrefs.getUser();
        stale.showName = "stale";
        CityUserPrefs.saveUser(stale);
        Bundle extras = new Bundle();
        extras.putBoolean("extra_show_myself_info", true);
        open(UserCenterActivity.class, extras);
        waitFor(() -> !"stale".equals(CityUserPrefs.getUser().showName));
        return CityUserPrefs.getUser();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks item i of the list dialog shown under tag. */
    static void clickDialogItem(Activity a, String tag, int i) throws Exception {
        // Idling lets a dialog fragment that was just shown attach, so it can be found by tag. An
        // absent tag leaves d null, and the click below then throws NullPointerException.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment d = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
        // getView() wraps the dialog's own LinearLayout
        ((ViewGroup) ((ViewGroup) d.getView()).getChildAt(0)).getChildAt(i).performClick();
    }

    static Class<?> started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // queued intent or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : classOf(next);
    }

    static Class<?> classOf(Intent intent) {
        try {
            // An intent without a component throws NullPointerException here. An unknown class
            // name is rethrown as AssertionError, so callers need no checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
