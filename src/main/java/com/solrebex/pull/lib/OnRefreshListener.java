package com.solrebex.pull.lib;

/**
 * 下拉刷新的回调
 */
public interface OnRefreshListener {

	/**
	 * Called when the header is released past its height; the list stays refreshing until
	 * onRefreshComplete.
	 */
	public void onRefresh();

}
