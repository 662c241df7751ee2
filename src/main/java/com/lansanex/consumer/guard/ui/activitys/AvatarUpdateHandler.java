/*
 * Handles the reply to an avatar upload. On success it stores the returned image path as the
 * user's avatarUrl, then starts loading that image with MyselfActivity as the listener. On failure
 * it shows the server's error message. The activity's progressDialog is dismissed on the success,
 * failure and exception paths.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.ImageResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class AvatarUpdateHandler extends ActivityResponseHandler {
    final MyselfActivity myselfActivity;

    AvatarUpdateHandler(MyselfActivity activity, Activity ctx) {
        super(ctx);
        myselfActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ImageResponse imageResponse = new ImageResponse(jsonObject);
        if (imageResponse.isSuccess()) {
            ToastUtils.showToast(myselfActivity, "修改成功");
            // The parsed object is the new avatar path, and it replaces avatarUrl in the stored
            // user.
            String path = imageResponse.parseObject();
            UserInfo userInfo = CityUserPrefs.getUser();
            userInfo.avatarUrl = path;
            CityUserPrefs.saveUser(userInfo);
            // The loadImage overload used here takes an ImageLoadingListener, so MyselfActivity
            // must implement that interface to receive the loaded bitmap.
            ImageLoader.getInstance().loadImage(userInfo.avatarUrl, myselfActivity);
        } else {
            ToastUtils.showToast(myselfActivity, imageResponse.getErrmsg());
        }
        myselfActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        myselfActivity.progressDialog.dismiss();

        // On an exception the dialog closes, no toast is shown, and the method returns false.
        return false;

    }
}
