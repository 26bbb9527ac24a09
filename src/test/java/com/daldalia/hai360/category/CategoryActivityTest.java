/*
 * Drives the category tab inside MainActivityGroup. It waits for the first list to fill, picks
 * that list's second row, and then follows a banner, a leaf and the search box, checking each
 * through the intent it starts with the Screens helpers. App.categoryResult is cleared first so
 * that the categories have to come from the server.
 */
package com.daldalia.hai360.category;

import static com.daldalia.hai360.goods.Screens.answerRequests;
import static com.daldalia.hai360.goods.Screens.started;
import static com.daldalia.hai360.goods.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daldalia.hai360.MainActivityGroup;
import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.GoodsListActivity;
import com.daldalia.hai360.goods.SearchActivity;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends ServerTestBase {
	@Test
	public void theCategoriesOpenTheGoodsListOfAPick() throws Exception {
		App.categoryResult = null;
		MainActivityGroup group = Robolectric.buildActivity(MainActivityGroup.class).setup().get();
		// Checking box 1 switches the group to the category screen, which is then read back from
		// the local activity manager.
		group.mCheckBoxs[1].setChecked(true);
		CategoryActivity screen = (CategoryActivity) group.getLocalActivityManager().getCurrentActivity();
		ListView first = (ListView) screen.findViewById(R.id.category_list);
		ListView second = (ListView) screen.findViewById(R.id.category_level_list);
		// The recommended entry comes first once the search ads have answered.
		waitFor("the recommended categories", () -> first.getCount() == 5 && second.getHeaderViewsCount() == 1);

		// Position 1 is the second row of the first list, because the recommended entry sits at
		// position 0.
		first.performItemClick(null, 1, 0);
		waitFor("the baby care leaves", () -> second.getChildCount() == 3);
		// One banner belongs to this category; its leaves fill two rows of two.
		ViewGroup header = (ViewGroup) second.getChildAt(0);
		assertEquals(1, header.getChildCount());
		// The three rows are the banner header plus two rows of leaves.
		assertEquals(3, second.getCount());
		header.getChildAt(0).performClick();
		assertEquals("2", started(AdCollectGoodsActivity.class).getStringExtra("cid"));

		second.getChildAt(1).findViewById(R.id.right_click).performClick();
		Intent list = started(GoodsListActivity.class);
		// The leaf's cid comes through as an int, while the collection's cid is a string.
		assertEquals(11, list.getIntExtra("cid", -1));
		assertEquals("奶粉", list.getStringExtra("title"));
		assertNotNull(list.getSerializableExtra("category"));

		screen.findViewById(R.id.search_edit).performClick();
		started(SearchActivity.class);
		answerRequests();
	}
}
