/*
 * Lists CityInfo entries by name and supplies sticky headers and section lookup for them. Rows
 * whose group starts with the same character share a header id, so the header, which shows the
 * full group text, appears once for each run of such rows. getPositionForSection scans the rows in
 * order for the first one whose upper-cased first group character equals the section value.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.stickyheaders.StickyHeadersAdapter;

import java.util.List;

/**
 * List of cities grouped under sticky headers keyed by the first character of group.
 */
public class CityAdapter extends BaseListAdapter implements SectionIndexer, StickyHeadersAdapter {

    public CityAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public long getHeaderId(int position) {
        CityInfo item = (CityInfo) getItem(position);
        // The header id is the char code of the group's first character, so group must be
        // non-empty. For example, groups "Beijing" and "Baoding" both give 'B' (66) and share one
        // header.
        return item.group.subSequence(0, 1).charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_item_header, null);
            // The TextView itself becomes the tag, so a reused header sets its text without
            // another lookup.
            convertView.setTag(convertView.findViewById(R.id.tv_city_name));
        }
        ((TextView) convertView.getTag()).setText(((CityInfo) getItem(position)).group);
        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            CityInfo item = (CityInfo) getItem(i);
            // The section is compared as a char code: section 65 matches a group starting with 'a'
            // or 'A'. Returns -1 when no row matches.
            if (item.group.substring(0, 1).toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_item, null);
            // Same tag scheme as the header view: the name TextView is cached on the row.
            convertView.setTag(convertView.findViewById(R.id.tv_city_name));
        }
        ((TextView) convertView.getTag()).setText(((CityInfo) getItem(position)).name);
        return convertView;
    }
}
