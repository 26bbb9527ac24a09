/*
 * Holds the views of one second-level row, found once when the row is inflated. There is an icon,
 * a name, a container and a clickable area for each of the left and right halves.
 * SecondaryCategoryAdapter fills the names and icons, tags the clickable areas with their entries,
 * and shows or hides the right container.
 */
package com.daldalia.hai360.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

/**
 * 二级菜单的holder
 */
final class SecondaryViewHolder {

    /**
     * 二级菜单，左边icon
     */
    ImageView leftIcon;

    /**
     * 二级菜单，右边icon
     */
    ImageView rightIcon;

    /**
     * 二级菜单左边的名字
     */
    TextView leftName;

    /**
     * 二级菜单右边的名字
     */
    TextView rightName;

    /**
     * 右边的布局
     */
    View rightConvert;

    /**
     * 左边的布局
     */
    View leftConvert;

    /**
     * 左边的点击事件
     */
    View leftClick;

    /**
     * 右边的点击事件
     */
    View rightClick;

    public SecondaryViewHolder(final View view) {
        // 二级菜单的名字
        leftName = (TextView) view.findViewById(R.id.category_left_name);
        leftIcon = (ImageView) view.findViewById(R.id.category_left_icon);
        rightName = (TextView) view.findViewById(R.id.category_right_name);
        rightIcon = (ImageView) view.findViewById(R.id.category_right_icon);

        // 左边的布局
        leftConvert = view.findViewById(R.id.left_convert);
        // 右边的布局
        rightConvert = view.findViewById(R.id.right_convert);

        // 左右边的点击事件
        leftClick = view.findViewById(R.id.left_click);
        // The ids left_click and right_click are the ones CategoryActivity.onClick checks to open
        // the goods list.
        rightClick = view.findViewById(R.id.right_click);
    }
}
