/*
 * Builds the home screen: a pull-to-refresh goods list whose header holds an auto-flinging ad
 * slider, a channel strip and floors. Four sections (slider, channel, floor and recommended goods)
 * each load through a RequestTask2 and report to their own response handler. Per-section status
 * fields record whether data came from cache, succeeded or failed. Cached results are shown first
 * on create, and pull-to-refresh reloads every section. onReload retries only the header sections
 * not yet loaded successfully, and load more requests the next goods page.
 */
package com.daldalia.hai360.home;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseItemActivity;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.bean.ChannelResultBean;
import com.daldalia.hai360.bean.FloorResultBean;
import com.daldalia.hai360.bean.RecommendGoodsResultBean;
import com.daldalia.hai360.bean.SliderResultBean;
import com.daldalia.hai360.goods.GoodsAdapter;
import com.daldalia.hai360.goods.SearchActivity;
import com.daldalia.hai360.request.ChannelRequest;
import com.daldalia.hai360.request.IndexFloorRequest;
import com.daldalia.hai360.request.IndexSliderRequest;
import com.daldalia.hai360.request.RecommendGoodsRequest;
import com.daldalia.hai360.request.RequestTask2;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.OnRefreshListener;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;
import kim.widget.HorizontalListView;

public class HomeActivity extends BaseItemActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, OnLoadMoreListener, OnRefreshListener {

    PullToRefreshListView mPullToRefreshListView;
    private ListView mGoodsListView;
    HorizontalListView mChannelListView;
    FlingGallery mSliderGallery;
    GalleryIndicator mGalleryIndicator;

    View mHeaderView;

    ChannelAdapter mChannelAdapter;
    SliderAdapter mSliderAdapter;
    FloorAdapter mFloorAdapter;
    GoodsAdapter mGoodsAdapter;

    RecommendGoodsResultBean mIndexGoodsResultBean;

    /**
     * Per-section load state holding one of the four constants below; onReload skips a section
     * only when it is LOAD_SUCCEED, and resetNetStatus warns only when all four are LOAD_FAILED.
     */
    int mGoodsLoadStatus;
    int mChannelLoadStatus;
    int mSliderLoadStatus;
    int mFloorLoadStatus;

    private final static int UNSTART_LOAD = 0;
    final static int LOAD_SUCCEED = 1;
    private final static int CACHE_DATA = 2;
    final static int LOAD_FAILED = 3;

    /**
     * Each handler is built with this activity and reused for every request of its section, the
     * cached-data replay in initData included.
     */
    private ResponseCallback mChannelListener = new ChannelResponseHandler(this);

    private ResponseCallback mSliderListener = new SliderResponseHandler(this);

    private ResponseCallback mFloorListener = new FloorResponseHandler(this);

    private ResponseCallback mGoodsListener = new RecommendGoodsResponseHandler(this);

