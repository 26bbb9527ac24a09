package com.daldalia.hai360.home;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.AdBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Channel cells in the horizontal header list. Each cell is square and the row splits the short
 * screen side among at least four cells. A click routes through the AdBean tagged on the cell.
 */
public final class ChannelAdapter extends BaseAdapter {

    Context context;
    private ArrayList items;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc()
            .build();
    private View.OnClickListener itemClickListener = new ChannelClickListener(this);

    @Override
    public final Object getItem(int position) {
        return (AdBean) items.get(position);
    }

    public ChannelAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;

        // Sizes are set only when a cell is inflated. Recycled cells keep the width computed at
        // that time, even if the item count changes.
        if (convertView == null) {
            // The width is the short side divided by the item count, but by at least 4, as the
            // strip's height is. For example, 1080 / 5 gives 216 px square cells, and 2 items give
            // 270.
            int width = App.getScreenShortSide() / Math.max(getCount(), 4);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
            holder = new ChannelViewHolder(convertView);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));

            LinearLayout view = (LinearLayout) convertView;
            // The icon is a third of the cell plus 20 px: 216 / 3 + 20 = 92.
            int imgWidth = width / 3 + 20;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
            holder.iconView.setLayoutParams(params);
            convertView.setTag(holder);
            view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            convertView.setOnClickListener(itemClickListener);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        AdBean bean = (AdBean) items.get(position);
        // The bean is stored under a layout-id key, separate from the plain tag that holds the
        // view holder.
        convertView.setTag(R.layout.item_channel, bean);
        holder.nameView.setText(bean.title);
        ImageLoader.getInstance().displayImage(bean.picUlr, holder.iconView, imageOptions, ImageCacheConfig.getInstance());
        return convertView;
    }
}
