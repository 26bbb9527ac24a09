/*
 * Opens a collection screen with cid "1" and a title and checks that the title is shown. The list
 * then pages: the first page puts ten goods between a banner header and a load-more footer, making
 * 12 rows. One load more adds three goods, for 15 rows. The back button finishes the screen.
 */
package com.daldalia.hai360.goods;

import static com.daldalia.hai360.goods.Screens.open;
import static com.daldalia.hai360.goods.Screens.tapLoadMore;
import static com.daldalia.hai360.goods.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.request.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdCollectGoodsActivityTest extends ServerTestBase {
	@Test
	public void aCollectionShowsItsGoodsPageByPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdCollectGoodsActivity.class)
				.putExtra("cid", "1").putExtra("title", "今日推荐");
		AdCollectGoodsActivity collection = open(AdCollectGoodsActivity.class, intent);
		assertEquals("今日推荐", ((TextView) collection.findViewById(R.id.category_name)).getText().toString());
		ListView list = (ListView) collection.findViewById(android.R.id.list);
		// Its banner header, ten goods and the load-more footer.
		waitFor("the first page", () -> !collection.isLoading());
		assertEquals(12, list.getCount());
		// Position 1, just after the banner, is the first goods.
		assertTrue(list.getItemAtPosition(1) instanceof com.daldalia.hai360.bean.GoodsBean);

		// Load more is started on the pull-to-refresh view, while the rows are counted on its
		// inner list, android.R.id.list.
		tapLoadMore((com.solrebex.pull.lib.PullToRefreshListView) collection.findViewById(R.id.goodds_list));
		waitFor("the second page", () -> list.getCount() == 15);
		collection.findViewById(R.id.back).performClick();
		assertTrue(collection.isFinishing());
	}
}
