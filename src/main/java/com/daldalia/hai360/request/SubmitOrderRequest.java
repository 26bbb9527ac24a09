/*
 * Places an order and parses the reply with OrderResultBean.fromJson. The goods info JSONObject is
 * sent as one URL-encoded string next to the delivery address fields, the payment id, a message
 * and a time key. Callers fill these values through the setters before the request is sent.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.OrderResultBean;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubmitOrderRequest extends BaseRequest {
    private JSONObject goodsInfo;
    /**
     * A long, so put stores it as a number without narrowing it to int.
     */
    private long timeKey;
    private String acceptName;
    private String zip;
    private String contact;
    private String address;
    private int province;
    private int city;
    private int area;
    private int paymentId;
    private String message;

    public final void setTimeKey(long timeKey) {
        this.timeKey = timeKey;
    }

    public final void setGoodsInfo(JSONObject goodsInfo) {
        this.goodsInfo = goodsInfo;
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

    public final void setProvince(int province) {
        this.province = province;
    }

    public final void setCity(int city) {
        this.city = city;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setArea(int area) {
        this.area = area;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    @Override
    public final String getPath() {
        return ApiUrls.submitOrderMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	// goodsInfo is dereferenced here, so setGoodsInfo must be called first. Otherwise this
        	// line throws a NullPointerException, which the JSONException catch does not handle,
        	// before any key is added.
        	jsonObject.put("goods_info", URLEncoder.encode(this.goodsInfo.toString()));
        	jsonObject.put("accept_name", this.acceptName);
        	jsonObject.put("zip", this.zip);
        	jsonObject.put("contact", this.contact);
        	jsonObject.put("province", this.province);
        	jsonObject.put("time_key", this.timeKey);
        	jsonObject.put("city", this.city);
        	jsonObject.put("area", this.area);
        	jsonObject.put("address", this.address);
        	jsonObject.put("payment_id", this.paymentId);
        	// Null strings such as an unset message or zip are dropped by JSONObject.put, while
        	// the int ids go out as 0 when unset.
        	jsonObject.put("message", this.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return OrderResultBean.fromJson(data);
    }
}
