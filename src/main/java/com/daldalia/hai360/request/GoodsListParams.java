/*
 * Builds a paged goods search from keyword, category ID, sort and page, and sends it to the search
 * path. It writes the requested page onto the parsed result, so the caller knows which page came
 * back.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.GoodsListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoodsListParams extends BaseRequest {
	private String keyword;
	private int cid;
	private String sort;
	private int page;
	/**
	 * Fixed at ten results per page; no setter changes it.
	 */
	private int pageSize = 10;

	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final void setCid(int cid) {
		this.cid = cid;
	}

	public final void setSort(String sort) {
		this.sort = sort;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	@Override
	public final String getPath() {
		return ApiUrls.searchGoodsMethod;
	}

	@Override
	public final JSONObject buildParams() {
		JSONObject json = new JSONObject();
		try {
			json.put("keyword", keyword);
			// A cid of -1 leaves the category out; an unset cid is 0 and is still sent as 0.
			if (cid != -1) {
				json.put("cid", cid);
			}
			json.put("sort", sort);
			json.put("page_size", pageSize);
			json.put("page", page);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return json;
	}

	@Override
	public final Object parseResponse(JSONObject json) {
		GoodsListResultBean result = GoodsListResultBean.parse(json);
		if (result != null) {
			result.page = page;
		}
		return result;
	}
}
