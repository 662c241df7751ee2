/*
 * Drives the account screens end to end under Robolectric. It covers registration by phone or
 * email, password and SMS-code login, Weibo login, password recovery by captcha or by mailed link,
 * login of a saved user, and binding a phone. Each test works the screens through helpers
 * inherited from AccountScreens. The Intent that one screen starts is handed to `open` to build
 * the next screen. Results are checked in the UI (toasts, texts, started activities) and in stored
 * state (the CityUserPrefs user, AppUtils.isLoggedIn), and most tests confirm them with a further
 * login through `logsIn`. Verification codes are read back from the `server` object, not typed by
 * hand.
 */
package com.lansanex.consumer.guard.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.ui.account.FindPasswordFragment;
import com.lansanex.consumer.guard.ui.account.RegisterFragment;
import com.lansanex.consumer.guard.ui.activitys.CheckPhoneNumActivity;
import com.lansanex.consumer.guard.ui.activitys.HasUserInfoLoginActivity;
import com.lansanex.consumer.guard.ui.activitys.HomeActivity;
import com.lansanex.consumer.guard.ui.activitys.LoginActivity;
import com.lansanex.consumer.guard.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs through the real screens against the stand-in server.
 */
public class AccountTest extends AccountScreens {

    @Test
    public void registerWithPhoneThenLogInWithSamePassword() throws Exception {
        // The boolean extra picks phone registration; the email test passes false under the same
        // key.
        Activity register = fragment(RegisterFragment.class, "extra_phone_register", true);
        type(register, R.id.intpu_account, "13912340001");
        type(register, R.id.intpu_password, "secret1");
        // `click` returns the Intent the button started, and `open` turns it into the code-entry
        // screen, which names the number the code was sent to.
        Activity codeScreen = open(click(register, R.id.btn_next_action));
        assertEquals("验证码已发送到 13912340001", ((TextView) codeScreen.findViewById(R.id.tv_phone)).getText().toString());
        // `code` reads the SMS code the server issued for this number; its second argument is the
        // code seen before the request, null when none was taken. Confirming the right code must
        // lead to HomeActivity.
        assertEquals(HomeActivity.class.getName(), confirmCode(codeScreen, code("13912340001", null), null).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13912340001", CityUserPrefs.getUser().loginMobile);
        // The stored user carries the new mobile, and a fresh login with the same password shows
        // the account exists on the server.
        assertTrue(logsIn("13912340001", "secret1"));
    }

    @Test
    public void registerWithEmailReadTermsAndAlreadyRegisteredOffersLogin() throws Exception {
        Activity register = fragment(RegisterFragment.class, "extra_phone_register", false);
        TextView terms = (TextView) register.findViewById(R.id.tv_service);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Clicking the first ClickableSpan of the terms text starts an Intent whose data is the
        // license URL under api_base_url. Fetching that URL over HTTP checks that the page really
        // serves the terms text.
        String termsPage = next(register).getDataString();
        assertEquals(register.getString(R.string.api_base_url) + "index/license/", termsPage);
        assertTrue(fetch(termsPage).contains("服务条款"));
        type(register, R.id.intpu_account, "reader@qq.com");
        type(register, R.id.intpu_password, "secret2");
        // Email registration has no code screen: the click goes straight to
        // RegisterSuccessActivity.
        assertEquals(".ui.activitys.RegisterSuccessActivity", click(register, R.id.btn_next_action).getComponent().getShortClassName());
        assertEquals("reader@qq.com", CityUserPrefs.getUser().loginEmail);
        assertTrue(logsIn("reader@qq.com", "secret2"));

        // Registering the same email a second time brings up the alert dialog. Its positive button
        // goes through the home screen to LoginActivity, which arrives with the email already
        // filled in.
        Activity again = fragment(RegisterFragment.class, "extra_phone_register", false);
        type(again, R.id.intpu_account, "reader@qq.com");
        type(again, R.id.intpu_password, "secret2");
        again.findViewById(R.id.btn_next_action).performClick();
        dialog(again, "alert_dialog").findViewById(R.id.btn_positive).performClick();
        Activity home = open(next(again));
        Intent toLogin = next(home);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        InputViewLayout account = (InputViewLayout) open(toLogin).findViewById(R.id.input_account);
        assertEquals("reader@qq.com", account.getEtContent());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        // A wrong password keeps the user logged out, and the toast repeats the server's message
        // text. The right password then logs in, and the stored user takes the server's nickname.
        assertFalse(logsIn("13800000001", "wrong-password"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn("13800000001", "123456"));
        assertEquals("小明", CityUserPrefs.getUser().nickname);
    }

    @Test
    public void codeLoginRefusesAWrongCodeThenLogsIn() throws Exception {
        Activity login = login(null);
        // The more button opens the dialog tagged more_dialog; its last menu child starts the
        // SMS-code login screen.
        login.findViewById(R.id.btn_more).performClick();
        ViewGroup menu = (ViewGroup) ((ViewGroup) dialog(login, "more_dialog")).getChildAt(0);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        Activity check = open(next(login));
        // Clearing the token first means the later isLoggedIn checks depend only on this code
        // login.
        TokenPrefs.clearToken(check);
        type(check, R.id.input_account, "13800000003");
        // The code held before the request is kept and passed to `code` as the one to look past.
        String old = server.lastSmsCode("13800000003");
        Activity codeScreen = open(click(check, R.id.btn_next_action));
        String code = code("13800000003", old);
        // The wrong code can never equal the real one: it is 000000 unless the real code is
        // 000000, and then 111111. A refused code yields no Intent.
        assertNull(confirmCode(codeScreen, "000000".equals(code) ? "111111" : "000000", null));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLoggedIn());
        assertNotNull(confirmCode(codeScreen, code, null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isLoggedIn());
    }

    @Test
    public void weiboLogin() throws Exception {
        // Weibo login needs no typed input; the login screen finishes and isLoggedIn turns true.
        TokenPrefs.clearToken(AppContext.getInstance());
        Activity login = login(null);
        click(login, R.id.btn_weibo);
        assertTrue(login.isFinishing());
        assertTrue(AppUtils.isLoggedIn());
    }

    @Test
    public void forgottenPasswordByCaptchaThenLogInWithTheNewPassword() throws Exception {
        Activity find = fragment(FindPasswordFragment.class);
        // The captcha image loads asynchronously, so typing waits until the ImageView has a
        // drawable. The captcha text is read from the server under the key captcha.
        waitFor(() -> ((ImageView) find.findViewById(R.id.iv_check_code)).getDrawable() != null);
        type(find, R.id.input_account, "13800000003");
        type(find, R.id.input_check_code, server.lastSmsCode("captcha"));
        String old = server.lastSmsCode("13800000003");
        Activity codeScreen = open(click(find, R.id.btn_confirm));
        // The third argument of confirmCode is the new password sent with the code. Afterwards the
        // old password must fail and the new one must work.
        assertNotNull(confirmCode(codeScreen, code("13800000003", old), "newpass3"));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertFalse(logsIn("13800000003", "123456"));
        assertTrue(logsIn("13800000003", "newpass3"));
    }

    @Test
    public void forgottenPasswordByEmailOpensTheMailbox() throws Exception {
        Activity find = fragment(FindPasswordFragment.class);
        type(find, R.id.input_account, "someone@qq.com");
        // For an email account the captcha is not read from the server, yet the confirm click
        // still opens the mail screen. That screen shows the masked address, and its button opens
        // the mailbox site.
        type(find, R.id.input_check_code, "1234");
        Activity mail = open(click(find, R.id.btn_confirm));
        assertEquals("重设密码的邮件已发送到 so******e@qq.com，请登录邮箱查看", ((TextView) mail.findViewById(R.id.tv_desc)).getText().toString());
        mail.findViewById(R.id.btn_login_mail).performClick();
        assertEquals("http://mail.qq.com", next(mail).getDataString());
    }

    @Test
    public void mailedResetLinkSetsAPasswordThatLogsIn() throws Exception {
        // The account is created directly through the API, so the reset starts from a known old
        // password.
        post("user/register", "user=mailer@qq.com&password=old123");
        Activity find = fragment(FindPasswordFragment.class);
        waitFor(() -> ((ImageView) find.findViewById(R.id.iv_check_code)).getDrawable() != null);
        type(find, R.id.input_account, "mailer@qq.com");
        type(find, R.id.input_check_code, server.lastSmsCode("captcha"));
        // The stand-in "mails" by printing; the mail's link opens a page whose form sets the new password.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a UTF-8 buffer only around the reset request. It is restored
        // in finally, so later output goes to the console even if the click or the wait throws.
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            click(find, R.id.btn_confirm);
            // `code` for the address is read while output is still captured, before System.out is
            // put back.
            code("mailer@qq.com", null);
        } finally {
            System.setOut(out);
        }
        // The printed mail line holds the reset link. Its page carries a form, and the regex takes
        // the action path, the hidden user and code values and the password field name. Posting
        // them back with mailpass must give errno 0.
        Matcher mail = Pattern.compile("mail to mailer@qq.com: (\\S+)").matcher(printed.toString("UTF-8"));
        assertTrue(mail.find());
        Matcher form = Pattern.compile("action=\"/([^\"]*)\".*name=\"user\" value=\"([^\"]*)\".*name=\"code\" value=\"([^\"]*)\".*name=\"(password_new)\"")
                .matcher(fetch(mail.group(1)));
        assertTrue(form.find());
        assertEquals(0, post(form.group(1), "user=" + form.group(2) + "&code=" + form.group(3) + "&"
                + form.group(4) + "=mailpass").getInt("errno"));
        assertFalse(logsIn("mailer@qq.com", "old123"));
        assertTrue(logsIn("mailer@qq.com", "mailpass"));
    }

    /**
     * Reads a whole URL body as UTF-8; try-with-resources closes the stream even if reading fails.
     */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void savedUserLogsInWithPasswordOnly() throws Exception {
        // A user saved with only a display name and an email makes HasUserInfoLoginActivity show
        // that email in a disabled field, so only the password is typed.
        UserInfo user = new UserInfo();
        user.showName = "维权达人";
        user.loginEmail = "expert@example.com";
        CityUserPrefs.saveUser(user);
        Activity a = open(new Intent(AppContext.getInstance(), HasUserInfoLoginActivity.class));
        InputViewLayout account = (InputViewLayout) a.findViewById(R.id.input_account);
        assertEquals("expert@example.com", account.getEtContent());
        assertFalse(account.getEditText().isEnabled());
        type(a, R.id.input_password, "123456");
        click(a, R.id.btn_login);
        // A successful login finishes the screen and replaces the saved user with the server's.
        // That user's nickname equals the showName saved here.
        assertTrue(a.isFinishing());
        assertEquals("维权达人", CityUserPrefs.getUser().nickname);
    }

    @Test
    public void bindPhoneToTheLoggedInUser() throws Exception {
        assertTrue(logsIn("expert@example.com", "123456"));
        // Mode 4 opens CheckPhoneNumActivity to bind a phone to the logged-in user. After the code
        // is confirmed, the screen finishes and the user keeps its nickname and gains the new
        // mobile.
        Activity check = open(new Intent(AppContext.getInstance(), CheckPhoneNumActivity.class).putExtra("extra_from_mode", 4));
        type(check, R.id.input_account, "13912345555");
        Activity codeScreen = open(click(check, R.id.btn_next_action));
        confirmCode(codeScreen, code("13912345555", null), null);
        assertTrue(codeScreen.isFinishing());
        assertEquals("13912345555", CityUserPrefs.getUser().loginMobile);
        assertEquals("维权达人", CityUserPrefs.getUser().nickname);
    }
}
