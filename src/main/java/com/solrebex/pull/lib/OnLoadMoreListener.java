package com.solrebex.pull.lib;

/**
 * 加载更多的回调
 */
public interface OnLoadMoreListener {

	/**
	 * Called when the load-more footer is tapped; the footer shows loading until
	 * onLoadMoreComplete.
	 */
	public void onLoadMore();

}
