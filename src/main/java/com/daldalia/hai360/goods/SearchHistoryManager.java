/*
 * Keeps the search keyword history as a process-wide singleton. It is loaded lazily from a cache
 * file and written back only by save. A new keyword goes to the front, any duplicate is removed,
 * and the list is capped. filterKeywords matches typed text against older history plus hot
 * keywords by name, pinying or firstSpell. clearHistory and addKeyword change memory only, so save
 * is needed to persist them.
 */
package com.daldalia.hai360.goods;

import android.text.TextUtils;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.BaseBean;
import com.daldalia.hai360.bean.KeywordData;
import com.daldalia.hai360.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchHistoryManager extends BaseBean implements Serializable {

	/**
	 * Java serialization rejects a stream with a different UID, so changing this stops histories
	 * already saved at CACHE_PATH from loading.
	 */
	private static final long serialVersionUID = 1140275844538590640L;
	private static final String CACHE_PATH = App.fileDir + "/keyword_history.hai360";

	private ArrayList mKeywordDatas = new ArrayList();
	private static SearchHistoryManager sSearchHistoryManager;
	/**
	 * A one-character keyword takes the prefix path only if it is in this set after uppercasing.
	 */
	private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; 


	public static SearchHistoryManager getInstance() {
		// The cache is read only while no instance exists; a null result falls through to a fresh
		// instance below.
		if (sSearchHistoryManager == null) {
			sSearchHistoryManager = (SearchHistoryManager) CacheUtils.readObject(CACHE_PATH);
		}
		if (sSearchHistoryManager == null) {
			sSearchHistoryManager = new SearchHistoryManager();
		}
		return sSearchHistoryManager;
	}

	private SearchHistoryManager() {
	}

	public final void clearHistory() {
		mKeywordDatas.clear();
	}

	public final void addKeyword(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		KeywordData keywordData = null;
		for (KeywordData data : (ArrayList<KeywordData>) mKeywordDatas) {
			if (TextUtils.equals(keyword, data.name)) {
				keywordData = data;
				break;
			}
		}
		if (keywordData != null) {
			mKeywordDatas.remove(keywordData);
		}
		mKeywordDatas.add(0, new KeywordData(keyword));
		// Keeps at most 99 entries, because each call adds one. For example, 99 entries plus a new
		// keyword give 100, and then the oldest entry, at index 99, is removed.
		if (mKeywordDatas.size() == 100) {
			mKeywordDatas.remove(99);
		}
	}

	/**
	 * Returns the live list, so changes made by callers alter the history.
	 */
	public final ArrayList getKeywordDatas() {
		return mKeywordDatas;
	}

	/**
	 * Matches the keyword against the history entries after the first ten and the given hot keywords.
	 */
	public final ArrayList filterKeywords(String keyword, ArrayList hotKeywordBeans) {
		ArrayList candidates = new ArrayList();
		final int count = mKeywordDatas.size();
		// Skips the ten newest entries; with ten or fewer entries, only hot keywords are searched.
		if (count > 10) {
			candidates.addAll(mKeywordDatas.subList(10, count));
		}
		if (hotKeywordBeans != null) {
			candidates.addAll(hotKeywordBeans);
		}
		ArrayList matches = new ArrayList();
		if (!TextUtils.isEmpty(keyword)) {
			keyword = keyword.toUpperCase();
			// A single letter is matched as a prefix of the uppercased name, the uppercased
			// pinying or firstSpell; firstSpell is not uppercased before the comparison.
			if (keyword.length() == 1 && LETTERS.contains(keyword)) {
				for (KeywordData data : (ArrayList<KeywordData>) candidates) {
					if (data.name.toUpperCase().startsWith(keyword) || data.pinying.toUpperCase().startsWith(keyword) || data.firstSpell.startsWith(keyword)) {
						matches.add(data);
					}
				}
			} else {
				for (KeywordData data : (ArrayList<KeywordData>) candidates) {
					// Any other text is matched as a substring of the uppercased name, firstSpell
					// or pinying. An entry whose name equals the uppercased keyword exactly is
					// left out. An empty keyword returns an empty list.
					if((data.name.toUpperCase().contains(keyword) || data.firstSpell.contains(keyword) || data.pinying.contains(keyword)) && !TextUtils.equals(keyword, data.name)) {
						matches.add(data);
					}
				}
			}
		}
		return matches;
	}



	/**
	 * Serializes the whole manager, history included, to CACHE_PATH.
	 */
	public final void save() {
		CacheUtils.writeObject(CACHE_PATH, this);
	}
}
