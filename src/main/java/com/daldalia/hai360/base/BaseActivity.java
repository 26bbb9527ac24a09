/*
 * Base screen that fixes the orientation to portrait, plays slide transitions when it opens and
 * closes, reports each resume and pause to TCAgent, and creates two overlays on first use: a
 * progress view and a network-failure view with a reload button. Each setContentView form ends in
 * addContentView, so the layout and both overlays are stacked siblings in the window's content
 * frame, and bringToFront decides which overlay covers the layout. Call goneHeader before the
 * first showProgress or showLoadFailedView, because the header flag is read only when an overlay
 * is inflated.
 */
package com.daldalia.hai360.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daldalia.hai360.R;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends Activity {
	/**
	 * Read only when an overlay is inflated; when set, it hides the invisible_header spacer in
	 * that overlay.
	 */
	private boolean mIsGoneHeader;

	private View mLoadFailedView;
	private View mProgressView;

	private View.OnClickListener mOnClickListener = new ReloadClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();

		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);
	}

	protected void initLoadFailedView() {
		mLoadFailedView = LayoutInflater.from(this).inflate(R.layout.view_network_load_failed, null);

		if (mIsGoneHeader) {
			mLoadFailedView.findViewById(R.id.invisible_header).setVisibility(View.GONE);
		}

		mLoadFailedView.findViewById(R.id.reload).setOnClickListener(mOnClickListener);
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addContentView(mLoadFailedView, params);
	}

	public void setFailedViewBackgroundColor(int color) {
		if (mLoadFailedView != null) {
			mLoadFailedView.findViewById(R.id.failed_background).setBackgroundColor(color);
		}
	}

	/**
	 * Creating the failure view adds it visible, so it is hidden straight away. The spacer's
	 * params are cast to LinearLayout params, so its parent in the layout must be a LinearLayout.
	 */
	public void setHeaderHeight(int height) {
		if (mLoadFailedView == null) {
			initLoadFailedView();
		}
		dismisLoadFailedView();
		View invisibleHeader = mLoadFailedView.findViewById(R.id.invisible_header);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) invisibleHeader.getLayoutParams();
		params.height = height;
		invisibleHeader.setLayoutParams(params);
	}

	protected void initProgressView() {
		mProgressView = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);

		if (mIsGoneHeader) {
			mProgressView.findViewById(R.id.invisible_header).setVisibility(View.GONE);
		}

		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addContentView(mProgressView, params);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout root's own size attributes are dropped and the
		// next overload makes it fill the frame.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// Adds instead of replacing, which lets the overlays share the frame; a second call stacks
		// another view rather than swapping the first.
		addContentView(view, params);
	}

	public void goneHeader(boolean b) {
		mIsGoneHeader = b;
	}

	public void showProgress() {
		if (mProgressView == null) {
			initProgressView();
		}
		mProgressView.bringToFront();
		mProgressView.setVisibility(View.VISIBLE);
	}

	public void dismissProgress() {
		if (mProgressView != null) {
			// INVISIBLE keeps the view in the frame; isLoading returns false once it is hidden.
			mProgressView.setVisibility(View.INVISIBLE);
		}
	}

	public void showLoadFailedView() {
		if (mLoadFailedView == null) {
			initLoadFailedView();
		}
		mLoadFailedView.bringToFront();
		mLoadFailedView.setVisibility(View.VISIBLE);
	}

	public void dismisLoadFailedView() {
		if (mLoadFailedView != null) {
			mLoadFailedView.setVisibility(View.INVISIBLE);
		}
	}

	public boolean isLoadFailed() {
		return mLoadFailedView != null && mLoadFailedView.getVisibility() == View.VISIBLE;
	}

	public boolean isLoading() {
		return mProgressView != null && mProgressView.getVisibility() == View.VISIBLE;
	}

	private void randomSetProgressMessage() {
	}

	/**
	 * Called by the reload button; the base version only hides the failure view.
	 */
	public void onReload() {
		dismisLoadFailedView();
	}

	@Override
	public void finish() {
		super.finish();
		// Reverse slide, the mirror of the transition played in onCreate.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
