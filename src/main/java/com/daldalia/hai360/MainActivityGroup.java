/*
 * Hosts four tab screens inside one activity group and swaps the chosen screen's window into a
 * container below the tab bar. Tab index, check box array position and mapping key must stay
 * equal, because TabCheckedListener passes the array index straight to showActiviyForTabId.
 * onResume starts an upgrade check at most once every eight hours and refreshes the cart badge.
 * The back key returns to tab 0, or on tab 0 needs a second press within five seconds to finish.
 */
package com.daldalia.hai360;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.bean.AppVersionBean;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.UpdateInfoRequest;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.category.CategoryActivity;
import com.daldalia.hai360.home.HomeActivity;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.UserActivity;
import com.tendcloud.tenddata.TCAgent;
import com.zenbevio.pay.utils.Md5Algorithm;

import kim.widget.CheckedChangeListener;
import kim.widget.MyCheckBox;

public class MainActivityGroup extends ActivityGroup {
	
	// 8 hours between upgrade checks
	private static final int CHECK_UPGRADE_TIME_OUT = 8 * 3600 * 1000;

	/**
	 * Maps each tab index to its activity class; the raw type is why showActiviyForTabId casts the
	 * value.
	 */
	private final SparseArray mActivityIDMapping = new SparseArray();
	
	private LinearLayout mContainerView;

	private final String[] TAB_TITLES= new String[]{
			"首页",
			"分类",
			"购物车",
			"我" };
	
	private TextView mShoppingcartNumberText;

	/**
	 * Index of the tab now shown; onKeyDown treats 0 (home) as the screen from which back exits.
	 */
	private int mCurrentActivityId;

	/**
	 * Time of the last upgrade request in ms; 0 makes the first onResume always check.
	 */
	private long mCheckUpgradeTime = 0;

	/**
	 * Public so TabCheckedListener can reach it; position i is tab i.
	 */
	public MyCheckBox[] mCheckBoxs;

	private CheckedChangeListener tabListener = new TabCheckedListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		mCheckUpgradeTime = 0;
		prepareView();
		initMappings();
		showActiviyForTabId(0);
		// The home tab starts checked from the layout; like a tapped tab it is disabled against a second tap.
		mCheckBoxs[0].setEnabled(false);
		// When logged in, the alias is the MD5 digest of the user name's bytes in the default
		// charset; otherwise null alias and tags are passed.
		if(App.loginResult != null){
			JPushInterface.setAliasAndTags(MainActivityGroup.this, Md5Algorithm.getInstance().md5Digest(App.loginResult.userName.getBytes()), null);
		} else {
			JPushInterface.setAliasAndTags(MainActivityGroup.this, null, null);
		}
	}
	
	/**
	 * An optional update offers confirm, which opens the URL and keeps the app, and cancel, which
	 * just closes the dialog. A forced update offers only confirm, which opens the URL and
	 * finishes, and cancelling that dialog also finishes.
	 */
	final void showUpdateDialog(AppVersionBean info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("有新版本更新");
		builder.setMessage(info.content);
		if (!info.isForceUpdate) {
			builder.setPositiveButton("确定", new UpdateConfirmListener(this, info));
			builder.setNegativeButton("取消", new DismissListener(this));
		} else {
			builder.setPositiveButton("确定", new UpdateOpenListener(this, info));
			builder.setOnCancelListener(new FinishOnCancelListener(this));
		}
		builder.create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (System.currentTimeMillis() - mCheckUpgradeTime > CHECK_UPGRADE_TIME_OUT) {
			UpgradeResponseHandler callback = new UpgradeResponseHandler(this);
			UpdateInfoRequest request = new UpdateInfoRequest();
			RequestTask2 task = new RequestTask2(request, callback);
			task.start();
			// The time is stamped when the request starts, not when it answers, so a failed check
			// still waits eight hours.
			mCheckUpgradeTime = System.currentTimeMillis();
		}
		resetShoppingcartNumber();
	}

	private void checkUpgradeInfo() {
		UpgradeResponseHandler callback = new UpgradeResponseHandler(this);
		UpdateInfoRequest request = new UpdateInfoRequest();
		RequestTask2 task = new RequestTask2(request, callback);
		task.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The badge is hidden when no one is logged in, no cart exists or the cart holds zero items;
	 * otherwise it shows the count, such as 3.
	 */
	public void resetShoppingcartNumber() {
		if (App.loginResult == null) {
			mShoppingcartNumberText.setVisibility(View.GONE);
			return;
		}
		
		if (App.getShoppingcart() == null) {
			mShoppingcartNumberText.setVisibility(View.GONE);
			return;
		}
		
		int count = App.getShoppingcart().getCount();
		
		if(count == 0) {
			mShoppingcartNumberText.setVisibility(View.GONE);
			return;
		}
		
		mShoppingcartNumberText.setVisibility(View.VISIBLE);
		mShoppingcartNumberText.setText(String.valueOf(count));
	}

	private void prepareView() {
		mShoppingcartNumberText = (TextView) findViewById(R.id.shoppingcart_number);
		mContainerView = (LinearLayout)findViewById(R.id.main_group_container_body);
		
		MyCheckBox tab1 = (MyCheckBox) findViewById(R.id.main_tab1);
		MyCheckBox tab2 = (MyCheckBox) findViewById(R.id.main_tab2);
		MyCheckBox tab3 = (MyCheckBox) findViewById(R.id.main_tab3);
		MyCheckBox tab4 = (MyCheckBox) findViewById(R.id.main_tab4);
		
		tab1.setOnCheckedChangeListener(tabListener);
		tab2.setOnCheckedChangeListener(tabListener);
		tab3.setOnCheckedChangeListener(tabListener);
		tab4.setOnCheckedChangeListener(tabListener);
		
		mCheckBoxs = new MyCheckBox[] {
				tab1,
				tab2,
				tab3,
				tab4 };
	}

	private void initMappings() {
		mActivityIDMapping.put(0, HomeActivity.class);
		mActivityIDMapping.put(1, CategoryActivity.class);
		mActivityIDMapping.put(2, ShoppingCartActivity.class);
		mActivityIDMapping.put(3, UserActivity.class);
	}
	
	final void showActiviyForTabId(int id) {
		mCurrentActivityId = id;
		// The id as a string is the LocalActivityManager key, so each tab keeps its own embedded
		// activity.
		Intent intent = new Intent(this, (Class<?>) mActivityIDMapping.get(id));
		Window w = getLocalActivityManager().startActivity(String.valueOf(id), intent);
		View v = w.getDecorView();
		LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		v.setLayoutParams(param);
		mContainerView.removeAllViews();
		mContainerView.addView(v);
		App.screenLongSide = findViewById(R.id.content_view).getHeight();
	}

	/**
	 * Set by the first back press on home; ResetExitFlagTask clears it after 5000 ms.
	 */
	boolean exit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mCurrentActivityId != 0) {
				// Checking the home box makes TabCheckedListener switch to tab 0 instead of
				// leaving.
				mCheckBoxs[0].setChecked(true);
			} else {
				if (exit) {
					finish();
					TCAgent.onEvent(this, "退出");
				} else {
					exit = true;
					new Handler().postDelayed(new ResetExitFlagTask(this), 5000);
					App.showShortToast("再按下退出ShopDemo海外购");
				}
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public int getCurrentTabId() {
		return mCurrentActivityId;
	}
}
