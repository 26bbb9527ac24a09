/*
 * Caches the name TextView of a first-level row, so a recycled row needs no new view lookup.
 */
package com.daldalia.hai360.category;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

/**
 * 一级菜单的holder
 */
final class CategoryViewHolder {
    /**
     * 一级菜单名字
     */
    TextView categoryName;

    public CategoryViewHolder(final View view) {
        // 一级菜单的名字
        categoryName = (TextView) view.findViewById(R.id.category_name);
    }
}
