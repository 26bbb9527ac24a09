/*
 * Shows the page named by the "APP_URL" extra in a WebView, with a progress bar and back, forward,
 * refresh and home buttons handled by helper listener objects that each receive this activity. On
 * most devices the URL is loaded directly in onCreate. On devices listed in
 * getIsDownloadHtmlRequired, onStart calls loadData, which has PageLoader download the content on
 * a background thread. Platform notifications are enabled in onStart and disabled in onStop. The
 * back key steps through web history before closing, and doFinish returns to the main screen when
 * the page was opened from a push.
 */
package com.daldalia.hai360.goods;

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

public class BrowserActivity extends BaseActivity implements View.OnTouchListener{

    ProgressBar progress;
    TextView progresstitle;
    RelativeLayout progresslayout;
    WebView webview;
    boolean isQauthRequired = false;
    boolean isDownLoadHtmlRequired = false;
    String strUrl = null;
    /**
     * Starts equal to strUrl.
     */
    String currentUrl = null;
    String qauth = null;
    boolean isLoadingContent = false;
    boolean isRequireLoadingContentOnPageStarted = false;
    LinearLayout btnLayout;
    ImageView back;
    ImageView forward;
    ImageView home;
    ImageView refresh;
    
    boolean mFromPush;

    private Context context;

    /**
     * Each helper is given this activity so it can reach its views and package-private fields.
     */
    private WebViewClient webviewClient = new BrowserWebViewClient(this);

    private WebChromeClient chromeClient = new BrowserChromeClient(this);

    private View.OnClickListener browserButtonOnClick = new NavigationClickListener(this);

    private DownloadListener downloadlistener = new BrowserDownloadListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;

        // getExtras returns null for an intent without extras, so this screen must be started with
        // extras that include APP_URL.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("IsBack", true);
        super.onCreate(savedInstanceState);

        strUrl = bundle.getString("APP_URL");
        mFromPush = getIntent().getBooleanExtra("push", false);
        currentUrl = strUrl;

        // Decides, once per creation, whether the page is loaded directly or downloaded first.
        isDownLoadHtmlRequired = getIsDownloadHtmlRequired();

        inf = LayoutInflater.from(context);
        setContentView(R.layout.activity_browser);

        progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
        progress = (ProgressBar) findViewById(R.id.webProgressBar);
        progress.setProgressDrawable(DrawableUtils.applyShape(getResources()
                .getDrawable(R.drawable.progressbar), false, null));
        progresstitle = (TextView) findViewById(R.id.progress_title);

        webview = (WebView) findViewById(R.id.webview);

        webview.setWebViewClient(webviewClient);
        webview.setWebChromeClient(chromeClient);

        webview.setOnTouchListener(this);

        // Together with the wide viewport, this opens pages at 25 percent zoom.
        webview.setInitialScale(25);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setUseWideViewPort(true);

