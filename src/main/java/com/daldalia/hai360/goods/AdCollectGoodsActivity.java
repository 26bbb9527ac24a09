/*
 * Shows a paged list of recommended goods for the numeric code passed in the "cid" extra, under a
 * header holding a banner image. onCreate starts the page 1 request through RequestTask2 with this
 * activity as its callback, and prepareView builds the pull-to-refresh list and adapter that
 * onResponse later fills. onResponse replaces the held result on the first load or a
 * pull-to-refresh, and appends a page otherwise. onLoadMore asks for the page after the held one.
 * The back button and the back key both log the same event and go through doFinish.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.request.RecommendGoodsRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

public class AdCollectGoodsActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback, OnLoadMoreListener,
		OnRefreshListener {

	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Holds the rows shown so far; null until the first successful response, which onResponse and
	 * onLoadMore use to tell a first load from a later one.
	 */
	private RecommendGoodsResultBean mRecommendGoodsResultBean;

	private View mHeaderView;

	private String cid;

	private ListView mGoodsListView;

	private GoodsAdapter mGoodsAdapter;

    private boolean mFromPush;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_collection);
		// Integer.parseInt later throws NumberFormatException if this extra is missing or not a
		// number.
		cid = getIntent().getStringExtra("cid");
        mFromPush = getIntent().getBooleanExtra("push", false);
		showProgress();
		int cId = Integer.parseInt(cid);
		RecommendGoodsRequest request = new RecommendGoodsRequest();
		request.setPage(1);
		request.setRecommendCode(cId);
		new RequestTask2(request, this).start();
		// onResponse reads the list view and adapter created here.
		prepareView ();
	}
	
	private void prepareView () {
		findViewById(R.id.back).setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.goodds_list);

		mGoodsListView = mPullToRefreshListView.getAdapterView();
		// 去掉listview每个item之间的divider
		mGoodsListView.setDivider(null);

		// 初始不显示加载更多
		mPullToRefreshListView.setLoadMoreEnabled(false);

		mGoodsAdapter = new GoodsAdapter(this);
		
		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);
		TextView text = (TextView) findViewById(R.id.category_name);
		String name = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(name))
			text.setText(name);

		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.view_goods_list_header, null);
		// The header is added before setAdapter, which older ListView versions require.
		mGoodsListView.addHeaderView(mHeaderView);
		mGoodsListView.setAdapter(mGoodsAdapter);
	}
	
	private void getGoodsList(int page) {
		int cId = Integer.parseInt(cid);
		RecommendGoodsRequest request = new RecommendGoodsRequest();
		request.setPage(page);
		request.setRecommendCode(cId);
		new RequestTask2(request, this).start();

	}

    /**
     * Opened from a push, there may be no screen behind this one, so the main screen is started
     * before finishing.
     */
    private void doFinish () {
        if (mFromPush) {
            Intent intent = new Intent(this, MainActivityGroup.class);
            startActivity (intent);
        }
        finish();
    }

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		// A code of 0 means success, and only then is the result cast to the goods result type.
		boolean hasData = (result.code == 0 ? true : false);
		if (hasData) {
			RecommendGoodsResultBean resultBean = (RecommendGoodsResultBean) result;
			// An existing result that is not being pulled to refresh gets the new page appended,
			// for example page 2 after page 1. The first load or a refresh replaces the list and
			// reloads the banner instead.
			if (mRecommendGoodsResultBean != null
					&& !mPullToRefreshListView.isRefreshing()) {
				mRecommendGoodsResultBean.appendPage(resultBean);
			} else {
				mRecommendGoodsResultBean = resultBean;
				mGoodsAdapter.setGoodsList(mRecommendGoodsResultBean.goodsBeans);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.default_icon_category_tj)
						.showImageForEmptyUri(R.drawable.default_icon_category_tj)
						.showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory()
						.cacheOnDisc().build();
				ImageLoader.getInstance().displayImage(
						resultBean.pic,
						(ImageView) mHeaderView
								.findViewById(R.id.home_banner_img),
						options, ImageCacheConfig.getInstance());
			}
			mGoodsAdapter.notifyDataSetChanged();
			// 设置是否出现加载更多
			mPullToRefreshListView.setLoadMoreEnabled(resultBean.goodsBeans.size() == 10);
		} else {
			// The failed view and toast appear only when nothing has loaded yet; a failed later
			// page leaves the shown list as it is.
			if (mRecommendGoodsResultBean == null) {
    			showLoadFailedView();
				App.showShortToast(result.msg);
    		}
		}
		// Both indicators are stopped on success and failure alike, so neither spinner stays
		// visible.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();
	}
	

	@Override
	public void onReload() {
		// Starts over from page 1 with the progress indicator, as onCreate does.
		super.onReload();
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		// Without a loaded result there is no page number to continue from, so load-more is
		// switched off.
		if (mRecommendGoodsResultBean != null)
			getGoodsList(mRecommendGoodsResultBean.page + 1);
		else
			mPullToRefreshListView.setLoadMoreEnabled(false);
	}

	@Override
	public void onRefresh() {
		getGoodsList(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
        	TCAgent.onEvent(this, "商品列表_返回");
            doFinish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
        	TCAgent.onEvent(this, "商品列表_返回");
            doFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
