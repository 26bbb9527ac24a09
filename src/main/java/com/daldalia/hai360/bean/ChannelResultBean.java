/*
 * Cached list of channel ads read from the data array when code is 0.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelResultBean extends CacheResultBean {
	
	private static final long serialVersionUID = -4341080605986383348L;
	
	/** 频道广告列表 **/
	public ArrayList<AdBean> channel = new ArrayList<AdBean>();

	public static ChannelResultBean parseJson(JSONObject jsonObject) {
		ChannelResultBean channelResultBean = new ChannelResultBean();
		channelResultBean.fillFromJson(jsonObject);
		if (channelResultBean.code == 0) {
			try {
				JSONArray dataArray = jsonObject.getJSONArray("data");
				for (int i = 0, n = dataArray.length(); i < n; i++) {
					// Ads whose parse fails are skipped; a JSONException, such as a missing data
					// array, is ignored and leaves the list as far as it got.
					AdBean adBean = AdBean.parseJson(dataArray.getJSONObject(i));
					if (null != adBean) {
						channelResultBean.channel.add(adBean);
					}
				}
			} catch (JSONException e) {

			}
		}
		return channelResultBean;
	}
}
