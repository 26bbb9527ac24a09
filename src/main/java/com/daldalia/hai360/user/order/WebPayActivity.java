/*
 * Hosts a payment page in a WebView with back, forward, refresh and home toolbar buttons, a load
 * progress bar and an exit button. onCreate reads the page address from the APP_URL extra. It
 * loads the page directly, or, when Build.PRODUCT matches the list in getIsDownloadHtmlRequired,
 * leaves loading to onStart, where loadData fetches the content on a background thread through
 * PageContentLoader. Page events, progress, toolbar clicks and downloads go to helper objects that
 * hold this activity. When the push extra was set, leaving opens MainActivityGroup first.
 */
package com.daldalia.hai360.user.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.utils.DrawableUtils;

import java.util.ArrayList;

public class WebPayActivity extends BaseActivity implements View.OnTouchListener {
	WebView webview;
	ProgressBar progress;
	TextView progresstitle;
	RelativeLayout progresslayout;
	// 几个工具按钮
	ImageView back, forward, refresh, home;
	LinearLayout btnLayout;
	// 状态判断：是否需要获取一键特权；是否需要下载html
	boolean isQauthRequired = false;
	/**
	 * Set once in onCreate from the device model; when true, the page goes through
	 * loadingContentToWebview instead of webview.loadUrl.
	 */
	boolean isDownLoadHtmlRequired = false;
	String strUrl = null;
	String currentUrl = null;
	String qauth = null;
	LayoutInflater inf;
	private Context context;
	boolean isLoadingContent = false;
	boolean isRequireLoadingContentOnPageStarted = false;
	/**
	 * Read from the push extra; when true, the back key, finishPage and doFinish open
	 * MainActivityGroup before finishing.
	 */
	boolean mFromPush;

	/**
	 * Each helper keeps a reference to this activity and is attached to the WebView or toolbar in
	 * onCreate.
	 */
	private WebViewClient webviewClient = new WebPayViewClient(this);

	private WebChromeClient chromeClient = new WebPayChromeClient(this);

	// 工具按钮事件处理
	private View.OnClickListener browserButtonOnClick = new WebPayToolbarListener(this);

	private DownloadListener downloadlistener = new PayDownloadListener(this);

	static void updateLoadingProgress(WebPayActivity activity, int progress) {
		activity.progress.setProgress(progress);
	}

	/**
	 * Routes through runOnUiThread, so it can be called from a background thread.
	 */
	static void showToastAndHideBar(WebPayActivity activity, String text) {
		activity.runOnUiThread(new ToastHideTask(activity, text));
	}

	static void finishPage(WebPayActivity activity) {
		if (activity.mFromPush) {
			activity.startActivity(new Intent(activity,
					MainActivityGroup.class));
		}
		activity.finish();
	}

	// 初始化
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		// The launching intent must carry extras, since bundle is used without a null check;
		// APP_URL gives the page to open.
		Bundle bundle = getIntent().getExtras();
		bundle.putBoolean("IsBack", true);
		super.onCreate(savedInstanceState);
		strUrl = bundle.getString("APP_URL");
		mFromPush = getIntent().getBooleanExtra("push", false);
		currentUrl = strUrl;
		// Decided before any loading starts: when true, no load happens in onCreate and onStart
		// triggers it instead.
		isDownLoadHtmlRequired = getIsDownloadHtmlRequired();
		inf = LayoutInflater.from(context);
		setContentView(R.layout.activity_web_pay);

		progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
		progress = (ProgressBar) findViewById(R.id.webProgressBar);
		progress.setProgressDrawable(DrawableUtils.applyShape(getResources()
				.getDrawable(R.drawable.progressbar), false, null));
		progresstitle = (TextView) findViewById(R.id.progress_title);

