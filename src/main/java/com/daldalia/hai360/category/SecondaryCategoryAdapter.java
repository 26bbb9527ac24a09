/*
 * Adapter for the second-level list that shows two SecondaryCategoryData entries per row, left and
 * right. Row n shows entries 2n and 2n+1. When the count of entries is odd, the right half of the
 * last row is hidden. Each half is tagged with its entry and uses the click listener passed in, so
 * CategoryActivity can open the goods list for the tapped entry.
 */
package com.daldalia.hai360.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.SecondaryCategoryData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 二级菜单适配器
 */
public final class SecondaryCategoryAdapter extends BaseAdapter {

    /**
     * context
     */
    private Context context;

    /**
     * 图片显示配置
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(
        R.drawable.default_icon_category).showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R
        .drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();
    /**
     * 存储分类
     */
    private ArrayList categoryDatas;

    /**
     * 左右两边icon和title的点击事件
     */
    private View.OnClickListener clickListener;


    /**
     * @param context        context
     * @param categoryDatas  数据集
     * @param clickListener  点击事件
     */
    public SecondaryCategoryAdapter(final Context context, final ArrayList categoryDatas, final View.OnClickListener
        clickListener) {
        this.context = context;
        this.categoryDatas = categoryDatas;
        this.clickListener = clickListener;
    }

    @Override
    public final int getCount() {
        // Rows round up: 5 entries give (5+1)/2 = 3 rows, 4 give 2, and 0 or a null list give
        // none.
        return categoryDatas == null ? 0 : (categoryDatas.size() + 1) / 2;
    }

    @Override
    public final Object getItem(final int position) {
        // position here is a row index, not an entry index, so this returns the row's left entry.
        return categoryDatas.get(position << 1);
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        SecondaryViewHolder holder;
        if (view == null) {

            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_secondary_category, null);

            holder = new SecondaryViewHolder(view);

            // The listeners are attached only once, when a row is inflated, because they never
            // change; the tags are set again on every bind.
            holder.leftClick.setOnClickListener(clickListener);
            holder.rightClick.setOnClickListener(clickListener);

            view.setTag(holder);
        } else {
            holder = (SecondaryViewHolder) view.getTag();
        }
        // Shifting left by one doubles the row index: row 2 starts at entry 4.
        int index = position << 1;

        SecondaryCategoryData categoryData;

        // 左边的标题
        categoryData = (SecondaryCategoryData) categoryDatas.get(index);
        holder.leftName.setText(categoryData.name);

        // 左边的icon
        ImageLoader.getInstance().displayImage(categoryData.icon, holder.leftIcon, imageOptions,
            ImageCacheConfig.getInstance());
        holder.leftClick.setTag(categoryData);

        // The right entry is the next one; for 5 entries and row 2 this gives index 5, which is
        // not below the size, so the right half is hidden.
        index++;
        // 右边的标题
        if (index < categoryDatas.size()) {
            categoryData = (SecondaryCategoryData) categoryDatas.get(index);
            holder.rightName.setText(categoryData.name);

            // 右边的icon
            ImageLoader.getInstance().displayImage(categoryData.icon, holder.rightIcon, imageOptions,
                ImageCacheConfig.getInstance());
            // The right half is made visible again, because a recycled row may have had it hidden.
            holder.rightConvert.setVisibility(View.VISIBLE);
            holder.rightClick.setTag(categoryData);
        } else {
            // INVISIBLE hides the right half but keeps the space it takes in the layout.
            holder.rightConvert.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
