/*
 * Home-page floor: a title, a background color, a cid and the ads parsed from its data array,
 * skipping ads that fail.
 */
package com.daldalia.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = 459525319423808180L;

	/** 楼层标题 **/
	public String title;
	
	/** 活动楼层的背景颜色值 **/
	public int color;

	/** 楼层id **/
	public int cid;
	
	/** 楼层数据 **/
	public ArrayList<AdBean> floorDatas = new ArrayList<AdBean>();

	public static FloorBean parseJson(JSONObject jsonObject) {
		FloorBean floorBean = null;
		try {
			floorBean = new FloorBean();
			floorBean.title = jsonObject.getString("cid_title");
			// Color.parseColor throws IllegalArgumentException for an unrecognised string, and the
			// catch of Exception below turns that into a null floor.
			floorBean.color = Color.parseColor(jsonObject.getString("cid_extra"));
			floorBean.cid = jsonObject.getInt("cid");
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0, n = dataArray.length(); i < n; i++) {
				AdBean adBean = AdBean.parseJson(dataArray.getJSONObject(i));
				if (adBean != null) {
					floorBean.floorDatas.add(adBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			floorBean = null;
		}
		return floorBean;
	}

}
