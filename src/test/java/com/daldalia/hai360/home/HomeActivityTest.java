/*
 * Drives the home screen inside MainActivityGroup. startHome waits until the slider, channels,
 * floors and goods all report load status 1 and the list has stopped refreshing. The first test
 * taps each section and checks the started screen, then pages the goods forward and pulls to
 * refresh. The second stops the server and trims the saved channel list to two entries. It then
 * starts again and checks that the saved feed shows straight after setup and is kept when every
 * request fails.
 */
package com.daldalia.hai360.home;

import static com.daldalia.hai360.goods.Screens.answerRequests;
import static com.daldalia.hai360.goods.Screens.pullDown;
import static com.daldalia.hai360.goods.Screens.started;
import static com.daldalia.hai360.goods.Screens.tapLoadMore;
import static com.daldalia.hai360.goods.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.ChannelResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.goods.SearchActivity;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends ServerTestBase {
	private static HomeActivity startHome() throws InterruptedException {
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		// HomeActivity runs as the group's current child activity, not as its own top-level
		// screen.
		HomeActivity home = (HomeActivity) group.getLocalActivityManager().getCurrentActivity();
		waitFor("the home feed", () -> home.mSliderLoadStatus == 1 && home.mChannelLoadStatus == 1
				&& home.mFloorLoadStatus == 1 && home.mGoodsLoadStatus == 1 && !home.mPullToRefreshListView.isRefreshing());
		return home;
	}

	private static ViewGroup floors(HomeActivity home) {
		return (ViewGroup) home.mHeaderView.findViewById(R.id.floor_content_view);
	}

	@Test
	public void theHomeShowsItsFeedAndOpensWhatIsTapped() throws Exception {
		HomeActivity home = startHome();
		assertEquals(3, home.mGalleryIndicator.getCount());
		assertEquals(4, home.mChannelListView.getAdapter().getCount());
		assertEquals(3, floors(home).getChildCount());
		// First page: three slider ads, four channels, three floors and ten goods.
		assertEquals(10, home.mGoodsAdapter.getCount());

		// Each ad opens the screen its view names.
		home.mSliderGallery.performItemClick(null, 4, 0);
		assertEquals("2", started(AdCollectGoodsActivity.class).getStringExtra("cid"));
		waitFor("the channels", () -> home.mChannelListView.getChildCount() == 4);
		home.mChannelListView.getChildAt(1).performClick();
		assertEquals("g8", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
		floors(home).getChildAt(1).findViewById(R.id.item_floor_left).performClick();
		assertEquals("g11", started(GoodsDetailActivity.class).getStringExtra("goods_id"));
		ListView list = (ListView) home.mPullToRefreshListView.getAdapterView();
		// Position 0 is the header holding the slider, channels and floors, so after scrolling to
		// 1, child 0 is the first goods row and matches adapter item 0.
		list.setSelection(1);
		waitFor("the goods rows", () -> list.getFirstVisiblePosition() == 1);
		list.getChildAt(0).findViewById(R.id.to_detail).performClick();
		Intent detail = started(GoodsDetailActivity.class);
		assertEquals(((GoodsBean) home.mGoodsAdapter.getItem(0)).goodsId, ((GoodsBean) detail.getSerializableExtra("goods")).goodsId);
		home.findViewById(R.id.search_edit).performClick();
		started(SearchActivity.class);

		tapLoadMore(home.mPullToRefreshListView);
		// Load-more appends the second page: 10 goods become 13.
		waitFor("the second page", () -> home.mGoodsAdapter.getCount() == 13);
		// The pull is only tried from the top of the list, after scrolling back.
		list.setSelection(0);
		waitFor("the top", () -> list.getFirstVisiblePosition() == 0);
		pullDown(home.mPullToRefreshListView);
		// A refresh replaces the list with the first page, so 13 drops back to 10.
		waitFor("the refresh", () -> home.mGoodsAdapter.getCount() == 10);
		answerRequests();
	}

	@Test
	public void theLastFeedShowsAtOnceOnTheNextStart() throws Exception {
		HomeActivity last = startHome();
		// With the server stopped, every request from the next start fails.
		server.stop();
		// two channels were saved: their cells stay as high as the strip
		ChannelResultBean channels = (ChannelResultBean) new ChannelResultBean().loadFromCache(last);
		// Removing entries 2 and 3 leaves two of the four channels, which are saved back to the
		// cache.
		channels.channel.subList(2, 4).clear();
		channels.saveToCache(last);

		// Counts are checked straight after setup with no waiting, so they come from the cache.
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		HomeActivity home = (HomeActivity) group.getLocalActivityManager().getCurrentActivity();
		assertEquals(3, home.mGalleryIndicator.getCount());
		assertEquals(2, home.mChannelListView.getAdapter().getCount());
		View cell = home.mChannelListView.getAdapter().getView(1, null, home.mChannelListView);
		// Each remaining cell's height equals the strip's height.
		assertEquals(home.mChannelListView.getLayoutParams().height, cell.getLayoutParams().height);
		assertEquals(3, floors(home).getChildCount());
		assertEquals(10, home.mGoodsAdapter.getCount());
		// Offline, every section fails and the saved feed stays.
		answerRequests();
		// After the failed goods request, its status is 3 and the adapter still holds the ten
		// saved goods.
		assertEquals(3, home.mGoodsLoadStatus);
		assertEquals(10, home.mGoodsAdapter.getCount());
	}
}
