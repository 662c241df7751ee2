/*
 * Static helpers shared by the screens. Activity launches all build an Intent, add extras only
 * when they are given, then start it from the context, activity or fragment. Fragment screens go
 * through CommonFragmentActivity, with the fragment name added under extra_fragment_name. Login
 * state comes from the token in TokenPrefs, read through the application instance. exitApp
 * finishes everything ActivityStack tracks.
 */
package com.lansanex.consumer.guard.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.ui.ActivityStack;
import com.lansanex.consumer.guard.ui.activitys.CommonFragmentActivity;

import java.util.Iterator;
import java.util.Map;

/**
 * App-wide helpers: screen navigation, URL building, login state, version, clipboard.
 */
public class AppUtils {

    /**
     * Appends one query pair; the value is not URL-encoded.
     */
    public static String buildUrl(String url, String key, String value) {
        // Uses ? when the URL has no query yet, else &: buildUrl("a","k","v") gives a?k=v, and
        // buildUrl("a?k=v","p","1") gives a?k=v&p=1.
        return url + (url.indexOf('?') < 0 ? "?" : "&") + key + "=" + value;
    }

    /**
     * Appends every pair of the map; values are not URL-encoded.
     */
    public static String buildUrlWithParams(String url, Map params) {
        // Each pair goes through buildUrl, so the first gets ? on a bare URL and the rest get &.
        // Order follows the map's iteration, and a null key or value becomes the text null.
        for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            url = buildUrl(url, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        return url;
    }

    public static void openActivity(Context context, Class cls) {
        openActivity(context, cls, null);
    }

    public static void openActivity(Context context, Class cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // Null extras leave the intent with no extras; the Bundle is copied into the intent.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void openActivityForResult(Activity activity, Class cls, int requestCode) {
        openActivityForResult(activity, cls, null, requestCode);
    }

    public static void openActivityForResult(Activity activity, Class cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the named fragment full screen in CommonFragmentActivity; the bundle becomes its
     * arguments.
     */
    public static void openFragment(Context context, String fragmentName, Bundle args) {
        context.startActivity(fragmentIntent(context, fragmentName, args));
    }

    public static void openFragmentForResult(Activity activity, String fragmentName, Bundle args, int requestCode) {
        activity.startActivityForResult(fragmentIntent(activity, fragmentName, args), requestCode);
    }

    /**
     * Starts the activity from the fragment, so the fragment's onActivityResult gets the result.
     */
    public static void openActivityForResult(Fragment fragment, Class cls, int requestCode) {
        // Unlike the activity overloads, this one takes no extras.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    private static Intent fragmentIntent(Context context, String fragmentName, Bundle args) {
        Intent intent = new Intent(context, CommonFragmentActivity.class);
        if (args != null) {
            intent.putExtras(args);
        }
        // The name is put after args, so an args entry under the same key is overwritten.
        intent.putExtra("extra_fragment_name", fragmentName);
        return intent;
    }

    /**
     * Logged in means a server token is stored.
     */
    public static boolean isLoggedIn() {
        // A null or empty token string counts as logged out, since TextUtils.isEmpty treats both
        // as empty.
        return !TextUtils.isEmpty(TokenPrefs.getToken(AppContext.getInstance()).token);
    }

    public static void exitApp() {
        ActivityStack.getInstance().finishAll();
    }

    public static String getVersionName() {
        AppContext app = AppContext.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string instead of an exception.
            return "";
        }
    }

    public static boolean copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; false tells the caller nothing was copied.
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * Colours every occurrence of keyword in text.
     */
    public static CharSequence highlightKeyword(Context context, String text, String keyword, int colorResId) {
        SpannableString result = new SpannableString(text);
        // A null or empty keyword returns the text unstyled; this also keeps the loop below, which
        // would make no progress on an empty keyword, from running.
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        int color = context.getResources().getColor(colorResId);
        // The search resumes after each match, so matches never overlap: keyword aa in aaaa gets
        // spans at 0 and 2 only.
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            result.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
