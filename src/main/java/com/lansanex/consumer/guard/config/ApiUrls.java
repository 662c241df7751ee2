/*
 * Server endpoint addresses, each built once when the class loads by appending a fixed path to one
 * base address read from resources.
 */
package com.lansanex.consumer.guard.config;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;

/**
 * Server addresses. The base address is the string resource api_base_url.
 */
public class ApiUrls {
    /**
     * Read through AppContext.getInstance() while the class initialises, so no field here may be
     * touched before the application's onCreate has set that instance. The resource must end with
     * a slash, because every path below is appended without one.
     */
    static final String BASE = AppContext.getInstance().getString(R.string.api_base_url);

    // exposures, comments, posts
    public static String getListUrl = BASE + "exposure/list";
    public static String getLocalCountUrl = BASE + "exposure/local_count";
    public static String getDetailUrl = BASE + "exposure/detail";
    public static String addSupportPostUrl = BASE + "exposure/support";
    public static String searchUrl = BASE + "search";
    public static String getPm25Url = BASE + "city/air";
    public static String addCommentUrl = BASE + "comment/add";
    public static String getCommentDetailUrl = BASE + "comment/replies";
    public static String voteCommentUsefulUrl = BASE + "comment/vote";
    public static String getPostUrl = BASE + "post/detail";
    public static String getPostByUidUrl = BASE + "post/list";
    public static String newTalkUrl = BASE + "post/add";
    public static String newReviewUrl = BASE + "post/review";
    public static String getPostCommentUrl = BASE + "post/replies";
    public static String uploadPicUrl = BASE + "upload/pic";
    /**
     * Ends with a slash, so a caller appends the last path segment directly.
     */
    public static String orgIconUrl = BASE + "org/icon/s/65_65/name/";

    // account
    public static String captchaUrl = BASE + "captcha";
    public static String pushCodeUrl = BASE + "code/push";
    public static String URL_SEND_CODE = BASE + "code/send";
    public static String registerUrl = BASE + "user/register";
    public static String URL_REGISTER = BASE + "user/register_phone";
    public static String loginUrl = BASE + "user/login";
    public static String URL_CODE_LOGIN = BASE + "user/code_login";
    public static String weiboLoginUrl = BASE + "user/weibo_login";
    public static String URL_UPDATE_PASSWORD = BASE + "user/reset_password";
    public static String updatePassUrl = BASE + "user/change_password";
    public static String URL_BIND_PHONE = BASE + "user/bind_phone";
    public static String unbindUrl = BASE + "user/unbind";
    public static String updateUserUrl = BASE + "user/update";
    public static String getUserUrl = BASE + "user/info";
    public static String getAreaListUrl = BASE + "area/list";
    /**
     * Also ends with a slash, unlike the other account addresses.
     */
    public static String licenseUrl = BASE + "index/license/";

    // brands
    public static String getBrandIdUrl = BASE + "brand/id";
    public static String getBrandInfoUrl = BASE + "brand/info";
    public static String scoreBrandUrl = BASE + "brand/score";
    public static String getBrandListUrl = BASE + "brand/list";
    public static String addImpressionUrl = BASE + "brand/impression";

    // app
    public static String checkUpdateUrl = BASE + "app/update";
    public static String uploadCrashLogUrl = BASE + "app/crash_log";
}