    /**
     * Set true before every page-1 goods request in initData, onReload and onRefresh; onLoadMore
     * leaves it unchanged.
     */
    boolean mRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys adjust the voice call stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        setContentView(R.layout.activity_home);
        prepareView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto fling runs only between onResume and onPause, so the slider stops moving when the
        // screen is not visible.
        mSliderGallery.enableAutoFling();
    }

    @Override
    public void onPause() {
        mSliderGallery.disableAutoFling();
        super.onPause();
    }

    @Override
    public void onReload() {
        super.onReload();
        if (mChannelLoadStatus != LOAD_SUCCEED) {
            ChannelRequest channelRequest = new ChannelRequest();
            new RequestTask2(channelRequest, mChannelListener).start();
        }
        if (mSliderLoadStatus != LOAD_SUCCEED) {
            IndexSliderRequest sliderRequest = new IndexSliderRequest();
            new RequestTask2(sliderRequest, mSliderListener).start();
        }
        if (mFloorLoadStatus != LOAD_SUCCEED) {
            IndexFloorRequest floorRequest = new IndexFloorRequest();
            new RequestTask2(floorRequest, mFloorListener).start();
        }

        mPullToRefreshListView.setRefreshing();
        mRefreshing = true;
        RecommendGoodsRequest goodsRequest = new RecommendGoodsRequest();
        goodsRequest.setPage(1);
        goodsRequest.setRecommendCode(1);
        new RequestTask2(goodsRequest, mGoodsListener).start();
    }

    private void prepareView() {
        // Inflated with a null parent because the header is attached to the list through
        // addHeaderView rather than to a layout.
        mHeaderView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.view_home_header, null);
        mChannelListView = (HorizontalListView) mHeaderView.findViewById(R.id.channel_list);

        mSliderGallery = (FlingGallery) mHeaderView.findViewById(R.id.home_slider);
        mSliderGallery.setOnItemClickListener(this);
        mSliderGallery.setOnItemSelectedListener(this);
        mGalleryIndicator = (GalleryIndicator) mHeaderView.findViewById(R.id.home_slider_indicator);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.home_goods_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);

        mGoodsListView = mPullToRefreshListView.getAdapterView();
        mPullToRefreshListView.setLoadMoreEnabled(false);
        mGoodsListView.setDivider(null);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        mGoodsListView.addHeaderView(mHeaderView);
        mGoodsAdapter = new GoodsAdapter(this);
        mGoodsListView.setAdapter(mGoodsAdapter);

        findViewById(R.id.search_edit).setOnClickListener(this);
    }

    private void initData() {
        // Each section shows its cached result at once by passing it through the same handler a
        // network response would use, then marks itself CACHE_DATA and starts a fresh request.
        SliderResultBean sliderResultBean = (SliderResultBean) new SliderResultBean().loadFromCache(this);
        if (sliderResultBean != null) {
            mSliderListener.onResponse(sliderResultBean);
            // Set after the handler returns, so CACHE_DATA overrides any status the handler
            // assigned while replaying the cache.
            mSliderLoadStatus = CACHE_DATA;
        }

        IndexSliderRequest sliderRequest = new IndexSliderRequest();
        new RequestTask2(sliderRequest, mSliderListener).start();

        ChannelResultBean channelResultBean = (ChannelResultBean) new ChannelResultBean().loadFromCache(this);
        if (channelResultBean != null) {
            mChannelListener.onResponse(channelResultBean);
            mChannelLoadStatus = CACHE_DATA;
        }
        ChannelRequest channelRequest = new ChannelRequest();
        new RequestTask2(channelRequest, mChannelListener).start();

        FloorResultBean floorResultBean = (FloorResultBean) new FloorResultBean().loadFromCache(this);
        if (floorResultBean != null) {
            mFloorListener.onResponse(floorResultBean);
            mFloorLoadStatus = CACHE_DATA;
        }
        IndexFloorRequest floorRequest = new IndexFloorRequest();
        new RequestTask2(floorRequest, mFloorListener).start();

        mRefreshing = true;
        RecommendGoodsRequest goodsRequest = new RecommendGoodsRequest();
        goodsRequest.setPage(1);
        goodsRequest.setRecommendCode(1);
        // The goods request starts before the goods cache is read, and the cached list is bound
        // without going through the goods handler.
        new RequestTask2(goodsRequest, mGoodsListener).start();

        RecommendGoodsResultBean goodsResultBean =
                (RecommendGoodsResultBean) new RecommendGoodsResultBean().loadFromCache(this);
        if (goodsResultBean != null) {
            mGoodsLoadStatus = CACHE_DATA;
            // The refreshing indicator is shown over the cached list while the page-1 request is
            // still running.
            mPullToRefreshListView.setRefreshing();
            mGoodsAdapter.setGoodsList(goodsResultBean.goodsBeans);
        }

    }

    /**
     * Shows the network warning only when all four sections are LOAD_FAILED; one successful or
     * cached section suppresses it. Synchronized, so concurrent callers check the four fields one
     * at a time.
     */
    final synchronized void resetNetStatus() {
        if (mChannelLoadStatus == LOAD_FAILED && mSliderLoadStatus == LOAD_FAILED
                && mFloorLoadStatus == LOAD_FAILED && mGoodsLoadStatus == LOAD_FAILED) {
            App.showLongToast("网络连接不可用，请稍后重试.");
        }
    }

    @Override
    public void onLoadMore() {
        // The next page is the last received page plus one, for example 3 after page 2; before any
        // goods result has been stored, load more is switched off and the pending load marked
        // complete.
        if (mIndexGoodsResultBean != null) {
            int page = mIndexGoodsResultBean.page + 1;
            TCAgent.onEvent(this, "首页_加载页数", String.valueOf(page));

            RecommendGoodsRequest goodsRequest = new RecommendGoodsRequest();
            goodsRequest.setPage(page);
            goodsRequest.setRecommendCode(1);
            new RequestTask2(goodsRequest, mGoodsListener).start();
        } else {
            mPullToRefreshListView.setLoadMoreEnabled(false);
            mPullToRefreshListView.onLoadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        mRefreshing = true;

        // All statuses go back to UNSTART_LOAD before the requests start, so a later onReload
        // re-requests any section whose fresh load has not succeeded yet.
        mChannelLoadStatus = UNSTART_LOAD;
        mFloorLoadStatus = UNSTART_LOAD;
        mGoodsLoadStatus = UNSTART_LOAD;
        mSliderLoadStatus = UNSTART_LOAD;

        RecommendGoodsRequest goodsRequest = new RecommendGoodsRequest();
        goodsRequest.setPage(1);
        goodsRequest.setRecommendCode(1);
        new RequestTask2(goodsRequest, mGoodsListener).start();

        ChannelRequest channelRequest = new ChannelRequest();
        new RequestTask2(channelRequest, mChannelListener).start();

        IndexSliderRequest sliderRequest = new IndexSliderRequest();
        new RequestTask2(sliderRequest, mSliderListener).start();

        IndexFloorRequest floorRequest = new IndexFloorRequest();
        new RequestTask2(floorRequest, mFloorListener).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_edit:
            Intent intent = new Intent(this, SearchActivity.class);
            // REORDER_TO_FRONT brings an existing search screen forward instead of stacking a
            // second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(new Intent(intent));
            TCAgent.onEvent(this, "首页_搜索");
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The gallery position is reduced modulo the indicator's dot count, so position 7 with 3
        // dots selects dot 1.
        mGalleryIndicator.setSeletion(position % mGalleryIndicator.getCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The same modulo mapping as onItemSelected turns the gallery position into the slider ad
        // index.
        int imgPos = position % mGalleryIndicator.getCount();
        AdBean adBean = mSliderAdapter.getAd(imgPos);
        TCAgent.onEvent(this, "首页_广告", adBean.id + "");
        AdRouter.openAdTarget(adBean, this);
    }

}
