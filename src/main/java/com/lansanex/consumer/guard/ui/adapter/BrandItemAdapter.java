/*
 * Renders Brand items into brand_item rows with a logo, a name, a company line and a bad-news
 * count. The constructor builds the image options once, with the same placeholder for loading,
 * failure and empty URIs, and reads the format string for the company line. getView reuses
 * recycled rows through a BrandItemHolder stored as the row's tag.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.widget.NetworkImageView;

import java.util.List;

public class BrandItemAdapter extends BaseListAdapter {

    private DisplayImageOptions imageOptions;
    private String companyNameFormat;

    public BrandItemAdapter(Context context, List items) {
        super(context, items);
        this.imageOptions = ImageOptions.createOptions().showImageOnLoading(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo).showImageForEmptyUri
                        (R.drawable.empty_photo).build();
        this.companyNameFormat = this.context.getString(R.string.exposure_company_name);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the row's XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.brand_item, null);

            BrandItemHolder holder = new BrandItemHolder();
            holder.logoView = (NetworkImageView) convertView.findViewById(R.id.iv_brand_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_brand_name);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_brand_company);
            holder.newsNumView = (TextView) convertView.findViewById(R.id.tv_brand_news_num);

            // The tag lets a recycled row skip the findViewById lookups; the code below reads it
            // back for both new and reused rows.
            convertView.setTag(holder);
        }

        BrandItemHolder holder = (BrandItemHolder) convertView.getTag();
        Brand item = (Brand) getItem(position);

        holder.nameView.setText(item.brandName);
        // The company name is put into the resource format string.
        holder.companyView.setText(String.format(companyNameFormat, item.companyName));
        // String.valueOf is needed because setText with a bare int treats the value as a string
        // resource id.
        holder.newsNumView.setText(String.valueOf(item.numBadNews));
        holder.logoView.loadImage(item.brandLogo, imageOptions);

        return convertView;
    }
}
