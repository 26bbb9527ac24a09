/*
 * Loads one goods detail and fills the screen, and turns the user's choices into add-to-cart or
 * buy-now requests. The detail comes from the local cache when one is found, or from
 * DetailRequest, whose reply arrives in onResponse and is cached there. showDetail is the single
 * place that stores mGoodsDetailResultBean, builds one GoodsParamView per parameter and only then
 * wires the buttons, so every click handler can rely on the bean. A completed parameter pick
 * arrives through ParamSelectionHandler as mGoodsParamsMapBean. checkBuyable and getBuyId then
 * decide what is sent with the chosen quantity.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.bean.GoodsDetailResultBean;
import com.daldalia.hai360.bean.GoodsParamKeyValuesBean;
import com.daldalia.hai360.bean.GoodsParamsMapBean;
import com.daldalia.hai360.request.AddToCartRequest;
import com.daldalia.hai360.request.DetailRequest;
import com.daldalia.hai360.request.DirectBuyLimitRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.shoppingcart.ShoppingCartActivity;
import com.daldalia.hai360.user.LoginActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Goods detail, given by the "goods_id" extra or the "goods" bean: photo, prices, merchant, the
 * HTML description with its images, the spec and quantity panel, add to cart, buy now and share.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Refreshed in each onResume; tapping it opens the cart.
	 */
	TextView mShoppingcartNum;
	TextView mContentTextView;
	View mParamsContentView;
	private NumberView mNumberView;

	/**
	 * Null until showDetail runs; the handlers that read it are only registered after it is set.
	 */
	GoodsDetailResultBean mGoodsDetailResultBean;
	/**
	 * Rebuilt by each showDetail: one view per entry of the detail's params, and a view's index
	 * equals its position in that list.
	 */
	GoodsParamView[] mParamsViews;
	/**
	 * The SKU that matches every picked parameter; null while the pick is incomplete.
	 */
	GoodsParamsMapBean mGoodsParamsMapBean;

	/**
	 * Description image urls, collected by the first render and downloaded by PhotoLoadThread.
	 */
	ArrayList<String> mLoadedPhotUrl = new ArrayList<String>();
	/**
	 * Cleared by showDetail before the first render of a new detail.
	 */
	boolean mPhotoLoaded;
	/**
	 * Used by every Html.fromHtml render of the description in postUpdate.
	 */
	Html.ImageGetter imageGetter = new DetailImageGetter(this);

	private String mGoodsId;
	private boolean mFromPush;

	/**
	 * The same placeholder is used while loading, for an empty url and on failure; shared by the
	 * page photo and the spec panel photo.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.detail_goods_default).showImageForEmptyUri(R.drawable.detail_goods_default)
			.showImageOnFail(R.drawable.detail_goods_default).cacheInMemory().cacheOnDisc().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		// Defaults to false; doFinish reads it when the screen closes.
		mFromPush = getIntent().getBooleanExtra("push", false);
		// The goods list passes the whole bean, every other caller only the id.
		GoodsBean goods = (GoodsBean) getIntent().getSerializableExtra("goods");
		// mGoodsId stays null when neither extra is present.
		mGoodsId = goods != null ? goods.goodsId : getIntent().getStringExtra("goods_id");
		prepareView();
		// A detail cached less than two hours ago is shown without a request.
		GoodsDetailResultBean cached = GoodsDetailResultBean.loadFromCache(mGoodsId);
		if (cached != null) {
			// The cached path shows no progress and sends no request.
			showDetail(cached);
		} else {
			// The progress shown here is dismissed in onResponse on both outcomes.
			showProgress();
			getDetail();
		}
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mShoppingcartNum = (TextView) findViewById(R.id.detail_shoppingcart_num);
		mContentTextView = (TextView) findViewById(R.id.detail_desc);
		mNumberView = (NumberView) findViewById(R.id.detail_params_nums);
		((TextView) findViewById(R.id.detail_price2)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mParamsContentView = findViewById(R.id.detail_params_content_view);
		mParamsContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
	}

	private void getDetail() {
		DetailRequest request = new DetailRequest();
		request.setGoodsId(mGoodsId);
		// This activity is the callback, so the reply comes back through onResponse.
		new RequestTask2(request, this).start();
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		// Code 0 means success; the cast relies on DetailRequest answering with a
		// GoodsDetailResultBean.
		if (result.code == 0) {
			GoodsDetailResultBean bean = (GoodsDetailResultBean) result;
			// Saved before it is shown, so the next open within the cache window needs no request.
			bean.saveToCache();
			showDetail(bean);
		} else {
			// The load-failed view leads to onReload, which repeats the request.
			showLoadFailedView();
			App.showShortToast(result.msg);
		}
	}

	@Override
	public void onReload() {
		// Repeats the uncached path of onCreate: progress, then the same DetailRequest.
		super.onReload();
		showProgress();
		getDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart may have changed on another screen.
		int count = App.loginResult != null && App.getShoppingcart() != null ? App.getShoppingcart().getCount() : 0;
		// The count is concatenated to a string on purpose, because setText(int) would treat the
		// number as a resource id.
		mShoppingcartNum.setText("" + count);
	}

	/**
	 * The buttons that need the detail are only wired once it is shown.
	 */
	private void showDetail(GoodsDetailResultBean bean) {
		mGoodsDetailResultBean = bean;
		// Same colored act tag prefix as the goods list.
		TextView title = (TextView) findViewById(R.id.detail_title);
		if (!TextUtils.isEmpty(bean.actTag)) {
			// For example, actTag "HOT" and name "Tea" give the HTML <font
			// color="#bd325c">HOT</font>Tea, so only the tag is colored.
			title.setText(Html.fromHtml(MessageFormat.format("<font color=\"#bd325c\">{0}</font>{1}", bean.actTag, bean.name)));
		} else {
			title.setText(bean.name);
		}
		((TextView) findViewById(R.id.detail_params_title)).setText(bean.name);
		TextView marketPrice = (TextView) findViewById(R.id.detail_price2);
		// A market price of 0 hides the struck-through line; its text is still set.
		marketPrice.setVisibility(bean.marketPrice == 0 ? View.GONE : View.VISIBLE);
		marketPrice.setText("京东价：￥" + bean.marketPrice);
		((TextView) findViewById(R.id.detail_buy_count)).setText(bean.saleNumber + "人购买");
		((TextView) findViewById(R.id.detail_frome)).setText(bean.merchatArea);
		((TextView) findViewById(R.id.detail_merchant_name)).setText(bean.merchatName);

		LinearLayout paramsLayout = (LinearLayout) findViewById(R.id.params_content_view);
		// Clearing first keeps a second showDetail, for example after a reload, from stacking
		// duplicate parameter views.
		paramsLayout.removeAllViews();
		// Goods without parameters give an empty array, so no parameter view is built and no
		// selection callback can fire.
		int size = bean.isParamsEmpty() ? 0 : bean.params.size();
		mParamsViews = new GoodsParamView[size];
		// One callback serves every parameter view; the index set on each view tells which one
		// changed.
		ParamSelectedCallback callback = new ParamSelectionHandler(this);
		for (int i = 0; i < size; i++) {
			GoodsParamView paramView = new GoodsParamView(this, (GoodsParamKeyValuesBean) bean.params.get(i), bean.maps);
			paramView.setIndex(i);
			paramView.setOnValueChangeListener(callback);
			paramsLayout.addView(paramView);
			mParamsViews[i] = paramView;
		}
		String info = bean.isParamsEmpty() ? "请选择数量" : "请选择" + bean.joinParamNames();
		((TextView) findViewById(R.id.detail_seleted_info)).setText(info);
		((TextView) findViewById(R.id.detail_params_infos)).setText(info);
		// The selection starts empty, so both the panel and the page show the goods' own values
		// until a full pick is made.
		mGoodsParamsMapBean = null;
		setProdectValues(null);
		setProdectValueToContent(null);

		mPhotoLoaded = false;
		// Cleared so that image urls from a previously shown detail are not downloaded again.
		mLoadedPhotUrl.clear();
		// The first render only collects the image urls; PhotoLoadThread renders again once they
		// are downloaded.
		postUpdate();
		// With no image in the description, the first render is the final one.
		if (!mLoadedPhotUrl.isEmpty()) {
			new PhotoLoadThread(this).start();
		}

		// Wired only now, after the bean is stored, because these handlers dereference
		// mGoodsDetailResultBean.
		findViewById(R.id.detail_pic).setOnClickListener(this);
		findViewById(R.id.to_web_url).setOnClickListener(this);
		findViewById(R.id.detail_params_btn).setOnClickListener(this);
		findViewById(R.id.detail_params_close).setOnClickListener(this);
		findViewById(R.id.detail_params_hide_area).setOnClickListener(this);
		findViewById(R.id.detail_add_shoppingcart).setOnClickListener(this);
		findViewById(R.id.detail_buy).setOnClickListener(this);
		findViewById(R.id.detail_shoppingcart_num).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	final void postUpdate() {
		// Each Html.fromHtml call asks imageGetter for every img tag in the content, so calling
		// this again redraws the text with whatever images are then available.
		mContentTextView.setText(Html.fromHtml(mGoodsDetailResultBean.content, imageGetter, null));
	}

	/**
	 * Fills the spec panel for the picked SKU, or with the goods' own values when map is null.
	 */
	final void setProdectValues(GoodsParamsMapBean map) {
		GoodsDetailResultBean bean = mGoodsDetailResultBean;
		// The SKU and the goods use different field names for the same values: sellPriceRMB
		// against sellPriceRmb, and fixWeight against weight.
		ImageLoader.getInstance().displayImage(map == null ? bean.paiyunimg : map.paiyunimg,
				(ImageView) findViewById(R.id.detail_params_img), imageOptions, ImageCacheConfig.getInstance());
		((TextView) findViewById(R.id.detail_params_price)).setText("￥" + (map == null ? bean.sellPriceRmb : map.sellPriceRMB));
		((TextView) findViewById(R.id.detail_params_price1)).setText("(" + bean.currencySymbol + (map == null ? bean.sellPrice : map.sellPrice) + ")");
		((TextView) findViewById(R.id.detail_params_weight)).setText("重量：" + (map == null ? bean.weight : map.fixWeight) + "kg");
		((TextView) findViewById(R.id.detail_params_freight)).setText("运费：" + (map == null ? bean.freight : map.freight));
		// Passes the stock of the picked SKU, or of the goods, to the quantity picker.
		mNumberView.setStoreNums(map == null ? bean.storeNumber : map.storeNumber);
	}

	/**
	 * Shows the picked SKU's photo, prices, weight and freight on the page, or the goods' own when
	 * map is null.
	 */
	final void setProdectValueToContent(GoodsParamsMapBean map) {
		GoodsDetailResultBean bean = mGoodsDetailResultBean;
		ImageLoader.getInstance().displayImage(map == null ? bean.paiyunimg : map.paiyunimg,
				(ImageView) findViewById(R.id.detail_pic), imageOptions, ImageCacheConfig.getInstance());
		((TextView) findViewById(R.id.detail_price)).setText("￥" + (map == null ? bean.sellPriceRmb : map.sellPriceRMB));
		((TextView) findViewById(R.id.detail_price1)).setText("(" + bean.currencySymbol + (map == null ? bean.sellPrice : map.sellPrice) + ")");
		((TextView) findViewById(R.id.detail_weight)).setText("重量：" + (map == null ? bean.weight : map.fixWeight) + "kg");
		((TextView) findViewById(R.id.detail_freight)).setText("运费：" + (map == null ? bean.freight : map.freight));
	}

	/**
	 * onKeyDown checks this visibility to decide what Back does.
	 */
	private void showParams() {
		mParamsContentView.setVisibility(View.VISIBLE);
	}

	private void hideParams() {
		mParamsContentView.setVisibility(View.GONE);
	}

	/**
	 * Buying needs a login and, for goods with specs, a complete pick.
	 */
	private boolean checkBuyable() {
		// Not logged in: after the toast the login screen opens and nothing is sent, so the user
		// has to tap again after logging in.
		if (App.loginResult == null) {
			App.showToastResource(R.string.unlogin_msg);
			startActivity(new Intent(this, LoginActivity.class));
			return false;
		}
		// Goods without parameters skip the SKU check; goods with parameters also open the panel
		// so the pick can be finished.
		if (!mGoodsDetailResultBean.isParamsEmpty() && mGoodsParamsMapBean == null) {
			App.showShortToast("请选择" + mGoodsDetailResultBean.joinParamNames());
			showParams();
			return false;
		}
		return true;
	}

	/**
	 * A picked SKU is sent by its product id, goods without specs by the goods id.
	 */
	private String getBuyId() {
		return mGoodsParamsMapBean != null ? mGoodsParamsMapBean.productId : mGoodsDetailResultBean.id;
	}

	private void addToShoppingcart() {
		if (!checkBuyable()) {
			return;
		}
		showProgress();
		AddToCartRequest request = new AddToCartRequest();
		request.setKey(getBuyId());
		request.setValue(mNumberView.getNumber());
		// The flag follows the same rule as getBuyId: goods without parameters never get a SKU, so
		// their key is the goods id.
		request.setUseGoods(mGoodsDetailResultBean.isParamsEmpty());
		new RequestTask2(request, new AddToCartCallback(this)).start();
	}

	private void buy() {
		if (!checkBuyable()) {
			return;
		}
		showProgress();
		DirectBuyLimitRequest request = new DirectBuyLimitRequest();
		request.setId(getBuyId());
		request.setNum(mNumberView.getNumber());
		request.setGoods(mGoodsDetailResultBean.isParamsEmpty());
		// The reply goes to CheckCartCallback rather than to this activity's onResponse.
		new RequestTask2(request, new CheckCartCallback(this)).start();
	}

	private String getWebUrl() {
		// The h5URL is preferred; sourecUrl is used when h5URL is null or empty.
		return TextUtils.isEmpty(mGoodsDetailResultBean.h5URL) ? mGoodsDetailResultBean.sourecUrl : mGoodsDetailResultBean.h5URL;
	}

	private void doFinish() {
		// Opened from a push there may be no screen below, so the main screen is started first.
		if (mFromPush) {
			// MainActivityGroup is started before finish, so the user does not leave the app.
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			doFinish();
			break;
		case R.id.detail_pic:
			intent = new Intent(this, PhotoDetailActivity.class);
			// Opens the same photo the page shows: the SKU's when one is picked, otherwise the
			// goods'.
			intent.putExtra("photo_url", mGoodsParamsMapBean != null ? mGoodsParamsMapBean.paiyunimg : mGoodsDetailResultBean.paiyunimg);
			startActivity(intent);
			break;
		case R.id.to_web_url:
			intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("APP_URL", getWebUrl());
			startActivity(intent);
			break;
		case R.id.detail_params_btn:
			showParams();
			break;
		case R.id.detail_params_close:
		case R.id.detail_params_hide_area:
			hideParams();
			break;
		case R.id.detail_add_shoppingcart:
			addToShoppingcart();
			break;
		case R.id.detail_buy:
			buy();
			break;
		case R.id.detail_shoppingcart_num:
			intent = new Intent(this, ShoppingCartActivity.class);
			// Tells the cart screen that it was opened from a detail.
			intent.putExtra("frome_detail", true);
			startActivity(intent);
			break;
		case R.id.share:
			// The goods name serves as both the title and the text of the share.
			FrontiaSocialShare.share(this, mGoodsDetailResultBean.name, mGoodsDetailResultBean.name, getWebUrl(),
					mGoodsDetailResultBean.paiyunimg, new ShareCallback(this));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the spec panel first, then the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mParamsContentView.getVisibility() == View.VISIBLE) {
				hideParams();
			} else {
				doFinish();
			}
			// Back is always consumed here, whichever branch ran.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
