/*
 * Looks up a row's child views once, when the row is inflated, so AddressAdapter.getView can
 * rebind recycled rows through these fields without searching the view tree again.
 */
package com.daldalia.hai360.user.address;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class AddressViewHolder {
	TextView acceptNameView;
	TextView statusView;
	TextView telView;
	TextView addressInfoView;
	TextView addressView;
	View defaultFlagView;

	public AddressViewHolder(View convertView) {
		acceptNameView = (TextView) convertView.findViewById(R.id.accept_name);
		statusView = (TextView) convertView.findViewById(R.id.status);
		telView = (TextView) convertView.findViewById(R.id.tel);
		addressInfoView = (TextView) convertView.findViewById(R.id.address_info);
		addressView = (TextView) convertView.findViewById(R.id.address);
		// Kept as a plain View because the adapter only toggles its visibility.
		defaultFlagView = convertView.findViewById(R.id.default_flag);
	}
}
