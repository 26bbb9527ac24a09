package kim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.solrebex.pull.lib.OnLoadMoreListener;

/**
 * ListView with a header whose height HeaderHeightListener reads once it is laid out, and a load
 * more that LoadMoreClickListener starts.
 */
public class XListView extends ListView {
	View headerViewContent;
	int headerViewHeight;
	private OnLoadMoreListener loadMoreListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any earlier listener.
	 */
	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	final void startLoadMore() {
		// Without a listener, a load more does nothing.
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}
}
