/*
 * Handles a tap in the city list by normalizing the chosen city name, returning it to the caller
 * and storing it as the saved city before closing the list screen.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.CityInfo;

class CityListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CityListActivity activity;

    CityListItemClickListener(CityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int headerCount = ((ListView) parent).getHeaderViewsCount();
        // The header count is read from the ListView itself, so position 2 with one header maps to
        // adapter item 1.
        int index = position - headerCount;
        Adapter adapter = parent.getAdapter();
        CityInfo item = (CityInfo) adapter.getItem(index);
        // A null item, such as a tap that maps to no city, does nothing and leaves the screen
        // open.
        if (item != null) {
            Intent intent = new Intent();
            String cityName;
            if (item.name.endsWith("\u5E02")) {
                cityName = item.name;
            } else {
                cityName = item.name + "\u5E02";
            }
            intent.putExtra("city_name", cityName);
            // The caller reads the normalized name from "city_name".
            activity.setResult(Activity.RESULT_OK, intent);
            // A fresh CityInfo holding only the normalized name is saved, so fields of the tapped
            // item other than the name are not stored.
            CityInfo city = new CityInfo();
            city.name = cityName;
            CityUserPrefs.saveCity(city);
            activity.finish();
        }
    }
}
