/*
 * Top-level goods category holding its second-level categories. parseJson puts a synthetic entry
 * named 全部 first, carrying the top-level id and icon, then appends each parsed leaf entry,
 * skipping nulls; any JSONException discards the whole category and returns null.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -8563690253990342479L;

	/** 商品一级类目id **/
	public int id;
	
	/** 商品一级类目名称 **/
	public String name;
	
	/** 商品一级类目下面的二级类目列表 **/
	public ArrayList<SecondaryCategoryData> categoryDatas = new ArrayList<SecondaryCategoryData>();

	/**
	 * Linear scan returning the first match's name, or null; asking for the top-level id finds the
	 * synthetic first entry.
	 */
	public final String getCategoryName(int categoryId) {
		String categoryName = null;
		for (int i = 0, n = categoryDatas.size(); i < n; i++) {
			SecondaryCategoryData categoryData = categoryDatas.get(i);
			if (categoryData.id == categoryId) {
				categoryName = categoryData.name;
				break;
			}
		}
		return categoryName;
	}
	
	/**
	 * Same scan as getCategoryName but returns the entry itself, or null when no id matches.
	 */
	public final SecondaryCategoryData getSecondaryCategory(int categoryId) {
		SecondaryCategoryData categoryData = null;
		for (int i = 0, n = categoryDatas.size(); i < n; i++) {
			SecondaryCategoryData current = categoryDatas.get(i);
			if (current.id == categoryId) {
				categoryData = current;
				break;
			}
		}
		return categoryData;
	}

	public static CategoryBean parseJson(JSONObject jsonObject) {
		CategoryBean categoryBean = null;
		try {
			categoryBean = new CategoryBean();
			categoryBean.id = jsonObject.getInt("id");
			categoryBean.name = jsonObject.getString("name");
			String iconUrl = jsonObject.getString("icon_url");
			// Because this entry reuses the parent id, a lookup by the top-level id resolves to
			// it; for example id 3 gives the 全部 entry of category 3.
			SecondaryCategoryData allCategoryData = new SecondaryCategoryData();
			allCategoryData.id = categoryBean.id;
			allCategoryData.name = "全部";
			allCategoryData.icon = iconUrl;
			categoryBean.categoryDatas.add(allCategoryData);
			JSONArray leafCategoryArray = jsonObject.getJSONArray("leaf_category_list");
			for (int i = 0, n = leafCategoryArray.length(); i < n; i++) {
				SecondaryCategoryData leafCategoryData = SecondaryCategoryData.fromJson(leafCategoryArray.getJSONObject(i));
				if (leafCategoryData != null) {
					categoryBean.categoryDatas.add(leafCategoryData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			categoryBean = null;
		}
		return categoryBean;
	}
	
}
