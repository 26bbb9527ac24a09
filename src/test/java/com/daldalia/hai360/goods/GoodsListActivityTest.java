/*
 * Drives GoodsListActivity under Robolectric, opened either for a category id or for a search
 * keyword, and reads the shown goods back out of its list view. Each test opens the screen through
 * openList, which waits for the first page. It then taps the sort buttons, the category picker,
 * load-more or a row's detail button. It waits for the pull-to-refresh list to stop refreshing
 * before checking counts, price order, arrow drawables or the screen that was started.
 */
package com.daldalia.hai360.goods;

import static com.daldalia.hai360.goods.Screens.answerRequests;
import static com.daldalia.hai360.goods.Screens.open;
import static com.daldalia.hai360.goods.Screens.started;
import static com.daldalia.hai360.goods.Screens.tapLoadMore;
import static com.daldalia.hai360.goods.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.request.CategoryRequest;
import com.daldalia.hai360.request.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoodsListActivityTest extends ServerTestBase {
	/**
	 * Builds and sets up the activity with the given intent, then advances the main looper until
	 * isLoading is false, so each test starts from a loaded first page. A page that never finishes
	 * fails after waitFor's 200 rounds of 50 ms, about ten seconds.
	 */
	private static GoodsListActivity openList(Intent intent) throws InterruptedException {
		GoodsListActivity list = open(GoodsListActivity.class, intent);
		waitFor("the first page", () -> !list.isLoading());
		return list;
	}

	private static Intent forCategory(int cid) throws InterruptedException {
		// post is the inherited request helper. Its answer is kept in the static
		// App.categoryResult and also passed in the intent as the "category" extra, next to the
		// "cid" to show and the header title.
		App.categoryResult = post(new CategoryRequest());
		return new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("cid", cid)
				.putExtra("title", "服饰").putExtra("category", App.categoryResult);
	}

	/**
	 * Walks every adapter position and keeps only GoodsBean items, so rows of any other type, such
	 * as a footer, are skipped. The counts asserted below are goods only.
	 */
	private static List<GoodsBean> goods(GoodsListActivity list) {
		List<GoodsBean> goods = new ArrayList<GoodsBean>();
		for (int i = 0; i < list.mGoodsListView.getCount(); i++) {
			if (list.mGoodsListView.getItemAtPosition(i) instanceof GoodsBean) {
				goods.add((GoodsBean) list.mGoodsListView.getItemAtPosition(i));
			}
		}
		return goods;
	}

	/**
	 * Returns as soon as the pull-to-refresh list is not refreshing, so this wait only proves the
	 * re-sort is done if the click's reload is still running or has already finished.
	 */
	private static void tapAndWait(GoodsListActivity list, int id) throws InterruptedException {
		list.findViewById(id).performClick();
		waitFor("the sorted list", () -> !list.mPullToRefreshListView.isRefreshing());
	}

	/**
	 * sellPriceRmb is held as a string; a value that is not a float throws NumberFormatException
	 * and fails the test.
	 */
	private static float price(GoodsBean goods) {
		return Float.parseFloat(goods.sellPriceRmb);
	}

	@Test
	public void aCategorySortsByPriceAndChangesThroughThePicker() throws Exception {
		// Category 40 yields six goods on its first page.
		GoodsListActivity list = openList(forCategory(40));
		assertEquals(6, goods(list).size());

		// radio2 sorts by price ascending. The pairwise check allows equal neighbours, so a list
		// such as 9.9, 9.9, 12 passes.
		tapAndWait(list, R.id.radio2);
		List<GoodsBean> up = goods(list);
		for (int i = 1; i < up.size(); i++) {
			assertTrue(price(up.get(i - 1)) <= price(up.get(i)));
		}
		// Tapping btn2 again reverses the order, so the first, cheapest item of the ascending list
		// must be the last of the descending one.
		tapAndWait(list, R.id.btn2);
		List<GoodsBean> down = goods(list);
		assertEquals(up.get(0).goodsId, down.get(down.size() - 1).goodsId);

		// The picker: another first level, then one of its leaves.
		list.findViewById(R.id.header_arrow).performClick();
		// The picker pane is visible straight after the click, but its second-level list fills
		// only once the looper runs, hence the wait.
		assertEquals(View.VISIBLE, list.mCategoryContentView.getVisibility());
		waitFor("the picker", () -> list.mSecondaryListView.getChildCount() > 0);
		((ListView) list.findViewById(R.id.category_list)).performItemClick(null, 0, 0);
		assertEquals(4, list.mSecondaryCategoryAdapter.getCount());
		list.mSecondaryListView.performItemClick(null, 1, 0);
		assertEquals("奶粉", ((TextView) list.findViewById(R.id.category_name)).getText().toString());
		// Choosing a leaf both closes the pane and reloads the list, so the wait needs both before
		// the goods are counted.
		waitFor("the milk powders", () -> !list.mPullToRefreshListView.isRefreshing()
				&& list.mCategoryContentView.getVisibility() == View.GONE);
		assertEquals(2, goods(list).size());

		// The first visible row's detail button starts GoodsDetailActivity with its GoodsBean in
		// the serializable "goods" extra. The check relies on child 0 showing goods(list).get(0).
		list.mGoodsListView.getChildAt(0).findViewById(R.id.to_detail).performClick();
		GoodsBean opened = (GoodsBean) started(GoodsDetailActivity.class).getSerializableExtra("goods");
		assertEquals(goods(list).get(0).goodsId, opened.goodsId);
	}

	@Test
	public void aKeywordLoadsMoreWhilePagesAreFullAndShowsTheEmptyResult() throws Exception {
		// Keyword "0" matches eleven goods: a full first page of ten, then a second page of one.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("keyword", "0");
		GoodsListActivity list = openList(intent);
		assertEquals(10, goods(list).size());
		tapLoadMore(list.mPullToRefreshListView);
		waitFor("the second page", () -> goods(list).size() == 11);
		// After the short second page, the load-more footer's row is hidden, so no further pages
		// are offered.
		assertEquals(View.GONE, ((View) list.findViewById(R.id.load_more_text).getParent()).getVisibility());
		// Tapping the search box starts SearchActivity instead of editing in place.
		list.findViewById(R.id.search_edit).performClick();
		started(SearchActivity.class);

		// The same intent is reused with keyword "zzz", which matches nothing, so the empty view
		// shows.
		GoodsListActivity none = openList(intent.putExtra("keyword", "zzz"));
		assertEquals(View.VISIBLE, none.mEmptyView.getVisibility());
	}

	@Test
	public void theArrowsToggleTheSortBetweenUpAndDown() throws Exception {
		GoodsListActivity list = openList(new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("keyword", "鞋"));
		// Selecting a sort puts an arrow only on its own button and clears the others. radio1
		// starts on price_down_pre and radio2 on price_up_pre, and each tap on the selected button
		// flips the arrow. radio0 clears all three.
		list.findViewById(R.id.radio1).performClick();
		assertArrows(list, 0, R.drawable.price_down_pre, 0);
		list.findViewById(R.id.btn1).performClick();
		assertArrows(list, 0, R.drawable.price_up_pre, 0);
		list.findViewById(R.id.btn1).performClick();
		assertArrows(list, 0, R.drawable.price_down_pre, 0);
		list.findViewById(R.id.radio2).performClick();
		assertArrows(list, 0, 0, R.drawable.price_up_pre);
		list.findViewById(R.id.btn2).performClick();
		assertArrows(list, 0, 0, R.drawable.price_down_pre);
		list.findViewById(R.id.radio0).performClick();
		assertArrows(list, 0, 0, 0);
		// Joins the RequestTask2 threads started by these taps and delivers their answers, so none
		// is still running when the test ends.
		answerRequests();
	}

	/**
	 * arrows gives the expected drawable resource for btn0, btn1 and btn2 in order, with 0 for
	 * none; exactly three values are needed. Index 2 of getCompoundDrawables is the right-hand
	 * drawable. Its source resource id comes from the Robolectric shadow.
	 */
	private static void assertArrows(GoodsListActivity list, int... arrows) {
		int[] ids = { R.id.btn0, R.id.btn1, R.id.btn2 };
		for (int i = 0; i < 3; i++) {
			Button button = (Button) list.findViewById(ids[i]);
			Drawable arrow = button.getCompoundDrawables()[2];
			assertEquals(arrows[i], arrow == null ? 0 : shadowOf(arrow).getCreatedFromResId());
		}
	}
}
