/*
 * Declares no members beyond those of the list scroll listener it extends.
 */
package kim.widget;

import android.widget.AbsListView;

public abstract interface PinnedScrollMarker extends AbsListView.OnScrollListener
{
}
