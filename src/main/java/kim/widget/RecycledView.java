/*
 * Holder that pairs a view with its adapter position and item id.
 */
package kim.widget;

import android.view.View;

final class RecycledView
{
	public View view;
	public int position;
	public long itemId;
}
