/*
 * Requests one page of the user's address list, ten entries per page, and parses the reply into an
 * AddressListResultBean. markDefault sets the is_default filter to true; it starts false and no
 * method here sets it back.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.AddressListResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressListRequest extends BaseRequest {
    private boolean isDefault;
    private int page;
    /**
     * Fixed page size; no setter changes it.
     */
    private int pageSize = 10;

    public final void markDefault() {
        this.isDefault = true;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    @Override
    public final String getPath() {
        return ApiUrls.getAddressListMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("is_default", this.isDefault);
        	jsonObject.put("page", this.page);
        	jsonObject.put("page_size", this.pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        AddressListResultBean addressListResultBean = AddressListResultBean.fromJson(data);
        // The parser can return null, and the bean is only adjusted when one was built; setTotal
        // receives the requested page number.
        if (addressListResultBean != null) {
        	addressListResultBean.setTotal(this.page);
        }
        return addressListResultBean;
    }
}
