/*
 * Requests one page of the user's orders, ten per page, and parses the reply with
 * OrderListResultBean.fromJson. The list is filtered by order type and optionally by order number.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.OrderListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderListRequest extends BaseRequest {
    private int orderType;
    private String orderNo;
    private int pageSize = 10;
    private int page;

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public final String getPath() {
        return ApiUrls.getMyOrderListMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null orderNo drops the order_no key; orderType and page are always sent and are 0
            // when unset.
            jsonObject.put("order_no", this.orderNo);
            jsonObject.put("order_type", this.orderType);
            jsonObject.put("page", this.page);
            jsonObject.put("page_size", this.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	OrderListResultBean orderListResultBean = OrderListResultBean.fromJson(data);
        if (orderListResultBean != null) {
        	// The requested page is copied onto the result so the caller can tell which page the
        	// data belongs to; a null result is returned as is.
        	orderListResultBean.page = this.page;
        }
        return orderListResultBean;
    }
}
