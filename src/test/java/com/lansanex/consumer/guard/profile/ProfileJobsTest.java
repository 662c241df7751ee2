/*
 * Takes each profile screen through one job. The jobs are: viewing one's own and another user's
 * centre, editing nickname, gender and area, cropping and uploading an avatar, adding and voting
 * impressions, binding and unbinding email and phone, changing the password, and logging out.
 * Activities come from `open(class, extras)` in ProfileTestBase; `started` and `classOf` name the
 * screen a click launched. Most tests begin with `newPhone`, whose returned number later shows as
 * the account's phone. They check results on screen and also on the server, through `reload` or a
 * fresh login.
 */
package com.lansanex.consumer.guard.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.response.ImpressionParser;
import com.lansanex.consumer.guard.ui.activitys.CropActivity;
import com.lansanex.consumer.guard.ui.activitys.EmailBindActivity;
import com.lansanex.consumer.guard.ui.activitys.LoginActivity;
import com.lansanex.consumer.guard.ui.activitys.MyAddressActivity;
import com.lansanex.consumer.guard.ui.activitys.MyselfActivity;
import com.lansanex.consumer.guard.ui.activitys.PhotoActivity2;
import com.lansanex.consumer.guard.ui.activitys.SecurityAccountActivity;
import com.lansanex.consumer.guard.ui.activitys.SettingActivity;
import com.lansanex.consumer.guard.ui.activitys.UpdateBindActivity;
import com.lansanex.consumer.guard.ui.activitys.UpdatePassActivity;
import com.lansanex.consumer.guard.ui.activitys.UpdateUserInfoActivity;
import com.lansanex.consumer.guard.ui.activitys.UserCenterActivity;
import com.lansanex.consumer.guard.ui.activitys.UserImpressActivity;
import com.lansanex.consumer.guard.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** One test per job of the profile screens, against the stand-in server. */
public class ProfileJobsTest extends ProfileTestBase {

    @Test
    public void userCentreShowsOwnAndOtherProfile() throws Exception {
        // With the own-profile flag, the name row opens MyselfActivity and the settings entry
        // opens SettingActivity.
        newPhone();
        Bundle own = new Bundle();
        own.putBoolean("extra_show_myself_info", true);
        UserCenterActivity mine = open(UserCenterActivity.class, own);
        mine.findViewById(R.id.container_name).performClick();
        assertEquals(MyselfActivity.class, started(mine));
        mine.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class, started(mine));

