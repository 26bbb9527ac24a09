/*
 * Turns a successful order-list reply into a list of order beans. Failures still return the bean.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrderListResultBean extends BaseResultBean
{

    public OrderListResultBean()
    {
        // The list starts empty, so orders is never null for callers.
        orders = new ArrayList();
    }

    public static OrderListResultBean fromJson(JSONObject jsonobject)
    {
        OrderListResultBean orderlistresultbean = new OrderListResultBean();
        orderlistresultbean.fillFromJson(jsonobject);
        // A nonzero code leaves orders empty; the caller checks code and msg.
        if(orderlistresultbean.code == 0)
            try
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                int i = jsonarray.length();
                for(int j = 0; j < i; j++)
                {
                    OrderBean orderbean = OrderBean.fromJson(jsonarray.getJSONObject(j));
                    // Orders that OrderBean.fromJson rejects are dropped, and the rest keep their
                    // array order.
                    if(orderbean != null)
                        orderlistresultbean.orders.add(orderbean);
                }

            }
            catch(JSONException jsonexception)
            {
                // On a parse error the bean is still returned, keeping any orders added before the
                // failing element.
                jsonexception.printStackTrace();
            }
        return orderlistresultbean;
    }

    public int page;
    public ArrayList orders;
}
