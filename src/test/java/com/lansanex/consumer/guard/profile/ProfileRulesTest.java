/*
 * Each test registers a fresh account through newPhone or clears the stored token, then builds the
 * profile screen under test with Robolectric. It acts on that screen's views and checks the shown
 * text, a toast, whether the screen finishes, or the intent it started. The tests share state only
 * through the stored user and token. Each screen reads whatever is stored at the moment it is
 * built, so the store must be set before open is called. Started intents are read through started
 * and classOf, which take the queued intent off the shadow.
 */
package com.lansanex.consumer.guard.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.ui.activitys.MyAddressActivity;
import com.lansanex.consumer.guard.ui.activitys.MyselfActivity;
import com.lansanex.consumer.guard.ui.activitys.SettingActivity;
import com.lansanex.consumer.guard.ui.activitys.UpdatePassActivity;
import com.lansanex.consumer.guard.ui.activitys.UpdateUserInfoActivity;
import com.lansanex.consumer.guard.ui.activitys.UserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rules of the profile screens: gender codes, area levels, the logged-out branch, error paths. */
public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void genderCodesShowAsMaleFemaleOrNotSet() throws Exception {
        newPhone();
        String[] shown = {"未设置", "男", "女"};
        // Saves each code 0, 1 and 2 in turn and opens a new MyselfActivity every time, because
        // the label is read from the stored user when the screen is set up. For example, code 2
        // must show shown[2].
        for (int gender = 0; gender < 3; gender++) {
            UserInfo user = CityUserPrefs.getUser();
            user.gender = gender;
            CityUserPrefs.saveUser(user);
            assertEquals(shown[gender], text(open(MyselfActivity.class, null), R.id.tv_gender));
        }
    }

    @Test
    public void provinceOpensItsCitiesAndAChosenCityClosesEveryLevel() throws Exception {
        newPhone();
        MyAddressActivity provinces = open(MyAddressActivity.class, null);
        ListView list = (ListView) provinces.findViewById(R.id.listview);
        // The province rows arrive asynchronously, so the adapter must exist before any row is
        // read. text then finds the first tv_area_name in the hierarchy, which is the first row's
        // label.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("北京", text(provinces, R.id.tv_area_name));
        // Clicking position 2 must start the next level with that row's id, 44, in pid, while the
        // province screen itself stays open.
        shadowOf(list).performItemClick(2);
        Intent cities = shadowOf(provinces).getNextStartedActivity();
        assertEquals(44, cities.getIntExtra("pid", 0));
        assertFalse(provinces.isFinishing());
        // Handing RESULT_OK back, as a chosen city does, must finish this level as well, so one
        // pick closes the whole chain of area screens.
        shadowOf(provinces).receiveResult(cities, Activity.RESULT_OK, null);
        assertTrue(provinces.isFinishing());
    }

    @Test
    public void loggedOutSecurityEntryOpensLogin() throws Exception {
        TokenPrefs.clearToken(AppContext.getInstance());
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.tv_security).performClick();
        // The login screen is compared by simple name because its class is not imported here.
        // started consumes the queued intent, so it is read once.
        assertEquals("LoginActivity", started(setting).getSimpleName());
    }

    @Test
    public void homeUserEntryOpensLoginOrOwnProfile() throws Exception {
        TokenPrefs.clearToken(AppContext.getInstance());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same HomeActivity is clicked three times, and each click's intent is consumed before
        // the next. This checks three branches in order: no token and no user, then token and
        // user, then a stored user without a token.
        shadowOf(home).clickMenuItem(R.id.menu_user);
        assertEquals("LoginActivity", started(home).getSimpleName());
        newPhone();
        shadowOf(home).clickMenuItem(R.id.menu_user);
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(UserCenterActivity.class, classOf(own));
        // This is the same own-profile extra that reload sets when it opens the user centre.
        assertTrue(own.getBooleanExtra("extra_show_myself_info", false));
        // Logged out, the user saved on this device logs in again on its own screen.
        TokenPrefs.clearToken(AppContext.getInstance());
        shadowOf(home).clickMenuItem(R.id.menu_user);
        assertEquals("HasUserInfoLoginActivity", started(home).getSimpleName());
    }

    @Test
    public void savingStateWithGenderDialogOpenDoesNotCrash() throws Exception {
        newPhone();
        ActivityController<MyselfActivity> c = Robolectric.buildActivity(MyselfActivity.class).setup();
        c.get().findViewById(R.id.tv_gender).performClick();
        // Idling the main looper lets the dialog fragment transaction commit, so the dialog exists
        // when state is saved.
        shadowOf(Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        c.pause().stop().saveInstanceState(state);
        // Writing the saved bundle into a Parcel pushes every stored value through parcelling,
        // which is where a value that cannot be parcelled would throw.
        Parcel.obtain().writeBundle(state);
        MyselfActivity again = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the dialog must not come back under its tag.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("gender_dialog"));
    }

    @Test
    public void wrongOldPasswordIsToldAndScreenStays() throws Exception {
        newPhone();
        UpdatePassActivity pass = open(UpdatePassActivity.class, null);
        ((EditText) pass.findViewById(R.id.et_old_password)).setText("bad");
        ((EditText) pass.findViewById(R.id.et_new_password)).setText("654321");
        pass.findViewById(R.id.btn_confirm).performClick();
        // The rejection comes from the server's reply, which arrives asynchronously, so the test
        // waits for the toast instead of reading it at once.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pass.isFinishing());
    }

    @Test
    public void emptyNicknameIsNotSent() throws Exception {
        newPhone();
        UpdateUserInfoActivity name = open(UpdateUserInfoActivity.class, null);
        ((EditText) name.findViewById(R.id.et_nickname)).setText("");
        name.findViewById(R.id.btn_save).performClick();
        // The toast is read right after the click with no wait, so the empty nickname must be
        // rejected synchronously, before any request goes out.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
    }
}
