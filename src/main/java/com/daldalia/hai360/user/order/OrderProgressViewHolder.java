/*
 * Caches the five child views of one logistics progress row so OrderProgressAdapter can rebind
 * recycled rows without repeated lookups; the casts require progress_flag to be an ImageView and
 * both text ids to be TextViews.
 */
package com.daldalia.hai360.user.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class OrderProgressViewHolder {
	
	View dividerFlag;
	ImageView progressFlag;
	TextView titleText;
	TextView timeText;
	View endDivider;

	public OrderProgressViewHolder(View convertView) {
		this.dividerFlag = convertView.findViewById(R.id.divider_flag);
		this.progressFlag = (ImageView) convertView.findViewById(R.id.progress_flag);
		this.titleText = (TextView) convertView.findViewById(R.id.order_progress_title);
		this.timeText = (TextView) convertView.findViewById(R.id.order_progress_time);
		this.endDivider = convertView.findViewById(R.id.end_divider);
	}
}
