/*
 * Holds a secondary-category row's name and divider views so that rebinding a recycled row needs
 * no view lookups.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class SecondaryCategoryViewHolder {
	TextView name;
	View divider;

	public SecondaryCategoryViewHolder(View view) {
		name = (TextView) view.findViewById(R.id.category_name);
		divider = view.findViewById(R.id.category_divider);
	}
}
