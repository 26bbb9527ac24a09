/*
 * Holds the slider item's image view, found once at inflation so that recycled views skip the
 * lookup.
 */
package com.daldalia.hai360.home;

import android.view.View;
import android.widget.ImageView;

import com.daldalia.hai360.R;

final class SliderViewHolder {
    ImageView imageView;

    public SliderViewHolder(View convertView) {
        this.imageView = (ImageView) convertView.findViewById(R.id.home_slider_img);
    }
}
