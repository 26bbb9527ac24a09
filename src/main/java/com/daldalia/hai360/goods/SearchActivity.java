/*
 * Search screen with two tabs: past keywords from SearchHistoryManager, and hot keywords shown
 * first from cache and then from a fresh request. Choosing a hot keyword or a list row, or
 * submitting typed text, goes through doSearch. doSearch opens GoodsListActivity for the trimmed
 * keyword, records the keyword in history and switches back to the tab views. Back and the action
 * button fade the content out.
 */
package com.daldalia.hai360.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.HotKeywordParams;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.HotKeywordResultBean;
import com.tendcloud.tenddata.TCAgent;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, android.widget.RadioGroup.OnCheckedChangeListener,
		ResponseCallback {
	View mClearBtn;
	HotKeywordResultBean mHotKeywordResultBean;
	GridView mGridView;
	ListView mHistoryListView;
	private View mFooterClearView;
	private SearchHistoryAdapter mHistoryAdapter;
	RadioGroup mRadioGroup;
	private HotKeywordAdapter mHotKeywordAdapter;
	ListView mRecommendListView;
	SearchHistoryAdapter mRecommendHistoryAdapter;
	private EditText mSearchEditText;
	private TextView mActionBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		// The hot keyword request starts before prepareView creates mHotKeywordAdapter, which
		// onResponse updates, so it relies on the response arriving after onCreate returns.
		HotKeywordParams parmas = new HotKeywordParams();
		RequestTask2 requestTask = new RequestTask2(parmas,this);
		requestTask.start();

		prepareView();

	}

	private void prepareView() {
		mRecommendListView = (ListView) findViewById(R.id.recommend_list);
		mRecommendListView.setOnItemClickListener(this);
		mRecommendHistoryAdapter = new SearchHistoryAdapter(this);
		mRecommendListView.setAdapter(mRecommendHistoryAdapter);

		mClearBtn = findViewById(R.id.clear_keyword_btn);
		mClearBtn.setOnClickListener(this);

		mFooterClearView = LayoutInflater.from(this).inflate(R.layout.view_history_clear,null);
		mFooterClearView.findViewById(R.id.clear_history).setOnClickListener(this);
		mHistoryListView = (ListView) findViewById(R.id.history_list);
		mHistoryListView.setOnItemClickListener(this);
		
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions.
		mHistoryListView.addFooterView(mFooterClearView);
		
		mHistoryAdapter = new SearchHistoryAdapter(this);
		mHistoryAdapter.limitToTen();
		mHistoryAdapter
				.setKeywords(SearchHistoryManager.getInstance().getKeywordDatas());
		mHistoryListView.setAdapter(mHistoryAdapter);
		// The clear-history footer is hidden, keeping its space, while the history is empty.
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
		
		mGridView = (GridView) findViewById(R.id.hot_grid);
		mHotKeywordAdapter = new HotKeywordAdapter(this, this);
		// cached hot keywords from the last successful request
		mHotKeywordResultBean = (HotKeywordResultBean) new HotKeywordResultBean().loadFromCache(this);
		// When the cache yields nothing, the grid starts empty until onResponse fills it.
		if (mHotKeywordResultBean != null) {
			mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
		}
		mGridView.setAdapter(mHotKeywordAdapter);
		mSearchEditText = (EditText) findViewById(R.id.search_edit);
		mSearchEditText.addTextChangedListener(mTextWatcher);
		mActionBtn = (TextView) findViewById(R.id.action_btn);
		mActionBtn.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.search_tab);
		mRadioGroup.setOnCheckedChangeListener(this);

		doInAnimation();

		mSearchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private TextWatcher mTextWatcher = new SearchTextWatcher(this);

	/**
	 * The label names the analytics event for where the search came from. Blank or whitespace-only
	 * text only shows a toast.
	 */
	final void doSearch(String event_label){
		String keyword = mSearchEditText.getText().toString().trim();
		if(TextUtils.isEmpty(keyword)){
			App.showShortToast("请输入关键字");	
		} else {
			TCAgent.onEvent(this, event_label, keyword);
			Intent intent = new Intent(this,GoodsListActivity.class);
			// REORDER_TO_FRONT moves an existing goods list forward instead of creating a new one.
			// The keyword serves as both the search term and the title.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("keyword", keyword);
			intent.putExtra("title", keyword);
			startActivity(intent);
			// The keyword is saved before the history adapter refreshes, and the footer visibility
			// is recomputed from the new history count.
			SearchHistoryManager.getInstance().addKeyword(keyword);
			SearchHistoryManager.getInstance().save();
			mHistoryAdapter.notifyDataSetChanged();
			mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
			// The recommend list is hidden and the tabs shown again. The checked tab then picks
			// history or the hot grid, as in onCheckedChanged.
			mRecommendListView.setVisibility(View.GONE);
			mRadioGroup.setVisibility(View.VISIBLE);
			int id = mRadioGroup.getCheckedRadioButtonId();
			mHistoryListView.setVisibility(id==R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
			mGridView.setVisibility(id==R.id.radio0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	private void doInAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(300);
		findViewById(R.id.search_content_view).startAnimation(anim);
	}

	/**
	 * Fades out in 200 ms, quicker than the 300 ms fade-in used on open.
	 */
	private void doOutAnimation() {
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(200);
		findViewById(R.id.search_content_view).startAnimation(anim);
		anim.setAnimationListener(new SearchFadeOutListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fade-out starts, but the key still goes on to the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doOutAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(BaseResultBean result) {
		// Only successful responses are used, and each is cached for the next visit. A failure
		// leaves the cached keywords in place.
		if (result.code == 0) {
			mHotKeywordResultBean = (HotKeywordResultBean) result;
			mHotKeywordResultBean.saveToCache(SearchActivity.this);
			mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
			mHotKeywordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// action_btn is a TextView, so its id check must stay ahead of the instanceof test that
		// treats any other TextView as a hot keyword cell.
		if (v.getId() == R.id.action_btn) {
			doOutAnimation();
		} else if (v.getId() == R.id.clear_history) {
			SearchHistoryManager.getInstance().clearHistory();
			SearchHistoryManager.getInstance().save();
			mHistoryAdapter.notifyDataSetChanged();
			mFooterClearView.setVisibility(View.INVISIBLE);
			mHistoryAdapter.notifyDataSetChanged();
		} else if (v instanceof TextView) {
			// hot keyword item
			String keyword = ((TextView)v).getText().toString().trim();
			// The watcher is detached while the text is set, so the search box's typing handler
			// does not run for this programmatic change.
			mSearchEditText.removeTextChangedListener(mTextWatcher);
			mSearchEditText.setText(keyword);
			mSearchEditText.setSelection(keyword.length());
			mSearchEditText.addTextChangedListener(mTextWatcher);
			doSearch("搜索_热门");
		} else if (v.getId() == R.id.clear_keyword_btn) {
			mSearchEditText.removeTextChangedListener(mTextWatcher);
			mSearchEditText.setText("");
			mSearchEditText.addTextChangedListener(mTextWatcher);
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0 shows history and any other tab shows the hot grid; INVISIBLE keeps both in the
		// layout.
		mHistoryListView.setVisibility(checkedId == R.id.radio0 ? View.VISIBLE
				: View.INVISIBLE);
		mGridView.setVisibility(checkedId == R.id.radio0 ? View.INVISIBLE
				: View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Serves both the history and recommend lists, whose rows hold the keyword in
		// R.id.keyword. Unlike the hot keyword path, the text watcher stays attached while the
		// text is set.
		String keyword = ((TextView)view.findViewById(R.id.keyword)).getText().toString().trim();
		mSearchEditText.setText(keyword);
		mSearchEditText.setSelection(keyword.length());
		doSearch("搜索_历史搜索");
	}
}
