/*
 * Adapter for the first-level category list: it draws each CategoryBean name and highlights the
 * row at selectedPosition with its own text colour and background. CategoryActivity sets the
 * position, reads the selected bean back through getSelectedCategory, and can put a recommended
 * entry at the front through prependBean. Rows are recycled through CategoryViewHolder, which is
 * stored in each view's tag.
 */
package com.daldalia.hai360.category;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.CategoryBean;

import java.util.ArrayList;

/**
 * 一级分类适配器
 */
public final class CategoryAdapter extends BaseAdapter {

    /**
     * context
     */
    private Context context;

    /**
     * 存储分类
     */
    private ArrayList categoryBeans;

    /**
     * 非选中状态字体颜色
     */
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#666666");
    /**
     * 选中状态字体颜色
     */
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#6b155a");

    /**
     * 选中的位置
     */
    private int selectedPosition;

    // 设置选中的item
    public final void setSelectedPosition(final int selectedPosition) {
        // Only stores the index; the caller must call notifyDataSetChanged so the highlight moves.
        this.selectedPosition = selectedPosition;
    }

    public final CategoryBean getSelectedCategory() {
        // Throws if the list is empty or the index is past its end; selectedPosition starts at 0.
        return (CategoryBean) categoryBeans.get(selectedPosition);
    }

    /**
     * 构造函数
     *
     * @param context         context
     * @param categoryBeans   分类数据
     */
    public CategoryAdapter(final Context context, final ArrayList categoryBeans) {
        this.context = context;
        // The list is kept by reference, so prependBean changes the caller's list as well.
        this.categoryBeans = categoryBeans;
    }

    // 加入bean，推荐类目(id为-1)已在首位时不再加入
    public final void prependBean(final CategoryBean bean) {
        // An empty list gets nothing added.
        if (!categoryBeans.isEmpty()) {
            final CategoryBean topBean = (CategoryBean) categoryBeans.get(0);
            if (topBean.id != -1) {
                categoryBeans.add(0, bean);
            }
        }
    }

    @Override
    public final int getCount() {
        return categoryBeans == null ? 0 : categoryBeans.size();
    }

    @Override
    public final Object getItem(final int position) {
        return categoryBeans.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Every row reports id 0; rows are found by position only.
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        CategoryViewHolder categoryViewHolder;
        // A new row is inflated only when no recycled view is offered, and its holder is kept in
        // the tag for later reuse.
        if (view == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_category, null);
            categoryViewHolder = new CategoryViewHolder(view);
            view.setTag(categoryViewHolder);
        } else {
            categoryViewHolder = (CategoryViewHolder) view.getTag();
        }

        // 当选中时，背景颜色和字体颜色都要改变
        final boolean isSelected = position == selectedPosition;
        // Colour and background are set on every bind, because a recycled view still carries the
        // state of the row it showed before.
        categoryViewHolder.categoryName.setTextColor(isSelected ? SELECTED_TEXT_COLOR :
                                                     NORMAL_TEXT_COLOR);
        view.setBackgroundResource(isSelected ? R.drawable.category_flag_sel : R.drawable.category_flag_nor);

        final CategoryBean categoryBean = (CategoryBean) categoryBeans.get(position);
        categoryViewHolder.categoryName.setText(categoryBean.name);

        return view;
    }
}
