/*
 * Binds LinkInfo entries into rows of a caller-supplied layout through the ViewHolderAdapter base.
 * bindView casts each item and passes it to bindBrand.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.entity.LinkInfo;

import java.util.List;

public class BrandCountAdapter extends ViewHolderAdapter {

    public BrandCountAdapter(Context context, List items, int layoutId) {
        super(context, items, layoutId);
    }

    public void bindBrand(ViewHolder holder, final LinkInfo brand) {
        ImageView brandImg = (ImageView) holder.findView(R.id.iv_brand_img);
        TextView nameView = (TextView) holder.findView(R.id.tv_name);
        TextView totalView = (TextView) holder.findView(R.id.tv_total);
        // The image URL comes from the title field and the shown name comes from the url field.
        // sortOrder is shown as the count, followed by a fixed suffix.
        ImageLoader.getInstance().displayImage(brand.title, brandImg);
        nameView.setText(brand.url);
        totalView.setText(brand.sortOrder + "个品牌");
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindBrand(holder, (LinkInfo) item);
    }
}
