/*
 * Shows a two-pane category screen: a first-level list on the left, and on the right the
 * second-level entries laid out two per row, under a header of recommended ads once those arrive.
 * The category tree comes from App.categoryResult, or is fetched through CategoryLoadCallback,
 * which calls setCategoryValues once the data is ready. setCategoryValues fills the first-level
 * list, selects position 0 and requests recommendations. When the recommendation response arrives,
 * onResponse puts an entry with id -1 at the top and selects it again. Each selection rebuilds the
 * right pane through setHeaderVaules, and taps open search, a goods list or an ad target.
 */
package com.daldalia.hai360.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.CategoryRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.daldalia.hai360.request.SearchAdRequest;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CategoryBean;
import com.daldalia.hai360.bean.RecommendResultBean;
import com.daldalia.hai360.bean.SecondaryCategoryData;
import com.daldalia.hai360.goods.GoodsListActivity;
import com.daldalia.hai360.goods.SearchActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 分类界面
 */
public class CategoryActivity extends BaseItemActivity implements
                                                       View.OnClickListener, AdapterView.OnItemClickListener, ResponseCallback {
    /**
     * 分类 列表
     */
    private ListView mCategoryListView;

    /**
     * 分类adapter
     */
    private CategoryAdapter mCategoryAdapter;

    /**
     * 二级菜单列表
     */
    private ListView mSecondaryListView;

    /**
     * 二级菜单
     */
    private LinearLayout mHeaderView;

    /**
     * 二级菜单adapter
     */
    private SecondaryCategoryAdapter mSecondaryCategoryAdapter;

    /**
     * 推荐类目
     */
    private RecommendResultBean mCategoryRecommendResultBean;

    /**
     * 推荐类目头部 的adapter
     */
    private RecommendHeaderAdapter mHeaderAdapter;

    // 初始化向应父类方法
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        prepareView();

        // App.categoryResult is shared across the process, so once an earlier load has filled it
        // the screen is built at once without a network request.
        if (App.categoryResult == null) {
            // 加载分类信息
            showProgress();
            getAppCategory();
        } else {
            setCategoryValues();
        }
    }

    /**
     * 初始化界面
     */
    private void prepareView() {
        mCategoryListView = (ListView) findViewById(R.id.category_list);
        mSecondaryListView = (ListView) findViewById(R.id.category_level_list);
        mCategoryListView.setOnItemClickListener(this);

        // The header is inflated once with no parent and kept; setHeaderVaules empties it, refills
        // it and re-attaches it for every selection.
        mHeaderView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_category_header, null);
        final View searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(this);
    }

    /**
     * 设置一级、二级菜单
     */
    final void setCategoryValues() {
        // 显示一级菜单
        mCategoryAdapter = new CategoryAdapter(this, App.categoryResult.categoryBeans);
        // The adapter holds the same list object as App.categoryResult, so the entry prepended in
        // onResponse also stays in the shared result.
        mCategoryListView.setAdapter(mCategoryAdapter);
        // 显示二级菜单
        onItemClick(null, null, 0, 0);

        // 加载推荐分类
        final SearchAdRequest request = new SearchAdRequest();
        // The response comes back to this activity's onResponse, not to CategoryLoadCallback.
        new RequestTask2(request, this).start();
    }

    /**
     * 设置header的值
     *
     * @param selectedId 头部选择的类目id值
     */
    private void setHeaderVaules(final int selectedId) {
        // Until the recommendation response has succeeded, no header is built and only the
        // second-level rows are shown.
        if (mCategoryRecommendResultBean != null) {
            // 重新设置adapter为null,以便更新item值
            mSecondaryListView.setAdapter(null);
            // 移除,重新添加header
            mSecondaryListView.removeHeaderView(mHeaderView);
            // The old ad views are removed so that views from the previous selection do not pile
            // up in the header.
            mHeaderView.removeAllViews();
            // 给header的view添加数据
            mHeaderAdapter.setSelectedId(selectedId);
            // getCount must run before getView, because getCount rebuilds the filtered ad list
            // that getView reads for the current selectedId.
            final int count = mHeaderAdapter.getCount();
            for (int i = 0; i < count; i++) {
                mHeaderView.addView(mHeaderAdapter.getView(i, null, null));
            }
            // 添加
            mSecondaryListView.addHeaderView(mHeaderView);
        }

        // 设置item
        mSecondaryListView.setAdapter(mSecondaryCategoryAdapter);
        // 置顶
        mSecondaryListView.setSelection(0);
        // 更新
        mSecondaryCategoryAdapter.notifyDataSetChanged();

        /**
        * 分类-1级
        */
        TCAgent.onEvent(this, "分类-1级");
    }

    /**
     * 加载全部分类
     */
    private void getAppCategory() {
        // Progress stays up until CategoryLoadCallback dismisses it, whether the load succeeds or
        // fails.
        showProgress();
        final CategoryLoadCallback callback = new CategoryLoadCallback(this);
        final CategoryRequest categoryRequest = new CategoryRequest();
        new RequestTask2(categoryRequest, callback).start();
    }

    /**
     * Called to retry after a failed load; this fetches the full category tree again.
     */
    @Override
    public void onReload() {
        // 重新加载
        super.onReload();
        showProgress();
        getAppCategory();
    }

    // 设置二级菜单
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // This is also called directly with null views, so only position may be used here.
        mCategoryAdapter.setSelectedPosition(position);
        // 通知一级菜单更新
        mCategoryAdapter.notifyDataSetChanged();
        // 设置第二级菜单
        final CategoryBean bean = mCategoryAdapter.getSelectedCategory();

        // 设置二级菜单的adapter
        mSecondaryCategoryAdapter = new SecondaryCategoryAdapter(this, bean.categoryDatas, this);

        // The recommended entry has id -1, so selecting it makes the header show every ad, and any
        // other id shows only the ads whose url matches it.
        setHeaderVaules(bean.id);
    }

    @Override
    public void onClick(final View v) {

        // Only the search box and the two halves of each second-level row have this activity as
        // their click listener.
        switch (v.getId()) {
            // 搜索
            case R.id.search_edit: {
                // 跳转到搜索界面
                final Intent intent = new Intent(this, SearchActivity.class);
                // 已打开的搜索界面移到前台
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // 开启搜索界面
                startActivity(new Intent(intent));

                /**
                * 分类-搜索 事件
                */
                TCAgent.onEvent(this, "分类-搜索");
                break;
            }

            case R.id.left_click:
            case R.id.right_click: {

                // SecondaryCategoryAdapter sets this tag to the SecondaryCategoryData shown in the
                // tapped half of the row.
                final SecondaryCategoryData categoryData = (SecondaryCategoryData) v.getTag();
                final Intent intent = new Intent(this, GoodsListActivity.class);
                intent.putExtra("cid", categoryData.id);
                intent.putExtra("title", categoryData.name);
                // The whole category tree is passed along as an extra, so the goods list receives
                // it with the intent.
                intent.putExtra("category", App.categoryResult);

                startActivity(intent);

                /**
                 * 分类-2级 事件
                 */
                TCAgent.onEvent(this, "分类-2级", categoryData.name);
                break;
            }
            default:
                break;
        }
    }

    // 响应 请求推荐类目
    @Override
    public void onResponse(final BaseResultBean resultBean) {
        // A code of 0 means success; any other code leaves the first-level list without a
        // recommended entry and the right pane without a header.
        final boolean isSuccess = resultBean.code == 0;
        if (isSuccess) {
            mCategoryRecommendResultBean = (RecommendResultBean) resultBean;

            // 将推荐类目加入到一级菜单中
            final CategoryBean bean = new CategoryBean();
            bean.name = "推荐类目";
            // The id -1 marks the recommended entry; prependBean uses it to avoid adding the entry
            // twice, and RecommendHeaderAdapter uses it to show all ads.
            bean.id = -1;
            bean.categoryDatas = mCategoryRecommendResultBean.categories;
            // Nothing is added if the list is empty or already starts with an entry of id -1, as
            // it does when App.categoryResult was filled by an earlier visit.
            mCategoryAdapter.prependBean(bean);
            mCategoryAdapter.notifyDataSetChanged();

            // The header adapter must exist before the call below, because setHeaderVaules uses it
            // as soon as mCategoryRecommendResultBean is non-null.
            mHeaderAdapter = new RecommendHeaderAdapter(this, mCategoryRecommendResultBean);
            // 设置二级菜单
            onItemClick(null, null, 0, 0);
        }
    }
}
