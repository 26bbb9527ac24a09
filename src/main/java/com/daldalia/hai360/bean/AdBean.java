/*
 * Advertisement entry built from server JSON, also carrying floor and cid fields and a jump target
 * decoded from a nested JSON string.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -3919004191504853809L;

	/** 广告id **/
	public int id;
	
	/** 广告标题 **/
	public String title;
	
	/** 广告链接 **/
	public String url;
	
	/** 广告描述 **/
	public String desc;
	
	/** 广告图片url **/
	public String picUlr;
	
	/** 楼层标题 **/
	public String name;
	
	/** 楼层id **/
	public int cid;
	
	/** 楼层分类标题 **/
	public String cTitle;
	
	/** 楼层分类附加信息 **/
	public String cExtra;
	
	/** 广告跳转的 view 名称 **/
	public String adviewName;
	
	/** 广告跳转的参数 **/
	public String adviewValue;

	/**
	 * id, ad_title, ad_url, ad_pic_url and ad_view are required, and any of them missing makes the
	 * method return null; ad_description and the floor and cid keys are optional, defaulting to
	 * empty text or 0.
	 */
	public static AdBean parseJson(JSONObject jsonObject) {
		AdBean adBean = null;
		try {
			adBean = new AdBean();
			adBean.id = jsonObject.getInt("id");
			adBean.title = jsonObject.getString("ad_title");
			adBean.url = jsonObject.getString("ad_url");
			adBean.desc = jsonObject.optString("ad_description");
			adBean.picUlr = jsonObject.getString("ad_pic_url");
			adBean.name = jsonObject.optString("floor_name");
			adBean.cid = jsonObject.optInt("cid");
			adBean.cTitle = jsonObject.optString("cid_title");
			adBean.cExtra = jsonObject.optString("cid_extra");
			
			// ad_view is a string holding nested JSON with view and param keys; an empty string
			// leaves both fields null, while malformed nested JSON or a missing key discards the
			// whole ad.
			String adViewJson = jsonObject.getString("ad_view");
			if (!TextUtils.isEmpty(adViewJson)) {
				JSONObject values = new JSONObject(adViewJson);
				adBean.adviewName = values.getString("view");
				adBean.adviewValue = values.getString("param");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			adBean = null;
		}
		return adBean;
	}
}
