/*
 * Reads the payment order number, user id and total cost from a successful order-creation reply.
 * All three are read as strings.
 */
package com.daldalia.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderResultBean extends BaseResultBean
{

    public OrderResultBean()
    {
    }

    public static OrderResultBean fromJson(JSONObject jsonobject)
    {
        OrderResultBean orderresultbean = new OrderResultBean();
        orderresultbean.fillFromJson(jsonobject);
        // The fields stay null when the code is nonzero; only code and msg are filled then.
        if(orderresultbean.code == 0)
            try
            {
                JSONObject data = jsonobject.getJSONObject("data");
                orderresultbean.payOrderNo = data.getString("pay_order_no");
                orderresultbean.userId = data.getString("user_id");
                orderresultbean.totalCost = data.getString("total_cost");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                // On success each of the three keys is required, and a missing one makes the whole
                // result null.
                orderresultbean = null;
            }
        return orderresultbean;
    }

    public String payOrderNo;
    public String userId;
    public String totalCost;
}
