/*
 * Cached list of top-level categories read from the data array of a response.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResultBean extends CacheResultBean {
	
	private static final long serialVersionUID = -1575122301460823997L;
	
	/** 商品类目列表 **/
	public ArrayList<CategoryBean> categoryBeans = new ArrayList<CategoryBean>();

	/**
	 * Asks each category in list order and stops at the first hit, so an id present in several
	 * categories resolves to the earliest; null when none matches.
	 */
	public final SecondaryCategoryData getSecondaryCategory(int categoryId) {
		SecondaryCategoryData categoryData = null;
		for (int i = 0, n = categoryBeans.size(); i < n; i++) {
			CategoryBean categoryBean = categoryBeans.get(i);
			categoryData = categoryBean.getSecondaryCategory(categoryId);
			if (categoryData != null) {
				break;
			}
		}
		return categoryData;
	}

	public static CategoryResultBean parseJson(JSONObject jsonObject) {
		CategoryResultBean categoryResultBean = new CategoryResultBean();
		categoryResultBean.fillFromJson(jsonObject);
		// fillFromJson sets code first; data is parsed only when code is 0, and a JSONException
		// partway keeps the categories read so far and still returns the bean.
		if (categoryResultBean.code == 0) {
			try {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for (int i = 0, n = dataArray.length(); i < n; i++) {
					CategoryBean categoryBean = CategoryBean.parseJson(dataArray.getJSONObject(i));
					if (categoryBean != null) {
						categoryResultBean.categoryBeans.add(categoryBean);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return categoryResultBean;
	}
	
}
