/*
 * Shows a paged, sortable list of goods for a category id, a search keyword or both, all taken
 * from the launching intent. A slide-in category picker is added only when a category tree is
 * passed in. Every request goes through getGoodsList, and onResponse either replaces the adapter's
 * data (first load or pull-to-refresh) or appends the next page. Sort changes from the radio tabs
 * or the arrow buttons update sort, redraw the arrows and reload from page 1 through
 * resetArrowStatus. Back, by key or by button, goes through doFinish, which opens the main screen
 * first when this screen came from a push.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.request.GoodsListParams;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CategoryResultBean;
import com.daldalia.hai360.bean.GoodsListResultBean;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ResponseCallback, OnLoadMoreListener, OnRefreshListener {
	ListView mGoodsListView;
	PullToRefreshListView  mPullToRefreshListView;
	View mEmptyView;
	private RadioGroup mSortGroup;
	private Button[] mButtons;

	private CategoryResultBean mCategoryResultBean;

	View mCategoryContentView;
	private ListView mCategoryListView;
	ListView mSecondaryListView;
    
	/**
	 * Category id sent with every request; -1 when the intent carries no "cid".
	 */
	int cid;
	private String keyword;
	/**
	 * Sort key sent with every request: null or "" for the default order, otherwise sale_up,
	 * sale_down, sell_price_up or sell_price_down.
	 */
	private String sort;
	
	CategoryAdapter mCategoryAdapter;
	SecondaryCategoryAdapter mSecondaryCategoryAdapter;
     
	View mFialedView;
	
	View mAnimView;

	/**
	 * Result holding every page loaded so far. It is null until the first successful response,
	 * which is how onResponse and onLoadMore tell a first load from a later page.
	 */
	private GoodsListResultBean mGoodsListResultBean;

	private GoodsAdapter mGoodsAdapter;

	private boolean mFromPush;

	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);

		mFromPush = getIntent().getBooleanExtra("push", false);
		cid = getIntent().getIntExtra("cid", -1);
		keyword = getIntent().getStringExtra("keyword");
		sort = getIntent().getStringExtra("sort");
		title = getIntent().getStringExtra("title");

		mCategoryResultBean = (CategoryResultBean) getIntent()
				.getSerializableExtra("category");

		// The first page is requested before prepareView assigns the list and empty views.
		// onResponse reads those views, so it relies on the response arriving after onCreate
		// returns.
		showProgress();
		getGoodsList(1);
		prepareView();
	}

	private void prepareView() {
		// The search box appears only for keyword searches, and tapping it reopens the search
		// screen.
		if (!TextUtils.isEmpty(keyword)) {
			TextView searchEdit = (TextView) findViewById(R.id.search_edit);
			searchEdit.setText(keyword);
			searchEdit.setOnClickListener(this);
			searchEdit.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.reload).setOnClickListener(this);
		mEmptyView = findViewById(R.id.result_nil_view);

		mFialedView = findViewById(R.id.failed_view);
		mSortGroup = (RadioGroup) findViewById(R.id.sort_group);
		mSortGroup.setOnCheckedChangeListener(this);

		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.goodds_list);

		mGoodsListView = mPullToRefreshListView.getAdapterView();
		mGoodsListView.setDivider(null);

		// Load-more stays off until onResponse sees a full page.
		mPullToRefreshListView.setHasMore(false);

		mGoodsAdapter = new GoodsAdapter(this);

		mPullToRefreshListView.setOnLoadMoreListener(this);
		mPullToRefreshListView.setOnRefreshListener(this);

		mAnimView = findViewById(R.id.anim_view);
		findViewById(R.id.header_arrow).setOnClickListener(this);

		mCategoryContentView = findViewById(R.id.category_content_view);
		mCategoryListView = (ListView)findViewById(R.id.category_list);
		mSecondaryListView = (ListView)findViewById(R.id.category_level_list);

		mButtons = new Button[3];
		mButtons[0] = (Button) findViewById(R.id.btn0);
		mButtons[1] = (Button) findViewById(R.id.btn1);
		mButtons[2] = (Button) findViewById(R.id.btn2);

		mButtons[0].setOnClickListener(this);
		mButtons[1].setOnClickListener(this);
		mButtons[2].setOnClickListener(this);

		TextView categoryName = (TextView) findViewById(R.id.category_name);
		if (!TextUtils.isEmpty(title)){
			categoryName.setText(title);
		}

		// Without a category tree the arrow is hidden and the title ignores taps. The in and out
		// animations are loaded only in the else branch, which also wires the picker's tap
		// targets.
		if (mCategoryResultBean == null) {
			findViewById(R.id.header_arrow).setVisibility(View.INVISIBLE);
			categoryName.setClickable(false);
		} else {
			inAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in);
			outAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_out);
			findViewById(R.id.nil_content_view).setOnClickListener(this);
			categoryName.setOnClickListener(this);

			// drop the leading "all" entry (id -1)
			if(mCategoryResultBean.categoryBeans.get(0).id == -1){
				mCategoryResultBean.categoryBeans.remove(0);
			}

			initCategoryValues();
		}

		mGoodsListView.setAdapter(mGoodsAdapter);
	}

	private Animation inAnimation;
	Animation outAnimation;
	private void showCategory(){
		mCategoryContentView.setVisibility(View.VISIBLE);
		mAnimView.startAnimation(inAnimation);
	}

	/**
	 * setAnimationListener replaces any earlier listener, so repeated hides leave a single
	 * CategoryHideListener attached.
	 */
	void hideCategory(){
		mAnimView.startAnimation(outAnimation);
		outAnimation.setAnimationListener(new CategoryHideListener(this));
	}

	/**
	 * Selects the entry whose id equals cid, then passes that position to the primary-list click
	 * handler with null parent and view. The initial selection therefore takes the same path as a
	 * tap, and that handler must not use those two arguments.
	 */
	private void initCategoryValues(){
		mCategoryAdapter = new CategoryAdapter(this,mCategoryResultBean.categoryBeans);
		mCategoryAdapter.selectCategoryById(cid);
		mCategoryItemClickListener.onItemClick(null,null,mCategoryAdapter.getSelectedPosition(),0);
		mCategoryListView.setAdapter(mCategoryAdapter);
		mCategoryListView.setOnItemClickListener(mCategoryItemClickListener);
		mSecondaryListView.setOnItemClickListener(mSecondaryItemClickListener);
	}

	/**
	 * Builds a request from the current cid, keyword and sort plus the page number, where page 1
	 * is the first. This activity is the callback, so the result comes back through onResponse.
	 */
	private void getGoodsList(int page) {
		GoodsListParams params = new GoodsListParams();
		params.setCid(cid);
		params.setPage(page);
		params.setKeyword(keyword);
		params.setSort(sort);
		RequestTask2 requestTask = new RequestTask2(params,this);
		requestTask.start();
	}

	private void showResultEmptyMessage() {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		dismissProgress();
		// A success that arrives while mGoodsListResultBean is null, or while the pull view
		// reports refreshing, replaces the list. Both pull-down and sort changes set refreshing.
		// Any other success is appended as the next page.
		if (result.code == 0) {
			GoodsListResultBean listResultBean = (GoodsListResultBean) result;
			if (mGoodsListResultBean == null || mPullToRefreshListView.isRefreshing()) {
				mGoodsListResultBean = listResultBean;
				mGoodsAdapter.setGoodsList(mGoodsListResultBean.goodsBeans);
				if (mGoodsAdapter.getCount() == 0) {
					showResultEmptyMessage();
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
			} else {
				mGoodsListResultBean.append(listResultBean);
			}
			mGoodsAdapter.notifyDataSetChanged();
			// a full page of 10 means there may be more to load
			mPullToRefreshListView.setHasMore(listResultBean.goodsBeans.size() == 10);
		} else {
			// On failure the message is toasted. The full-screen failed view appears only when
			// nothing has loaded yet, so a failed next page keeps the rows already shown.
			App.showShortToast(result.msg);
			if (mGoodsListResultBean == null) {
				mFialedView.setVisibility(View.VISIBLE);
			}
		}
		
		// Both pull states are cleared whichever one started the request, including after a
		// failure.
		mPullToRefreshListView.onRefreshComplete();
		mPullToRefreshListView.onLoadMoreComplete();
	}

	@Override
	public void onReload() {
		mFialedView.setVisibility(View.GONE);
		showProgress();
		getGoodsList(1);
	}

	@Override
	public void onLoadMore() {
		// The next page number comes from the stored result. With nothing loaded yet there is no
		// page to continue from, so load-more is switched off.
		if (mGoodsListResultBean != null) {
			getGoodsList(mGoodsListResultBean.page + 1);
		} else {
			mPullToRefreshListView.setHasMore(false);
		}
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
		case R.id.btn1:
			// btn1 flips between sale_down and sale_up, starting at sale_down from any other sort;
			// btn2 does the same for price, starting at sell_price_down. resetArrowStatus then
			// reloads from page 1.
			if (TextUtils.equals(sort, "sale_down")) {
				sort = "sale_up";
				TCAgent.onEvent(this, "商品列表_排序", "销量升序");
			} else {
				sort = "sale_down";
				TCAgent.onEvent(this, "商品列表_排序", "销量降序");
			}
			resetArrowStatus();
			mGoodsListView.setSelection(0);
			break;
		case R.id.btn2:
			if (TextUtils.equals(sort, "sell_price_down")) {
				sort = "sell_price_up";
				TCAgent.onEvent(this, "商品列表_排序", "价格升序");
			} else {
				sort = "sell_price_down";
				TCAgent.onEvent(this, "商品列表_排序", "价格降序");
			}
			resetArrowStatus();
			mGoodsListView.setSelection(0);
			break;
		case R.id.reload:
			onReload();
			break;
		case R.id.search_edit:
			Intent intent = new Intent(this,SearchActivity.class);
			// REORDER_TO_FRONT moves an existing search screen forward instead of stacking a new
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.nil_content_view:
			hideCategory();
            break;
		case R.id.header_arrow:
		case R.id.category_name:
			// The arrow and the title both toggle the picker according to the panel's current
			// visibility.
			if(mCategoryContentView.getVisibility() == View.VISIBLE){
				hideCategory();
			} else {
				showCategory();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Relies on radio0, radio1 and radio2 having consecutive ids in that order, so that index is
		// 0, 1 or 2.
		int index = checkedId - R.id.radio0;
		for (int i = 0; i < 3; i++) {
			mButtons[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
		// Tabs 1 and 2 toggle like the buttons, but from any other sort tab 2 starts at
		// sell_price_up, while btn2 starts at sell_price_down. Tab 0 sets sort to "" for the
		// default order.
		if (index == 1) {
			if (TextUtils.equals(sort, "sale_down")) {
				sort = "sale_up";
			} else {
				sort = "sale_down";
			}
		} else if (index == 2) {
			if (TextUtils.equals(sort, "sell_price_up")) {
				sort = "sell_price_down";
			} else {
				sort = "sell_price_up";
			}
		} else {
			sort = "";
			mGoodsListView.setSelection(0);
		}
		resetArrowStatus();
	}

	/**
	 * Removes the arrows from all three buttons and draws an up or down arrow on the button
	 * matching sort; "" draws none. It then requests page 1 and puts the pull view into
	 * refreshing, so the reply replaces the list in onResponse.
	 */
	private void resetArrowStatus() {
		for (int i = 0; i < 3; ++i) {
			mButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (TextUtils.equals(sort, "sale_up")) {
			mButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.price_up_pre, 0);
		} else if (TextUtils.equals(sort, "sale_down")) {
			mButtons[1].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down_pre, 0);
		} else if (TextUtils.equals(sort, "sell_price_up")) {
			mButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up_pre, 0);
		} else if (TextUtils.equals(sort, "sell_price_down")) {
			mButtons[2].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down_pre, 0);
		}
		onRefresh();
		mPullToRefreshListView.setRefreshing();
	}

	private void doFinish() {
		// When opened from a push, the main screen is started before this one finishes, so closing
		// lands there.
		if (mFromPush) {
			startActivity(new Intent(this, MainActivityGroup.class));
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and takes the same path as the back button, including
		// the analytics event. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TCAgent.onEvent(this, "商品列表_返回");
			doFinish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * These listeners are instance-field initializers, so they already exist when onCreate reaches
	 * initCategoryValues, even though they are declared last.
	 */
	private AdapterView.OnItemClickListener mSecondaryItemClickListener = new SecondaryItemClickListener(this);
	private AdapterView.OnItemClickListener mCategoryItemClickListener = new CategoryItemClickListener(this);
}
