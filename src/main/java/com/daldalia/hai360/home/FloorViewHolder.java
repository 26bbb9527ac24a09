/*
 * Holds the views of one floor row: title, color strip and three clickable areas with their
 * images.
 */
package com.daldalia.hai360.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class FloorViewHolder {
    TextView titleView;
    View colorView;
    View[] itemViews;
    ImageView[] imageViews;

    public FloorViewHolder(View v) {
        titleView = (TextView) v.findViewById(R.id.floor_name);
        colorView = v.findViewById(R.id.floor_color_area);
        // Both arrays use the same order, the right2 and right3 areas first and the left area
        // last, so index i in one matches index i in the other; FloorAdapter's sizing depends on
        // this order.
        itemViews = new View[] {v.findViewById(R.id.item_floor_right2),
                v.findViewById(R.id.item_floor_right3), v.findViewById(R.id.item_floor_left)};
        imageViews = new ImageView[] {(ImageView) v.findViewById(R.id.floor_img2),
                (ImageView) v.findViewById(R.id.floor_img3),
                (ImageView) v.findViewById(R.id.floor_img1)};
    }
}
