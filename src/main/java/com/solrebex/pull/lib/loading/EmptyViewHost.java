/*
 * Lets a view receive an empty view attached directly to itself.
 */
package com.solrebex.pull.lib.loading;

import android.view.View;

/**
 * 实现该接口的视图可以正确地处理空视图。
 */
public interface EmptyViewHost {

	public abstract void attachEmptyView(View emptyView);

}