		webview = (WebView) this.findViewById(R.id.webview);
		webview.setWebViewClient(webviewClient);
		webview.setWebChromeClient(chromeClient);
		webview.setOnTouchListener(this);
		// Opens at 25 percent scale; with wide viewport on, the page lays out at the width its
		// viewport tag declares.
		webview.setInitialScale(25);

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setNeedInitialFocus(true);
		webSettings.setUseWideViewPort(true);
		// The WebView's zoom controls are placed at the bottom of the frame but start invisible;
		// onTouch also hides some of their touchables.
		View zoomButtonsController = webview.getZoomControls();
		FrameLayout mContentView = (FrameLayout) this
				.findViewById(R.id.FrameLayout01);
		mContentView.addView(zoomButtonsController, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		zoomButtonsController.setVisibility(View.INVISIBLE);
		// Only for a direct load: a missing, disconnected or disconnecting network is reported
		// through toastAndHideBar right away.
		if (!isQauthRequired && !isDownLoadHtmlRequired) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null
					|| info.getState() == NetworkInfo.State.DISCONNECTED
					|| info.getState() == NetworkInfo.State.DISCONNECTING) {
				toastAndHideBar("\u7f51\u7edc\u65e0\u8fde\u63a5");
			}

		}
		WebView.enablePlatformNotifications();

		webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");
		webview.requestFocus();
		webview.setFocusableInTouchMode(true);
		webview.setDownloadListener(downloadlistener);

		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(browserButtonOnClick);
		back.setEnabled(false);
		forward = (ImageView) this.findViewById(R.id.forward);
		forward.setOnClickListener(browserButtonOnClick);
		forward.setEnabled(false);
		refresh = (ImageView) this.findViewById(R.id.refresh);
		refresh.setOnClickListener(browserButtonOnClick);
		home = (ImageView) this.findViewById(R.id.home);
		home.setOnClickListener(browserButtonOnClick);

		if (!isDownLoadHtmlRequired) {
			webview.loadUrl(strUrl);

		}
		findViewById(R.id.back1).setOnClickListener(new WebPayCloseClickListener(this));

	}

	// 主activity获得焦点时载入数据
	protected void onStart() {

		// onStart runs after onCreate and on each return to the foreground, so download-required
		// devices fetch the content again on every restart.
		if (isQauthRequired == true || isDownLoadHtmlRequired) {
			loadData();
		}
		// onStop turns the notifications off, so each start turns them on again.
		WebView.enablePlatformNotifications();

		super.onStart();

	}

	protected void onStop() {
		// Pairs with enablePlatformNotifications in onStart.
		WebView.disablePlatformNotifications();
		super.onStop();
	}

	private void doFinish() {
		if (mFromPush) {

			startActivity(new Intent(WebPayActivity.this,
					MainActivityGroup.class));
		}
		finish();
	}

	/**
	 * Does nothing while isQauthRequired is true; otherwise it loads the same way onCreate chose,
	 * either directly or through the background loader.
	 */
	final void loadData() {

		if (!isQauthRequired) {
			if (!isDownLoadHtmlRequired)
				webview.loadUrl(strUrl);
			else {

				loadingContentToWebview(strUrl, null, webview);
			}

		}

	}

	// 进度条设置
	private void setLoadingProgress(int progress) {

		this.progress.setProgress(progress);

	}

	// 在后台线程中加载内容到webview
	final void loadingContentToWebview(final String remoteUrl, String html,
			final WebView view) {
		// The layout is shown and progress set to 10 before the thread starts, so the bar moves at
		// once while PageContentLoader fetches off the UI thread.
		progresslayout.setVisibility(android.view.View.VISIBLE);
		setLoadingProgress(10);
		new Thread(new PageContentLoader(this, remoteUrl, html, view)).start();

	}

	private void toastAndHideBar(final String text) {
		runOnUiThread(new ToastHideTask(this, text));
	}

	private Bundle getBundleForQauth() {
		return new Bundle();
	}

	final String getBrowserQua() {
		return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		@SuppressWarnings("deprecation")
		int screenWidth = display.getWidth();
		@SuppressWarnings("deprecation")
		int screenHeight = display.getHeight();
	}

	/**
	 * The cache is cleared and the WebView destroyed before super.onDestroy; webview is null
	 * afterwards, which onTouch checks for.
	 */
	public void onDestroy() {
		webview.clearCache(true);
		webview.destroy();
		webview = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history when it can and sets
		// isRequireLoadingContentOnPageStarted; with no history it leaves the screen. Other keys
		// go to the base class.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webview.canGoBack()) {
				webview.goBack();
				isRequireLoadingContentOnPageStarted = true;
			} else {
				if (mFromPush) {

					startActivity(new Intent(WebPayActivity.this,
							MainActivityGroup.class));
				}
				finish();
			}

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 获取特权失败时，提供重试和继续的选择
	private void showOptionDialog() {

		// No dialog is built once the activity is finishing, so none is shown over a closing
		// window.
		if (!isFinishing())
			new AlertDialog.Builder(WebPayActivity.this)
					.setTitle("\u7279\u6743\u83b7\u53d6\u5931\u8d25")
					.setMessage("\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u83b7\u53d6\u4e00\u952e\u7279\u6743\u5931\u8d25,\u662f\u5426\u91cd\u8bd5?")
					.setPositiveButton("\u91cd\u8bd5",
							new ReloadClickListener(this))
					.setNegativeButton("\u7ee7\u7eed",
							new QauthRetryListener(this)).show();

	}

	// 根据机型确定是否需要下载文件
	private boolean getIsDownloadHtmlRequired() {
		// Build.PRODUCT must equal the single listed model exactly; every other device returns
		// false.
		boolean isDownloadHtmlRequired = false;

		String models[] = { "GT-I6500U" };
		for (String tmp : models)
			if (Build.PRODUCT.equals(tmp)) {

				isDownloadHtmlRequired = true;
				break;
			}

		return isDownloadHtmlRequired;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// Each touch anywhere first removes the WebView's child views without a layout pass, then
		// gives it focus if it lacks it, before normal dispatch.
		webview.removeAllViewsInLayout();
		if (!webview.hasFocus()) {
			webview.requestFocus();
			webview.requestFocusFromTouch();
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (webview != null) {

			// Hides zoom-control touchables: with exactly one, that one; with three or more, every
			// one from index 2 on. For example, 4 touchables hide indices 2 and 3, and 2
			// touchables hide none.
			View controller = webview.getZoomControls();
			ArrayList<View> list = controller.getTouchables();

			int maxIndex;
			if (list != null) {
				maxIndex = list.size();
			} else
				maxIndex = 0;
			if (maxIndex == 1) {
				list.get(0).setVisibility(View.INVISIBLE);
			}

			if (maxIndex >= 3) {
				for (int i = 2; i <= maxIndex - 1; i++) {
					list.get(i).setVisibility(View.INVISIBLE);
				}
			}

		}
		// Returning false lets the WebView handle the touch as usual.
		return false;
	}

}
