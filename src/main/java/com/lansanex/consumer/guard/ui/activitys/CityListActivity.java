/*
 * Shows cities grouped under sticky headers with a side index bar. onCreate inflates the layout
 * and wires the list, side bar and popup letter view in initViews. It then loads city.properties
 * from assets, turns it into CityInfo records with parseCities and hands them to CityAdapter. If
 * the asset cannot be read, loadCities returns null and the list gets no adapter.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.stickyheaders.StickyListHeadersListView;
import com.lansanex.consumer.guard.ui.adapter.CityAdapter;
import com.lansanex.consumer.guard.view.SideBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 城市列表页
 *
 */
public class CityListActivity extends BaseActivity {

    /**
     * Each property key is a group heading and its value is a comma-separated list of "a-b-c"
     * records, mapped to name, pinyin and pinyinInitials; a record with fewer than three
     * dash-separated parts throws ArrayIndexOutOfBoundsException.
     */
    private List parseCities(Properties props) {
        List cities = new ArrayList();

        String[] keys = new String[props.entrySet().size()];
        props.keySet().toArray(keys);
        // Sorting the keys fixes group order as plain string order; for example, keys {"B", "Hot",
        // "A"} become A, B, Hot.
        Arrays.sort(keys);

        List hotCities = null;
        for (int i = 0; i < keys.length; i++) {
            String[] records = props.getProperty(keys[i]).split(",");
            for (String record : records) {
                String[] parts = record.split("-");
                CityInfo city = new CityInfo();
                city.name = parts[0];
                city.pinyin = parts[1];
                city.pinyinInitials = parts[2];

                // Records under the "Hot" key are collected separately and given the hot-city
                // heading. After the loop they are inserted at index 0, so the example above
                // yields hot cities, then A, then B.
                if (keys[i].equals("Hot")) {
                    city.group = "热门城市";
                    if (hotCities == null) {
                        hotCities = new ArrayList();
                    }
                    hotCities.add(city);
                } else {
                    city.group = keys[i];
                    cities.add(city);
                }
            }
        }

        if (hotCities != null) {
            cities.addAll(0, hotCities);
        }

        return cities;
    }

    private StickyListHeadersListView listView;
    private SideBar sideBar;
    private TextView popupText;

    private void initViews() {
        listView = (StickyListHeadersListView) findViewById(R.id.listview);
        // Headers scroll away with their rows instead of staying pinned at the top while the list
        // scrolls.
        listView.setAreHeadersSticky(false);
        sideBar = (SideBar) findViewById(R.id.listview_sideBar);
        popupText = (TextView) findViewById(R.id.tv_popup_dialog);
        popupText.setVisibility(View.INVISIBLE);
        sideBar.setListView(listView);
        sideBar.setTextView(popupText);
        // Item clicks go to a CityListItemClickListener that is given this activity.
        listView.setOnItemClickListener(new CityListItemClickListener(this));
    }

    private Properties loadCities() {
        Properties properties = new Properties();
        Properties props = null;
        // try-with-resources closes the asset stream whether or not load succeeds. Any IOException
        // is swallowed, so props stays null and onCreate shows no list.
        try (java.io.InputStream in = getAssets().open("city.properties")) {
            properties
                    .load(in);  // 读取Properties文件
            props = properties;
        } catch (IOException e) {
        }
        return props;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        Properties props = loadCities();

        if (props != null) {
            final List cities = parseCities(props);
            CityAdapter adapter = new CityAdapter(this, cities);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
