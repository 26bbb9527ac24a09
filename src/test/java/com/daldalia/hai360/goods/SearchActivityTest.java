/*
 * Tests SearchActivity and SearchHistoryManager together. A search from the box, a hot keyword,
 * the history list or a suggestion must each start GoodsListActivity with the keyword as both
 * title and keyword. The history must be updated with the newest entry first, and history and hot
 * keywords must still be there when the screen is built again with a fresh manager. Each test
 * starts from an empty history written back to storage. The last test calls filterKeywords
 * directly on a hand-made list of hot keywords.
 */
package com.daldalia.hai360.goods;

import static com.daldalia.hai360.goods.Screens.answerRequests;
import static com.daldalia.hai360.goods.Screens.started;
import static com.daldalia.hai360.goods.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.KeywordData;
import com.daldalia.hai360.request.ServerTestBase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class SearchActivityTest extends ServerTestBase {
	@Before
	public void noHistory() {
		// Clearing only empties the singleton. save also writes the empty list out, so a manager
		// built later reads back nothing left over from another test.
		SearchHistoryManager.getInstance().clearHistory();
		SearchHistoryManager.getInstance().save();
	}

	private static SearchActivity startSearch() throws InterruptedException {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Joins the request threads and delivers their answers; the hot keyword answer then holds
		// eight entries.
		answerRequests();
		assertEquals(8, search.mHotKeywordResultBean.keywordBeans.size());
		return search;
	}

	private static String keywordSearched() {
		// started consumes the next started activity, so each search must be read exactly once and
		// in order. The keyword and title extras are expected to be equal.
		Intent list = started(GoodsListActivity.class);
		assertEquals(list.getStringExtra("title"), list.getStringExtra("keyword"));
		return list.getStringExtra("keyword");
	}

	private static void assertHistoryStartsWith(SearchActivity search, String keyword) throws InterruptedException {
		// With no entries the list still has one child, as the empty-history wait further down
		// shows. So more than one child means at least one entry, and the newest sits at child 0.
		waitFor("the history row " + keyword, () -> search.mHistoryListView.getChildCount() > 1
				&& keyword.equals(((TextView) search.mHistoryListView.getChildAt(0).findViewById(R.id.keyword)).getText().toString()));
	}

	@Test
	public void aSearchFromTheBoxAHotKeywordOrTheHistoryOpensTheGoodsList() throws Exception {
		SearchActivity search = startSearch();
		EditText box = (EditText) search.findViewById(R.id.search_edit);
		// Surrounding spaces are trimmed: " 鱼油 " is searched and stored as "鱼油".
		box.setText(" 鱼油 ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("鱼油", keywordSearched());
		assertHistoryStartsWith(search, "鱼油");

		// radio1 switches to the hot keyword grid. Its second cell is "纸尿裤" in these answers.
		search.findViewById(R.id.radio1).performClick();
		assertEquals(View.VISIBLE, search.mGridView.getVisibility());
		waitFor("the hot grid", () -> search.mGridView.getChildCount() == 8);
		search.mGridView.getChildAt(1).performClick();
		assertEquals("纸尿裤", keywordSearched());
		// Back on the history tab, the keyword just searched from the grid is on top.
		search.findViewById(R.id.radio0).performClick();
		assertHistoryStartsWith(search, "纸尿裤");
		// Tapping the second row, "鱼油", searches it again and moves it back to the top.
		search.mHistoryListView.performItemClick(search.mHistoryListView.getChildAt(1), 1, 0);
		assertEquals("鱼油", keywordSearched());
		assertHistoryStartsWith(search, "鱼油");

		// Typing the initials of a hot keyword suggests it.
		box.setText("nf");
		// Suggestions show as soon as the text changes. "nf" matches the initials of 奶粉.
		assertEquals(View.VISIBLE, search.mRecommendListView.getVisibility());
		assertEquals("奶粉", ((KeywordData) search.mRecommendListView.getItemAtPosition(0)).name);
		// Typing on replaces one set of matches with another.
		box.setText("b");
		assertEquals("背包", ((KeywordData) search.mRecommendListView.getItemAtPosition(0)).name);
		// "bu" narrows the suggestions to one row, 跑步鞋; the wait lets the list redraw its single
		// child.
		box.setText("bu");
		waitFor("the suggestion 跑步鞋", () -> search.mRecommendListView.getChildCount() == 1
				&& "跑步鞋".equals(((TextView) search.mRecommendListView.getChildAt(0).findViewById(R.id.keyword)).getText().toString()));
		// Tapping a suggestion searches it like the box does.
		search.mRecommendListView.performItemClick(search.mRecommendListView.getChildAt(0), 0, 0);
		assertEquals("跑步鞋", keywordSearched());
		// The clear button only empties the box. It starts no screen and then hides itself.
		search.mClearBtn.performClick();
		assertEquals("", box.getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(View.GONE, search.mClearBtn.getVisibility());

		// Clearing the history empties the manager at once, while the list view needs the looper
		// to drop back to its one child.
		search.findViewById(R.id.clear_history).performClick();
		assertEquals(0, SearchHistoryManager.getInstance().getKeywordDatas().size());
		waitFor("an empty history", () -> search.mHistoryListView.getChildCount() == 1);

		// The screen is not finishing at the click; only after the looper advances does
		// isFinishing turn true.
		search.findViewById(R.id.action_btn).performClick();
		waitFor("the fade-out", search::isFinishing);
	}

	@Test
	public void historyAndHotKeywordsAreKeptBetweenStarts() throws Exception {
		SearchActivity search = startSearch();
		EditText box = (EditText) search.findViewById(R.id.search_edit);
		box.setText("面霜");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		keywordSearched();

		// A new process reads the history back from its file.
		ReflectionHelpers.setStaticField(SearchHistoryManager.class, "sSearchHistoryManager", null);
		// With the singleton cleared, this start gets a new manager that must read the history
		// written by the first start.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The eight hot keywords are there right after setup, before any request is answered, so
		// they come from what the first start kept.
		assertEquals(8, again.mHotKeywordResultBean.keywordBeans.size());
		assertHistoryStartsWith(again, "面霜");
		answerRequests();

		// The back key closes the screen the same delayed way as action_btn.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor("the fade-out", again::isFinishing);
	}

	@Test
	public void theFilterMatchesInitialsPinyinAndNamesBeyondTheShownHistory() {
		SearchHistoryManager history = SearchHistoryManager.getInstance();
		// Eleven keywords are added, 面霜 first, so it is the oldest and falls outside the ten most
		// recent.
		for (String keyword : Arrays.asList("面霜", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "a10")) {
			history.addKeyword(keyword);
		}
		ArrayList hot = new ArrayList(Arrays.asList(new KeywordData("奶粉"), new KeywordData("鱼油"), new KeywordData("纸尿裤")));
		// Matching covers initials ("nf"), a single initial in upper case ("N"), a pinyin syllable
		// inside the name ("niao" in 纸尿裤) and the characters themselves ("鱼").
		assertEquals(Arrays.asList("奶粉"), names(history.filterKeywords("nf", hot)));
		assertEquals(Arrays.asList("奶粉"), names(history.filterKeywords("N", hot)));
		assertEquals(Arrays.asList("纸尿裤"), names(history.filterKeywords("niao", hot)));
		assertEquals(Arrays.asList("鱼油"), names(history.filterKeywords("鱼", hot)));
		// The oldest entry, past the ten shown, is matched too; the ten shown are not.
		assertEquals(Arrays.asList("面霜"), names(history.filterKeywords("ms", hot)));
		assertTrue(history.filterKeywords("a5", hot).isEmpty());
	}

	/**
	 * filterKeywords returns a raw ArrayList. Each element is cast to KeywordData, so any other
	 * element type fails with ClassCastException.
	 */
	private static ArrayList<String> names(ArrayList keywords) {
		ArrayList<String> names = new ArrayList<String>();
		for (Object keyword : keywords) {
			names.add(((KeywordData) keyword).name);
		}
		return names;
	}
}
