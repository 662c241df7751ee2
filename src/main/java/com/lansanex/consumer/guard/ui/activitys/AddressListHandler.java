/*
 * Handles the area-list reply for MyAddressActivity. The waiting layout is hidden first. On a
 * successful parse, a fresh AddressAdapter holding the returned areas is set on addressList. A
 * reply that is not successful leaves the list as it was.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.response.AreaParser;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import java.util.List;

import org.json.JSONObject;

class AddressListHandler extends ActivityResponseHandler {
    final MyAddressActivity addressActivity;

    AddressListHandler(MyAddressActivity activity, Activity ctx) {
        super(ctx);
        addressActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Hiding the layout before parsing means it goes away for both successful and failed
        // replies.
        addressActivity.waitingLayout.hide();
        
        AreaParser parser = new AreaParser(jsonObject);
        if(parser.isSuccess()){
            List list = parser.getList();
            // A new adapter is built on each reply and replaces any earlier one; the activity is
            // passed both as owner and as Context.
            addressActivity.addressList.setAdapter(new AddressAdapter(addressActivity, addressActivity, list, R.layout.view_my_address_item));
        }
    }

    @Override
    public boolean handleException(Exception e) {
        // reserved() is called before the waiting layout is hidden.
        addressActivity.reserved();
        addressActivity.waitingLayout.hide();
        // The return value is passed straight through from handlesLoadError.
        return addressActivity.handlesLoadError();
    }
}
