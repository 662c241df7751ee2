/*
 * Tests the share dialog hosted on AboutActivity. clickShare passes a title and link as arguments,
 * shows the dialog, clicks one button, runs the main looper and asserts that the dialog has
 * closed. The copy button puts the link on the clipboard or reports that there is none. The Weibo
 * button starts SinaWeiBoShareActivity with "title link" as share_content. There, the share button
 * signs in if needed, posts the text (StatusesAPI.lastPostedText records the last post), shows a
 * toast and finishes, and the cancel button posts nothing.
 */
package com.lansanex.consumer.guard.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ServerTest;
import com.lansanex.consumer.guard.dialog.ShareDialogFragment;
import com.lansanex.consumer.guard.ui.activitys.AboutActivity;
import com.lansanex.consumer.guard.ui.activitys.SinaWeiBoShareActivity;
import com.lansanex.consumer.guard.weibo.WeiboAuthManager;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog: copying the link, and posting to Weibo through the share screen.
 */
public class ShareTest extends ServerTest {

    /** Shows the share dialog on a screen and clicks one of its buttons. */
    static AboutActivity clickShare(String title, String link, int button) {
        // The About screen only serves as the host whose support FragmentManager shows the dialog,
        // and as the context for the clipboard.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShareDialogFragment share = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("share_title", title);
        args.putString("share_link", link);
        share.setArguments(args);
        // show() commits the fragment transaction asynchronously, so nothing exists yet when this
        // returns.
        share.show(host.getSupportFragmentManager(), "share");
        // Idling the main looper runs the pending transaction, so getDialog() returns the shown
        // dialog before the click.
        shadowOf(Looper.getMainLooper()).idle();
        share.getDialog().findViewById(button).performClick();
        // Idled again so that the dismissal and anything else the click posted have run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog() is null once the dialog fragment has been dismissed, which proves that each
        // button closes it.
        assertNull(share.getDialog());
        return host;
    }

    static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void copyPutsTheLinkOnTheClipboard() {
        AboutActivity host = clickShare("手机爆炸", "http://news.example/1", R.id.btn_copy_link);
        // The first item of the primary clip holds the copied text.
        assertEquals("http://news.example/1", clipboard(host).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noLinkIsNotCopied() {
        // An empty link leaves the clipboard without any clip and only shows a toast.
        AboutActivity host = clickShare("手机爆炸", "", R.id.btn_copy_link);
        assertFalse(clipboard(host).hasPrimaryClip());
        assertEquals("没有原文地址", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboShareSignsInPostsTheTextAndReportsSuccess() {
        AboutActivity host = clickShare("手机爆炸", "http://news.example/1", R.id.btn_sina_share);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SinaWeiBoShareActivity.class.getName(), intent.getComponent().getClassName());
        // The content is the title and the link joined by one space.
        assertEquals("手机爆炸 http://news.example/1", intent.getStringExtra("share_content"));
        // The user is not authorized before the share, so this test also covers sign-in during the
        // share.
        assertFalse(WeiboAuthManager.getInstance().isAuthorized(host));

        // The share screen is built from the dialog's intent, so it receives share_content.
        SinaWeiBoShareActivity share = Robolectric.buildActivity(SinaWeiBoShareActivity.class, intent).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        // Runs the callbacks posted to the main looper, so the post result and the toast are in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机爆炸 http://news.example/1", StatusesAPI.lastPostedText);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        // Authorized after the share, so sign-in happened as part of it.
        assertTrue(WeiboAuthManager.getInstance().isAuthorized(host));
    }

    @Test
    public void cancelPostsNothingAndASignedInShareSendsTheEditedText() {
        // A null link still yields "title + space", here "无链接 ", so the link is treated as empty.
        Intent intent = shadowOf(clickShare("无链接", null, R.id.btn_sina_share)).getNextStartedActivity();
        assertEquals("无链接 ", intent.getStringExtra("share_content"));
        // lastPostedText is static and keeps a value from earlier tests, so it is cleared before
        // the check that cancel posts nothing.
        StatusesAPI.lastPostedText = null;
        SinaWeiBoShareActivity cancelled = Robolectric.buildActivity(SinaWeiBoShareActivity.class, intent).setup().get();
        cancelled.findViewById(R.id.tv_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(StatusesAPI.lastPostedText);

        // Two rounds: the second runs after the first has signed in, and each posts the text typed
        // into the field rather than share_content.
        for (String text : new String[] {"第一次", "第二次"}) {
            SinaWeiBoShareActivity share = Robolectric.buildActivity(SinaWeiBoShareActivity.class, intent).setup().get();
            ((EditText) share.findViewById(R.id.edittext)).setText(text);
            share.findViewById(R.id.btn_share).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(text, StatusesAPI.lastPostedText);
            assertTrue(share.isFinishing());
        }
    }
}
