/*
 * Builds the parameters for adding a delivery address and turns the reply into a BaseResultBean.
 * Callers fill the fields through the setters. The sending code then reads getPath and buildParams
 * and passes the reply JSON to parseResponse. Province, city and area go out as ints, and the text
 * fields go out as strings.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddAddressRequest extends BaseRequest {
    private String acceptName;
    private String zip;
    private String address;
    private String contact;
    private int area;
    private int city;
    private int province;
    private boolean isDefault;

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

    public final void clearDefault() {
        this.isDefault = false;
    }

    @Override
    public final String getPath() {
        return ApiUrls.addAddressMethod;
    }

    @Override
    public final JSONObject buildParams() {
        // A String field left null is not written, because JSONObject.put removes the key when
        // given a null value; the int fields are always written, as 0 when unset.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accept_name", this.acceptName);
            jsonObject.put("zip", this.zip);
            jsonObject.put("contact", this.contact);
            jsonObject.put("province", this.province);
            jsonObject.put("city", this.city);
            jsonObject.put("area", this.area);
            jsonObject.put("address", this.address);
            // The default key is always the string "0" here.
            jsonObject.put("default", "0");
        } catch (JSONException e) {
            // A JSONException is only printed, so the keys added before the failure are still
            // returned.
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
