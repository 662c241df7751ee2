/*
 * Handles the reply to an address change. On success it writes the new area name and id into the
 * locally stored user, sets RESULT_OK and closes MyAddressActivity. On failure it shows the
 * server's error message and the screen stays open. Every path dismisses the activity's
 * progressDialog.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class AddressUpdateHandler extends ActivityResponseHandler {
    final MyAddressActivity addressActivity;
	/**
	 * These are the values the request was sent with; they reach local storage only after the
	 * server confirms the change.
	 */
	private final String address;
	private final int areaId;

    AddressUpdateHandler(MyAddressActivity activity, Activity ctx, String address, int areaId) {
        super(ctx);
        addressActivity = activity;
		this.address = address;
		this.areaId = areaId;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        SimpleResponse response = new SimpleResponse(jsonObject);
        if(response.isSuccess()){
            ToastUtils.showToast(addressActivity, "修改成功");
            // The stored user is read, changed and saved again, so only areaName and areaId change
            // and every other field keeps its stored value.
            UserInfo userInfo = CityUserPrefs.getUser();
            userInfo.areaName = address;
            userInfo.areaId = areaId;
            CityUserPrefs.saveUser(userInfo);
            // The result is set before the screen finishes, so the caller receives RESULT_OK.
            addressActivity.setResult(Activity.RESULT_OK);
            addressActivity.finishWithCallbacks();
        } else{
            ToastUtils.showToast(addressActivity, response.getErrmsg());
        }
        // The dismiss runs even after finishWithCallbacks on the success path.
        addressActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        ToastUtils.showToast(addressActivity, "修改失败");
        addressActivity.progressDialog.dismiss();
        // Unlike the version and avatar handlers, this one shows its own failure toast and returns
        // true.
        return true;
    }
}