        UserInfo other = new UserInfo();
        other.uid = "2";
        Bundle extras = new Bundle();
        extras.putSerializable("userinfo", other);
        UserCenterActivity center = open(UserCenterActivity.class, extras);
        // For another user's uid, the centre loads that profile asynchronously. It shows their
        // gender and area, labels the posts as theirs and hides settings.
        waitFor(() -> text(center, R.id.tv_user_name).equals("维权达人"));
        assertEquals("女", text(center, R.id.tv_user_gender));
        assertEquals("上海 上海市", text(center, R.id.tv_address));
        assertEquals("TA的发帖", text(center, R.id.tv_my_post));
        assertEquals(View.GONE, center.findViewById(R.id.tv_setting).getVisibility());
    }

    @Test
    public void changedNicknameGenderAndAreaComeBackFromServer() throws Exception {
        newPhone();
        MyselfActivity myself = open(MyselfActivity.class, null);
        myself.findViewById(R.id.tv_gender).performClick();
        // Item 2 of the gender dialog sets gender 2, shown as the female label once the change
        // comes back.
        clickDialogItem(myself, "gender_dialog", 2);
        waitFor(() -> text(myself, R.id.tv_gender).equals("女"));

        myself.findViewById(R.id.tv_name).performClick();
        assertEquals(UpdateUserInfoActivity.class, started(myself));
        UpdateUserInfoActivity name = open(UpdateUserInfoActivity.class, null);
        ((EditText) name.findViewById(R.id.et_nickname)).setText("新昵称");
        name.findViewById(R.id.btn_save).performClick();
        waitFor(name::isFinishing);

        MyAddressActivity provinces = open(MyAddressActivity.class, null);
        ListView list = (ListView) provinces.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        // Picking the first province starts the same activity with pid 11 to list its cities.
        // Picking the first city finishes with RESULT_OK.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(11, next.getIntExtra("pid", 0));
        MyAddressActivity cities = open(MyAddressActivity.class, next.getExtras());
        ListView cityList = (ListView) cities.findViewById(R.id.listview);
        waitFor(() -> cityList.getAdapter() != null);
        shadowOf(cityList).performItemClick(0);
        waitFor(cities::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // `reload` fetches the user again, so each change is checked on the server. A new
        // MyselfActivity then shows the saved name and city.
        UserInfo user = reload();
        assertEquals("新昵称", user.showName);
        assertEquals(2, user.gender);
        assertEquals("北京市", user.areaName);
        MyselfActivity again = open(MyselfActivity.class, null);
        assertEquals("新昵称", text(again, R.id.tv_name));
        assertEquals("北京市", text(again, R.id.tv_location));
    }

    @Test
    public void croppedAvatarUploadsAndItsUrlIsStored() throws Exception {
        newPhone();
        MyselfActivity myself = open(MyselfActivity.class, null);
        myself.findViewById(R.id.container_img).performClick();
        Intent pick = shadowOf(myself).getNextStartedActivity();
        assertEquals(PhotoActivity2.class, classOf(pick));
        PhotoActivity2 photos = open(PhotoActivity2.class, null);
        waitFor(() -> ((GridView) photos.findViewById(R.id.gridview)).getAdapter() != null);

        // A 400x300 PNG written to the cache dir is handed to CropActivity as a file URL.
        File photo = new File(myself.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle url = new Bundle();
        url.putString("url", "file://" + photo.getPath());
        CropActivity crop = open(CropActivity.class, url);
        // The save button is searched in the whole window through the decor view. Saving writes a
        // non-empty file whose path the result carries.
        crop.getWindow().getDecorView().findViewById(R.id.btn_save).performClick();
        waitFor(crop::isFinishing);
        Intent cropped = shadowOf(crop).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("photo_path")).length() > 0);

        // Passing the crop result to MyselfActivity as the picker's result starts the upload. The
        // stored URL is polled until it points under files/avatar, must answer 200, and must match
        // the server's copy.
        shadowOf(myself).receiveResult(pick, Activity.RESULT_OK, cropped);
        waitFor(() -> CityUserPrefs.getUser().avatarUrl.contains("files/avatar"));
        String stored = CityUserPrefs.getUser().avatarUrl;
        HttpURLConnection get = (HttpURLConnection) new URL(stored).openConnection();
        assertEquals(200, get.getResponseCode());
        assertEquals(stored, reload().avatarUrl);
    }

    @Test
    public void addAndUpVoteImpressions() throws Exception {
        newPhone();
        Bundle extras = new Bundle();
        extras.putString("nvid", "102");
        extras.putBoolean("show_input", true);
        UserImpressActivity add = open(UserImpressActivity.class, extras);
        EditText input = (EditText) add.findViewById(R.id.et_input);
        // Input is capped at seven characters: of eight typed, only the first seven remain.
        input.setText("一二三四五六七八");
        assertEquals("一二三四五六七", input.getText().toString());
        input.setText("好喝");
        add.findViewById(R.id.btn_send_value).performClick();
        waitFor(add::isFinishing);
        // The result holds a list whose first item is the new impression, starting with one vote.
        Impression added = (Impression) ((List) shadowOf(add).getResultIntent().getSerializableExtra("new_impression")).get(0);
        assertEquals("好喝", added.impressionName);
        assertEquals(1, added.invNums);

        // Brand 101's impressions are fetched through the API and passed in as impress_list, so
        // the screen shows them as chips.
        List<Impression> shown = impressions("101");
        extras.putString("nvid", "101");
        int before = shown.get(0).invNums;
        extras.putSerializable("impress_list", (Serializable) shown);
        UserImpressActivity vote = open(UserImpressActivity.class, extras);
        View chip = ((ViewGroup) vote.findViewById(R.id.impressionview)).getChildAt(0);
        assertEquals(shown.get(0).impressionName, ((TextView) chip.findViewById(R.id.tv_impress_name)).getText());
        chip.findViewById(R.id.btn_add_impression).performClick();
        TextView count = (TextView) chip.findViewById(R.id.tv_impress_nums);
        // The count text is polled until it reads one more than before the vote.
        waitFor(() -> count.getText().toString().equals(String.valueOf(before + 1)));
        vote.onBackPressed();
        // Back returns the indexes of the voted impressions, here [0]. voted being 1 on a new
        // fetch shows the server recorded it.
        assertEquals(new ArrayList<>(List.of(0)),
                shadowOf(vote).getResultIntent().getIntegerArrayListExtra("update_index_impression"));
        assertEquals(1, impressions("101").get(0).voted);
    }

    private static List<Impression> impressions(String brand) throws Exception {
        // `post` takes the URL, then name/value pairs; the stored token authorises the brand
        // lookup.
        return new ImpressionParser(post(ApiUrls.getBrandInfoUrl, "brand_id", brand,
                "token", TokenPrefs.getToken(AppContext.getInstance()).token)).parseObject().items;
    }

    @Test
    public void emailBindThenUnbind() throws Exception {
        newPhone();
        SecurityAccountActivity security = open(SecurityAccountActivity.class, null);
        assertEquals("未绑定", text(security, R.id.tv_email));
        security.findViewById(R.id.tv_email).performClick();
        assertEquals(EmailBindActivity.class, started(security));
        // A nanoTime-based address keeps the email unique across runs of this test.
        String email = "p" + System.nanoTime() + "@example.com";
        EmailBindActivity bind = open(EmailBindActivity.class, null);
        ((InputViewLayout) bind.findViewById(R.id.et_email)).getEditText().setText(email);
        bind.findViewById(R.id.btn_action).performClick();
        waitFor(bind::isFinishing);
        assertEquals(email, CityUserPrefs.getUser().email);

        // the user follows the link of the mail
        String link = bind.getString(R.string.api_base_url) + "user/verify_email?user=" + URLEncoder.encode(email, "UTF-8")
                + "&code=" + server.lastSmsCode(email);
        // The verify link is built from the code the server recorded for the email. A 200 answer
        // leaves emailStatus at 1 on reload.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        assertEquals(1, reload().emailStatus);
        EmailBindActivity unbind = open(EmailBindActivity.class, null);
        assertEquals("解除绑定", text(unbind, R.id.btn_action));
        unbind.findViewById(R.id.btn_action).performClick();
        // Idling the main looper lets the unbind dialog fragment attach before it is looked up by
        // tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        unbind.getSupportFragmentManager().findFragmentByTag("unbind_dialog").getView()
                .findViewById(R.id.btn_positive).performClick();
        waitFor(unbind::isFinishing);
        // Unbinding leaves an empty email on the server. Recreating the security screen makes it
        // read the user again and show unbound.
        assertEquals("", reload().email);
        security.recreate();
        assertEquals("未绑定", text(security, R.id.tv_email));
    }

    @Test
    public void unbindPhoneToBindAnother() throws Exception {
        String phone = newPhone();
        SecurityAccountActivity security = open(SecurityAccountActivity.class, null);
        assertEquals(phone, text(security, R.id.tv_phone_num));
        security.findViewById(R.id.tv_phone_num).performClick();
        assertEquals(UpdateBindActivity.class, started(security));
        UpdateBindActivity unbind = open(UpdateBindActivity.class, null);
        // Change unbinds the phone and finishes, then starts CheckPhoneNumActivity in mode 4 to
        // bind another number. The server user is left with an empty mobile.
        unbind.findViewById(R.id.btn_change).performClick();
        waitFor(unbind::isFinishing);
        Intent bindNew = shadowOf(unbind).getNextStartedActivity();
        assertEquals("CheckPhoneNumActivity", classOf(bindNew).getSimpleName());
        assertEquals(4, bindNew.getIntExtra("extra_from_mode", 0));
        assertEquals("", reload().loginMobile);
    }

    @Test
    public void changePasswordThenLogInWithNewOne() throws Exception {
        String phone = newPhone();
        UpdatePassActivity pass = open(UpdatePassActivity.class, null);
        ((EditText) pass.findViewById(R.id.et_old_password)).setText("123456");
        ((EditText) pass.findViewById(R.id.et_new_password)).setText("654321");
        pass.findViewById(R.id.btn_confirm).performClick();
        waitFor(pass::isFinishing);
        // The old password leaves the login screen open. The token is cleared so isLoggedIn then
        // reflects only the login with the new password.
        assertFalse(logIn(phone, "123456").isFinishing());
        TokenPrefs.clearToken(AppContext.getInstance());
        assertTrue(logIn(phone, "654321").isFinishing());
        assertTrue(AppUtils.isLoggedIn());
    }

    /** Logs in on the login screen; it closes on success. */
    private static LoginActivity logIn(String user, String password) throws Exception {
        // The user extra fills the account field. Toasts are reset so the wait ends on this
        // attempt's wrong-password toast, not an older one, or when the screen finishes.
        Bundle extras = new Bundle();
        extras.putString("user", user);
        LoginActivity login = open(LoginActivity.class, extras);
        ((InputViewLayout) login.findViewById(R.id.input_password)).getEditText().setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() || "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        return login;
    }

    @Test
    public void logOutClearsTheToken() throws Exception {
        newPhone();
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.tv_about).performClick();
        assertEquals("AboutActivity", started(setting).getSimpleName());
        setting.findViewById(R.id.tv_security).performClick();
        assertEquals(SecurityAccountActivity.class, started(setting));
        assertTrue(AppUtils.isLoggedIn());
        setting.findViewById(R.id.tv_logout).performClick();
        // Item 0 of the setting dialog logs out: the token is gone, LoginActivity is started and
        // the settings screen finishes.
        clickDialogItem(setting, "setting_dialog", 0);
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("LoginActivity", started(setting).getSimpleName());
        assertTrue(setting.isFinishing());
    }
}
