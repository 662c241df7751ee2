/*
 * Builds the home list rows for ExposureData items, each holding either an exposureItem or a
 * newsDetail. getView takes the fields from whichever one is present, fills a recycled
 * HotNewsHolder, and shows a grid of images through a new ImageGridAdapter when there are any. One
 * HotNewsClickListener is created lazily and shared by all rows. Each clickable child carries its
 * row position as a tag, so the listener can look up the item and either open a user page or pass
 * share and comment taps on to itemClickListener.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.util.DateUtils;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.lansanex.consumer.guard.widget.EvenlySpacedGridLayout;
import com.lansanex.consumer.guard.widget.NetworkImageView;

import java.util.List;

/**
 * 首页热点资讯列表适配器
 */

public class HotNewsAdapter extends BaseListAdapter {

    /**
     * Format string read once from resources and filled with each support count.
     */
    private String participantsFormat;
    private DisplayImageOptions imageOptions;

    /**
     * Format string used only when the reply count is non-zero.
     */
    private String replyFormat;

    /**
     * Size of a grid cell in pixels, converted from 75 dp once in the constructor.
     */
    private int gridImageSize;
    private HotNewsClickListener clickListener;

    /**
     * Flag icon resource ids: exposureType 1 uses the organization icon and any other value uses
     * the media icon.
     */
    private int organizationIcon;
    private int mediaIcon;

	public HotNewsAdapter(Context context, List items) {
		super(context, items);
        this.participantsFormat = this.context.getString(R.string.participants_num);
        this.imageOptions = ImageOptions.createOptions().showImageOnLoading(R.drawable.ic_default_portrait)
                .showImageOnFail(R.drawable.ic_default_portrait).build();
        this.replyFormat = context.getString(R.string.reply);
        this.organizationIcon = R.drawable.ic_organization;
        this.mediaIcon = R.drawable.ic_media;
        this.gridImageSize = DensityUtils.dpToPx(75.0F);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // When exposureItem is null, newsDetail and its author must be non-null, because the else
        // branch reads them directly.
        ExposureData item = (ExposureData) getItem(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_hot_news_item, null);

            HotNewsHolder holder = new HotNewsHolder();
            holder.portraitView = (NetworkImageView) convertView.findViewById(R.id.iv_hot_news_item_portrait);
            holder.flagView = (ImageView) convertView.findViewById(R.id.iv_hot_news_item_flag);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_news_item_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_hot_news_item_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_hot_news_item_content);
            holder.supportCountView = (TextView) convertView.findViewById(R.id.tv_hot_news_item_participants_num);
            holder.nonsupportCountView = (TextView) convertView.findViewById(R.id.tv_hot_news_item_participants_num2);
            holder.shareContainer = convertView.findViewById(R.id.container_share);
            holder.commentContainer = convertView.findViewById(R.id.container_comment);
            holder.gridView = (EvenlySpacedGridLayout) convertView.findViewById(R.id.gridview);
            holder.supportContainer = convertView.findViewById(R.id.container_support);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply_comment);

            convertView.setTag(holder);
        }

        final HotNewsHolder holder = (HotNewsHolder) convertView.getTag();

        // Both branches set each of these locals, so the shared code below fills the row the same
        // way for both kinds of item.
        int imageCount, flagIcon, replyCount;
        long date;
        String name, content, avatarUrl;
        List<String> gridData;

        if (item.exposureItem != null) {
            imageCount = item.exposureItem.images == null ? 0 : item.exposureItem.images.size();
            gridData = item.exposureItem.images;
            name = item.exposureItem.orgName;
            // Times are in seconds and are scaled to milliseconds, so 90 becomes 90000. The long
            // factor keeps the product a long.
            date = item.exposureItem.exposureTime * 1000L;
            content = item.exposureItem.content;
            avatarUrl = item.exposureItem.orgIconUrl;
            flagIcon = item.exposureItem.exposureType == 1 ? organizationIcon : mediaIcon;
            replyCount = item.exposureItem.commentCount;
            if(replyCount == -1){// 为-1时改用评论数
            	replyCount = item.exposureItem.comments;
            }
            holder.flagView.setImageResource(flagIcon);
            // supportData needs at least two entries whenever it is non-null; null shows 0 in
            // both places.
            holder.supportCountView.setText(String.format(participantsFormat, item.exposureItem.supportData == null ? 0 : item.exposureItem.supportData[0]));
            holder.nonsupportCountView.setText(String.format(participantsFormat, item.exposureItem.supportData == null ? 0 : item.exposureItem.supportData[1]));
            // Set visible here because the news branch hides these views, and a recycled row may
            // come from that branch.
            holder.supportContainer.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            imageCount = item.newsDetail.images == null ? 0 : item.newsDetail.images.size();
            gridData = item.newsDetail.images;
            name = item.newsDetail.author.nickname;
            date = 1000L * item.newsDetail.time;
            content = item.newsDetail.content;
            avatarUrl = item.newsDetail.author.avatarUrl;
            replyCount = item.newsDetail.count;

            // Hidden for news rows; a recycled row gets them back only through the visible calls
            // in the exposure branch.
            holder.supportContainer.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
        }

        // Hiding the grid when there are no images matters for recycled rows that showed images
        // before.
        if (imageCount == 0) {
            holder.gridView.setVisibility(View.GONE);
        } else {
            // Old cells are cleared before a new adapter is set. A fresh ImageGridAdapter is made
            // on each bind, with clickable true so taps open the image viewer.
            holder.gridView.removeAllViews();
            holder.gridView.setGridAdapter(new ImageGridAdapter(context,
                    gridData, gridImageSize, true));
            holder.gridView.setVisibility(View.VISIBLE);
        }

        // A zero count shows a fixed label. Any other value is put into replyFormat; for example,
        // 3 fills the format with 3.
        if (replyCount == 0) {
        	holder.replyView.setText("回复");
        }else {
        	holder.replyView.setText(String.format(replyFormat, replyCount));
		}
        
        holder.nameView.setText(name);
        // Only the year, month and day are shown.
        holder.dateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        holder.contentView.setText(content);

        holder.portraitView.loadImage(avatarUrl, imageOptions);

        // Created on the first bind and reused afterwards, since it finds each item through the
        // view tag and keeps no row state.
        if (clickListener == null) {
            clickListener = new HotNewsClickListener(this);
        }

        // Tags are set again on every bind so a recycled row reports its current position; the
        // listener casts them back to Integer.
        holder.shareContainer.setTag(position);
        holder.commentContainer.setTag(position);
        holder.portraitView.setTag(position);
        holder.nameView.setTag(position);

        holder.portraitView.setOnClickListener(clickListener);
        holder.nameView.setOnClickListener(clickListener);
        holder.shareContainer.setOnClickListener(clickListener);
        holder.commentContainer.setOnClickListener(clickListener);

        return convertView;
    }
}
