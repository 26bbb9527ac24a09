/*
 * Sends an edited delivery address and wraps the reply in a BaseResultBean. It carries the same
 * fields as AddAddressRequest, plus address_no naming the address to change and a default flag
 * taken from setDefault.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateAddressRequest extends BaseRequest {
    private String address;
    private String acceptName;
    private String contact;
    private String zip;
    private String addressNo;
    private int area;
    private int city;
    private int province;
    /**
     * Set only through setDefault; it starts false, so the default key is "0" unless
     * setDefault(true) was called.
     */
    private boolean isDefault;

    public final void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public final void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public final void setZip(String zip) {
        this.zip = zip;
    }

    public final void setContact(String contact) {
        this.contact = contact;
    }

    public final void setCity(int city) {
        this.city = city;
    }

    public final void setProvince(int province) {
        this.province = province;
    }

    public final void setArea(int area) {
        this.area = area;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public final String getPath() {
        return ApiUrls.addAddressMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("accept_name", this.acceptName);
        	jsonObject.put("zip", this.zip);
        	jsonObject.put("contact", this.contact);
        	jsonObject.put("province", this.province);
        	jsonObject.put("city", this.city);
        	jsonObject.put("area", this.area);
        	jsonObject.put("address", this.address);
        	// The boolean is sent as a string: true gives "1" and false gives "0", the same form
        	// as the fixed "0" AddAddressRequest sends.
        	jsonObject.put("default", this.isDefault ? "1" : "0");
        	// address_no comes last; if setAddressNo was never called it is null and the key is
        	// left out.
        	jsonObject.put("address_no", this.addressNo);
        } catch (JSONException e) {
            // A JSONException is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean baseResultBean = new BaseResultBean();
    	baseResultBean.fillFromJson(data);
    	return baseResultBean;
    }
}
