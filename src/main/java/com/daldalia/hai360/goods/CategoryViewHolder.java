/*
 * Caches the category-name TextView of an inflated row so CategoryAdapter can rebind recycled
 * views without another findViewById.
 */
package com.daldalia.hai360.goods;

import android.view.View;
import android.widget.TextView;

import com.daldalia.hai360.R;

final class CategoryViewHolder {
	TextView nameView;
	
	public CategoryViewHolder(View convertView){
		nameView = (TextView) convertView.findViewById(R.id.category_name);
	}
}
