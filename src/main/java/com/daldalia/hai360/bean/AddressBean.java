/*
 * Shipping address merged with the recipient's ID card verification record, built from server JSON
 * by parseJson. Any required key missing or of the wrong type makes parseJson return null, while
 * the three region names are optional and default to empty text. getFullRegionName joins those
 * names for display.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressBean extends BaseBean implements Serializable {
	private static final long serialVersionUID = -8307250564007765662L;

	/** 收货人姓名 **/
	public String acceptName;
	
	/** 邮编 **/
	public String zip;

	/** 联系电话 **/
	public String telphone;
	
	/** 省份 **/
	public int province;
	
	/** 城市 **/
	public int city;
	
	/** 县区 **/
	public int area;
	
	/** 具体地址 **/
	public String address;
	
	/** 手机号码 **/
	public String mobile;
	
	/** 地址编号 **/
	public String addressNo;
	
	/** 是否是默认地址 **/
	public boolean isDefault;
	
	/** 身份证号码 **/
	public String number;
	
	/** 身份证正面照片地址 **/
	public String frontPic;
	
	/** 身份证反面照片地址 **/
	public String backPic;
	
	/** 拒绝理由 **/
	public String rejectReason;
	
	/** 审核状态, 无状态时为 5 **/
	public int checkStatus;

	/** 国家 **/
	public int country;
	
	/** 省份名称 **/
	public String provinceName;
	
	/** 城市名称 **/
	public String cityName;
	
	/** 县区名称 **/
	public String areaName;
	
	/**
	 * Names are joined with no separator, so after parseJson a missing name simply drops out as
	 * empty text.
	 */
	public final String getFullRegionName() {
		return provinceName + cityName + areaName;
	}
	
	public static AddressBean parseJson(JSONObject jsonObject) {
		AddressBean addressBean = null;
		try {
			addressBean = new AddressBean();
			addressBean.acceptName = jsonObject.getString("accept_name");
			addressBean.zip = jsonObject.getString("zip");
			addressBean.telphone = jsonObject.getString("telphone");
			addressBean.province = jsonObject.getInt("province");
			addressBean.city = jsonObject.getInt("city");
			addressBean.area = jsonObject.getInt("area");
			addressBean.address = jsonObject.getString("address");
			addressBean.mobile = jsonObject.getString("mobile");
			addressBean.addressNo = jsonObject.getString("address_no");
			// Only the value 1 marks the default address; any other number gives false.
			addressBean.isDefault = (jsonObject.getInt("default") == 1);
			addressBean.number = jsonObject.getString("number");
			addressBean.frontPic = jsonObject.getString("front_pic");
			addressBean.backPic = jsonObject.getString("back_pic");
			addressBean.rejectReason = jsonObject.getString("reject_reason");
			// check_status is read as text first so that the text null or an empty value maps to 5
			// rather than reaching getInt; any other non-numeric text fails getInt and the whole
			// bean becomes null.
			String status = jsonObject.getString("check_status");
			if (TextUtils.equals(status, "null") || TextUtils.isEmpty(status)) {
				addressBean.checkStatus = 5;
			} else {
				addressBean.checkStatus = jsonObject.getInt("check_status");
			}
			addressBean.provinceName = jsonObject.optString("province_name");
			addressBean.cityName = jsonObject.optString("city_name");
			addressBean.areaName = jsonObject.optString("area_name");
		} catch (JSONException e) {
			e.printStackTrace();
			addressBean = null;
		}
		return addressBean;
	}
	
}
