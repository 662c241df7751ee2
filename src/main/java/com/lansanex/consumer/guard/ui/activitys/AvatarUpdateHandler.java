package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.ImageResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * After an avatar upload succeeds, it stores the returned path as the cached avatar URL and
 * reloads the image into MyselfActivity.
 */
class AvatarUpdateHandler extends ActivityResponseHandler {
    final MyselfActivity activity8;

    AvatarUpdateHandler(MyselfActivity activity, Activity ctx) {
        super(ctx);
        activity8 = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        ImageResponse imageResponse = new ImageResponse(jsonObject);
        if (imageResponse.isSuccess()) {
            ToastUtils.showToast(activity8, "修改成功");
            String path = imageResponse.parseObject();
            UserInfo userInfo = CityUserPrefs.getUser();
            userInfo.avatarUrl = path;
            CityUserPrefs.saveUser(userInfo);
            // MyselfActivity acts as the image loading listener, so it receives the new bitmap.
            ImageLoader.getInstance().loadImage(userInfo.avatarUrl, activity8);
        } else {
            ToastUtils.showToast(activity8, imageResponse.getErrmsg());
        }
        // The dialog is dismissed after both outcomes.
        activity8.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        activity8.progressDialog.dismiss();

        return false;

    }
}
