/*
 * Changes one message preference, whether to receive messages of either the logistics or the sales
 * promotion type, and wraps the reply in a BaseResultBean.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageSettingsRequest extends BaseRequest {
    private boolean isReceiveMessage;
    private boolean isLogisticsMessage;

    public final void setReceiveMessage(boolean isReceiveMessage) {
        this.isReceiveMessage = isReceiveMessage;
    }

    public final void setLogisticsMessage(boolean isLogisticsMessage) {
        this.isLogisticsMessage = isLogisticsMessage;
    }

    @Override
    public final String getPath() {
        return ApiUrls.setReceiveMessageMethod;
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	// setReceiveMessage(true) sends 0 and false sends 1, so a field never set starts at
        	// false and sends 1.
        	jsonObject.put("is_receive_message", this.isReceiveMessage ? 0 : 1);
        	// setLogisticsMessage picks the type: true sends "logistics", and false or unset sends
        	// "sales_promotion".
        	jsonObject.put("message_type", this.isLogisticsMessage ? "logistics" : "sales_promotion");
        } catch (JSONException e) {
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