        // The built-in zoom controls are placed in the frame at the bottom and hidden; onTouch
        // hides their buttons again on each touch.
        View zoomButtonsController = webview.getZoomControls();

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.FrameLayout01);
        frameLayout.addView(zoomButtonsController, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        zoomButtonsController.setVisibility(View.INVISIBLE);

        // The network check runs only on the direct-load path. It shows a toast but does not stop
        // the load.
        if (!isQauthRequired && !isDownLoadHtmlRequired) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            if (info == null || info.getState() == NetworkInfo.State.DISCONNECTED
                    || info.getState() == NetworkInfo.State.DISCONNECTING) {
                toastAndHideBar("网络无连接");

            }

        }
        WebView.enablePlatformNotifications();
        webview.setHttpAuthUsernamePassword(Proxy.getDefaultHost(), "", "", "");

        webview.requestFocus();
        webview.setFocusableInTouchMode(true);

        webview.setDownloadListener(downloadlistener);

        this.back = (ImageView) this.findViewById(R.id.back);
        this.back.setOnClickListener(browserButtonOnClick);
        // Back and forward begin disabled because a new WebView has no history.
        this.back.setEnabled(false);

        this.forward = (ImageView) this.findViewById(R.id.forward);
        this.forward.setOnClickListener(browserButtonOnClick);
        this.forward.setEnabled(false);

        this.refresh = (ImageView) this.findViewById(R.id.refresh);
        this.refresh.setOnClickListener(browserButtonOnClick);

        this.home = (ImageView) this.findViewById(R.id.home);
        this.home.setOnClickListener(browserButtonOnClick);

        // On the download path the first load waits for onStart.
        if (!isDownLoadHtmlRequired) {
            webview.loadUrl(strUrl);
        }

        setTitle(" 应用");
    }

    @Override
    protected void onStart() {
        // onStart runs on every return to the foreground, so the download path fetches the content
        // again each time.
        if (isQauthRequired || isDownLoadHtmlRequired) {
            loadData();
        }
        WebView.enablePlatformNotifications();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // This pairs with enablePlatformNotifications in onStart, so a screen started again gets
        // the notifications back.
        WebView.disablePlatformNotifications();
        super.onStop();
    }

    void doFinish () {
        if (mFromPush) {
            Intent intent = new Intent(this, MainActivityGroup.class);
            startActivity (intent);
        }
        finish();
    }

    /**
     * Does nothing when isQauthRequired is set; otherwise it picks the same direct or download
     * path as onCreate.
     */
    final void loadData() {
        if (!isQauthRequired) {
            if (!isDownLoadHtmlRequired) {
                webview.loadUrl(strUrl);
            } else {
                loadingContentToWebview(strUrl, null, webview);
            }

        }
    }

    void setLoadingProgress(int progressValue) {
        progress.setProgress(progressValue);
    }

    final void loadingContentToWebview(String url, String referer, WebView webview) {
        progresslayout.setVisibility(View.VISIBLE);
        // Sets a visible starting value before the loader thread reports anything.
        progress.setProgress(10);
        PageLoader pageLoader = new PageLoader(this, url, referer, webview);
        // The download runs off the UI thread; PageLoader gets the activity, URL, referer and
        // WebView it needs.
        new Thread(pageLoader).start();

    }

    void toastAndHideBar(String msg) {
        // Posting to the UI thread lets background code such as the loader thread call this.
        runOnUiThread(new ToastRunnable(this, msg));
    }

    private Bundle getBundleForQauth() {
        return new Bundle();
    }

    final String getBrowserQua() {
        return "ADRQB12_GA/120031&AMTT_3/010031&ADR&203014&HTCHero&0&3006&V3";
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        disp.getWidth();
        disp.getHeight();
    }

    public void onDestroy() {
        // Passing true clears the disk cache as well. The field is nulled after destroy so
        // onTouch, which checks for null, skips the dead view.
        webview.clearCache(true);
        webview.destroy();
        webview = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed here. Non-back keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webview.canGoBack()) {
                webview.goBack();
                // Set after going back in history and left for other code sharing this activity to
                // read.
                isRequireLoadingContentOnPageStarted = true;

            } else {
                doFinish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showOptionDialog() {
        // A dialog cannot be shown for an activity that is finishing. "Retry" goes to
        // ReloadClickListener and "Continue" to QauthRetryListener.
        if (!this.isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle("特权获取失败")
                    .setMessage("由于网络原因获取一键特权失败,是否重试?")
                    .setPositiveButton("重试", new ReloadClickListener(this))
                    .setNegativeButton("继续", new QauthRetryListener(this)).show();
        }
    }

    // devices on which the page content is downloaded before it is shown
    private boolean getIsDownloadHtmlRequired() {
        String[] products = {
            "GT-I6500U"
        };

        for (String product : products) {
            // Needs an exact match with Build.PRODUCT.
            if (Build.PRODUCT.equals(product)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On every touch, removes the views laid out inside the WebView and pulls focus back to it if
     * it was lost, then dispatches as usual.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        webview.removeAllViewsInLayout();
        if (!webview.hasFocus()) {
            webview.requestFocus();

            webview.requestFocusFromTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    LayoutInflater inf;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (webview != null) {
            // hide the zoom control buttons
            View view = webview.getZoomControls();
            // Hides the zoom buttons by position. A single touchable is hidden. With three or
            // more, the first two stay and the rest are hidden; for example, with 4 the views at
            // indices 2 and 3 go. A count of 2 changes nothing.
            ArrayList views = view.getTouchables();
            int size = 0;
            if (views != null) {
                size = views.size();
            }
            if (size == 1) {
                ((View) views.get(0)).setVisibility(View.INVISIBLE);
            }
            if (size >= 3) {
                for (int i = 2; i <= size - 1; i++) {
                    ((View) views.get(i)).setVisibility(View.INVISIBLE);
                }
            }
        }
        // Returning false lets the WebView still handle the touch itself.
        return false;
    }

}
