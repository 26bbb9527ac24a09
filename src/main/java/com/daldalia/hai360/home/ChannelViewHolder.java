/*
 * Caches the name text and icon image views of one channel cell so a recycled cell is rebound
 * without repeated findViewById lookups.
 */
package com.daldalia.hai360.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class ChannelViewHolder {
    TextView nameView;
    ImageView iconView;

    public ChannelViewHolder(View v) {
        nameView = (TextView) v.findViewById(R.id.channel_name);
        iconView = (ImageView) v.findViewById(R.id.channel_icon);
    }
}
