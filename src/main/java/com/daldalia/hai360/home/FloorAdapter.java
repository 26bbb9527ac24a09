/*
 * Binds home page floors into list rows, each a titled row with a color strip and three ad images.
 * getView inflates and sizes a row once and reuses it through its FloorViewHolder tag. On each
 * bind it tags every clickable area with its AdBean, so the shared FloorClickListener can route
 * the tap.
 */
package com.daldalia.hai360.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.bean.FloorBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public final class FloorAdapter extends BaseAdapter {

    Context context;
    private ArrayList items;
    /**
     * All three images show the same placeholder while loading, for a missing url and on failure,
     * and are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory().cacheOnDisc().build();
    /**
     * One listener instance serves every clickable area of every row; it tells them apart by the
     * AdBean tag.
     */
    private View.OnClickListener itemClickListener = new FloorClickListener(this);

    @Override
    public final Object getItem(int position) {
        return (FloorBean) items.get(position);
    }

    public FloorAdapter(Context context, ArrayList items) {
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
        FloorViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_floor, null);
            holder = new FloorViewHolder(convertView);
            holder.itemViews[0].setOnClickListener(itemClickListener);
            holder.itemViews[1].setOnClickListener(itemClickListener);
            holder.itemViews[2].setOnClickListener(itemClickListener);

            // Each image is half the short screen side wide; with 1080 px that is 540.
            int halfWidth = (int) (App.getScreenShortSide() / 2.0f);
            RelativeLayout.LayoutParams leftParams =
                    (android.widget.RelativeLayout.LayoutParams) holder.imageViews[0].getLayoutParams();
            leftParams.width = halfWidth;
            // Index 0 and 1 are half as tall as wide, 540 by 270 for a 1080 px side, so the two
            // stacked together match the 540 px square at index 2.
            leftParams.height = halfWidth / 2;
            holder.imageViews[0].setLayoutParams(leftParams);

            android.widget.RelativeLayout.LayoutParams rightTopParams =
                    (android.widget.RelativeLayout.LayoutParams) holder.imageViews[1].getLayoutParams();
            rightTopParams.width = halfWidth;
            rightTopParams.height = halfWidth / 2;
            holder.imageViews[1].setLayoutParams(rightTopParams);

            android.widget.RelativeLayout.LayoutParams rightBottomParams =
                    (android.widget.RelativeLayout.LayoutParams) holder.imageViews[2].getLayoutParams();
            rightBottomParams.width = halfWidth;
            rightBottomParams.height = halfWidth;
            holder.imageViews[2].setLayoutParams(rightBottomParams);

            convertView.setTag(holder);
        } else {
            holder = (FloorViewHolder) convertView.getTag();
        }

        FloorBean bean = (FloorBean) items.get(position);
        holder.titleView.setText(bean.title);
        holder.colorView.setBackgroundColor(bean.color);

        // Exactly three entries of floorDatas are read, each cast to AdBean, so every floor must
        // carry at least three; index i pairs itemViews[i] with imageViews[i] in FloorViewHolder's
        // order.
        for (int i = 0; i < 3; i++) {
            // The tag is set on every bind, not only at inflation, because a recycled row must
            // point at the current floor's ads.
            holder.itemViews[i].setTag(bean.floorDatas.get(i));
            ImageLoader.getInstance().displayImage(((AdBean) bean.floorDatas.get(i)).picUlr, holder.imageViews[i], imageOptions,
                    ImageCacheConfig.getInstance());
        }
        return convertView;
    }
}
