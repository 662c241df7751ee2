/*
 * Checks that account screens refuse bad input with a toast and stay open, and that the server's
 * answers for a new or an already registered number lead to registration or to login. refused
 * clicks a button and asserts the toast text, no started screen and no finishing; the other tests
 * build screens through the AccountScreens helpers and follow the intents they start. Fragment
 * screens get their mode through extras: extra_phone_register picks the phone or email register
 * form, and extra_from_mode picks what the code screen does.
 */
package com.lansanex.consumer.guard.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.input.view.InputViewLayout;
import com.lansanex.consumer.guard.ui.account.FindPasswordFragment;
import com.lansanex.consumer.guard.ui.account.PhoneFindPasswordFragment;
import com.lansanex.consumer.guard.ui.account.RegisterFragment;
import com.lansanex.consumer.guard.ui.activitys.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Input checks before any request, and the server's 403 / 404 answers.
 */
public class AccountRulesTest extends AccountScreens {

    /**
     * Toasts are reset first, so the check sees only this click's toast.
     */
    static void refused(Activity a, int button, String message) {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void loginAndRegisterCheckTheirInputs() throws Exception {
        Activity login = login("12345");
        // Checks come in order: the account format first, then a missing password, then its
        // length.
        refused(login, R.id.btn_login, "请输入正确的手机号或邮箱");
        type(login, R.id.input_account, "13800000001");
        refused(login, R.id.btn_login, "输入密码");
        type(login, R.id.input_password, "123");
        refused(login, R.id.btn_login, "密码为6-16位");

        // true asks for the phone form; the false variant below asks for the email form.
        Activity register = fragment(RegisterFragment.class, "extra_phone_register", true);
        Button next = (Button) register.findViewById(R.id.btn_next_action);
        type(register, R.id.intpu_account, "1391234");
        // The next button waits for both fields, not for a valid number: it turns enabled once the
        // password is typed, and 1391234 is still refused on click.
        assertFalse(next.isEnabled());
        type(register, R.id.intpu_password, "secret1");
        assertTrue(next.isEnabled());
        refused(register, R.id.btn_next_action, "手机号格式不正确");
        Activity email = fragment(RegisterFragment.class, "extra_phone_register", false);
        type(email, R.id.intpu_account, "reader@qq");
        type(email, R.id.intpu_password, "secret1");
        refused(email, R.id.btn_next_action, "邮箱格式不正确");
    }

    @Test
    public void resetNeedsACodeAndAValidNewPassword() throws Exception {
        // Mode 3 with a phone number gives the code screen with a new-password field.
        Activity reset = fragment(PhoneFindPasswordFragment.class, "extra_from_mode", 3, "phone_num", "13800000001");
        Button confirm = (Button) reset.findViewById(R.id.btn_confirm);
        type(reset, R.id.input_new_password, "123");
        // Confirm stays disabled until the code is filled as well; the 3-character password is
        // then refused on click, not by the button.
        assertFalse(confirm.isEnabled());
        type(reset, R.id.input_check_code, "123456");
        assertTrue(confirm.isEnabled());
        refused(reset, R.id.btn_confirm, "密码为6-16位");

        Activity find = fragment(FindPasswordFragment.class);
        type(find, R.id.input_account, "reader");
        type(find, R.id.input_check_code, "1234");
        // Account reader with code 1234 leaves confirm disabled.
        assertFalse(find.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void unregisteredNumberIsOfferedRegistration() throws Exception {
        // Mode 1 with a number the server does not know: confirming the code brings up an alert
        // dialog.
        Activity codeLogin = fragment(PhoneFindPasswordFragment.class, "extra_from_mode", 1, "phone_num", "13912349999");
        type(codeLogin, R.id.input_check_code, "123456");
        codeLogin.findViewById(R.id.btn_confirm).performClick();
        dialog(codeLogin, "alert_dialog").findViewById(R.id.btn_positive).performClick();
        // The dialog's positive button leads to home, which then starts the register screen with
        // the number already filled in.
        Activity home = open(next(codeLogin));
        Intent register = next(home);
        assertEquals(RegisterFragment.class.getName(), register.getStringExtra("extra_fragment_name"));
        InputViewLayout phone = (InputViewLayout) open(register).findViewById(R.id.intpu_account);
        assertEquals("13912349999", phone.getEtContent());
    }

    @Test
    public void registeredNumberIsOfferedLogin() throws Exception {
        // Mode 2 with a number the server already knows: the dialog offers login instead.
        Activity register = fragment(PhoneFindPasswordFragment.class, "extra_from_mode", 2, "phone_num", "13800000001",
                "password", "secret1");
        type(register, R.id.input_check_code, "123456");
        register.findViewById(R.id.btn_confirm).performClick();
        ViewGroup dialog = (ViewGroup) dialog(register, "alert_dialog");
        assertEquals("登录", ((Button) dialog.findViewById(R.id.btn_positive)).getText().toString());
        dialog.findViewById(R.id.btn_positive).performClick();
        // Home, opened after the dialog, then starts LoginActivity carrying the number as user.
        Intent login = next(open(next(register)));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000001", login.getStringExtra("user"));
    }
}
