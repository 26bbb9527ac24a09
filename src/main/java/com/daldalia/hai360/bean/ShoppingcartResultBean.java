/*
 * Models a shopping cart as a list of per-order beans and keeps check-box state across reloads. It
 * counts items, toggles selection and builds JSON keyed by order number for requests. mergeFrom
 * copies the previous checked state onto a freshly loaded cart. applyCheckResult then folds a
 * server check reply into the local orders. findOrder is the shared lookup that both of them, and
 * callers, use to match orders by orderNo.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartResultBean extends CacheResultBean {

    /**
     * Fixes the serialized form so cached carts stay readable while this class keeps the same
     * fields.
     */
    private static final long serialVersionUID = -6131433989213297527L;

    /**
     * Each element is a ShoppingcartOrderBean; the casts in every method rely on that.
     */
    public ArrayList orderBeans = new ArrayList();

    /**
     * First sums each order's getTotalCount. If that sum is 0 but orders exist, it counts goods
     * entries instead; for example, two orders with total counts of 0 holding 2 and 3 goods give
     * 5. An empty cart returns 0.
     */
    public final int getCount() {
        int count = 0;
        ShoppingcartOrderBean orderbean;
        for (Iterator iterator = orderBeans.iterator(); iterator.hasNext(); count += orderbean
                .getTotalCount())
            orderbean = (ShoppingcartOrderBean) iterator.next();

        // no counts reported: fall back to the number of goods entries
        int goodsCount;
        if (count == 0 && orderBeans.size() != 0) {
            Iterator iterator1 = orderBeans.iterator();
            // count is reassigned from goodsCount at the top of each pass, so on exit it holds the
            // sum over every order.
            goodsCount = count;
            do {
                count = goodsCount;
                if (!iterator1.hasNext())
                    break;
                ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator1.next();
                goodsCount += shoppingcartorderbean.shoppingcartGoodsBeans.size();
            } while (true);
        }
        return count;
    }

    /**
     * Only orders whose own isChecked flag is set add their checked count; an unchecked order
     * contributes 0 whatever its goods' state.
     */
    public final int getCheckedCount() {
        int i = 0;
        for (Iterator iterator = orderBeans.iterator(); iterator.hasNext(); ) {
            ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator.next();
            if (shoppingcartorderbean.isChecked)
                i += shoppingcartorderbean.getCheckedCount();
        }

        return i;
    }

    /**
     * Sets the flag on every order and on every goods item except unavailable ones, which keep
     * their previous state. So "select all" never selects goods that cannot be bought.
     */
    public final void setAllChecked(boolean checked) {
        Iterator iterator = orderBeans.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator
                    .next();
            shoppingcartorderbean.isChecked = checked;
            Iterator iterator1 = shoppingcartorderbean.shoppingcartGoodsBeans
                    .iterator();
            while (iterator1.hasNext()) {
                ShoppingcartGoodsBean shoppingcartgoodsbean = (ShoppingcartGoodsBean) iterator1
                        .next();
                if (!shoppingcartgoodsbean.isUnavailable())
                    shoppingcartgoodsbean.isChecked = checked;
            }
        } while (true);
    }

    /**
     * Orders in the check reply are matched to local ones by orderNo. Replies for orders not held
     * locally are ignored, and local orders missing from the reply are left untouched.
     */
    public final void applyCheckResult(CheckShoppingcartResultBean checkshoppingcartresultbean) {
        java.util.Iterator iterator = checkshoppingcartresultbean.orderBeans
                .iterator();
        do {
            if (!iterator.hasNext())
                break;
            ShoppingcartOrderBean shoppingcartorderbean = ((ShoppingcartOrderBean) iterator
                    .next());
            ShoppingcartOrderBean localOrder = findOrder(shoppingcartorderbean.orderNo);
            if (localOrder != null) {
                localOrder.mergeFrom(shoppingcartorderbean);
                // disableMessage is copied explicitly after mergeFrom, so it always ends up equal
                // to the reply's value.
                localOrder.disableMessage = shoppingcartorderbean.disableMessage;
            }
        } while (true);
    }

    /**
     * Only checked orders go in, each under its orderNo key. Orders whose buildCheckedJson returns
     * null are omitted. If two orders share an orderNo, the later one replaces the earlier under
     * that key.
     */
    public final JSONObject getCheckedOrdersJson() {
        JSONObject jsonobject;
        java.util.Iterator iterator;
        jsonobject = new JSONObject();
        iterator = orderBeans.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator.next();
            if (shoppingcartorderbean.isChecked) {
                JSONObject orderJson = shoppingcartorderbean.buildCheckedJson();
                if (orderJson != null)
                    try {
                        jsonobject.put(shoppingcartorderbean.orderNo, orderJson);
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
            }
        } while (true);

        return jsonobject;
    }

    /**
     * Unlike getCheckedOrdersJson, every order is included whatever its check state, built with
     * buildUncheckedJson.
     */
    public final JSONObject getAllOrdersJson() {
        JSONObject jsonobject = new JSONObject();
        for (Iterator iterator = orderBeans.iterator(); iterator.hasNext(); ) {
            ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator.next();
            JSONObject orderJson = shoppingcartorderbean.buildUncheckedJson();
            if (orderJson != null)
                try {
                    jsonobject.put(shoppingcartorderbean.orderNo, orderJson);
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
        }

        return jsonobject;
    }

    /**
     * Copies check state from an older cart onto this one, matched by orderNo. Orders that exist
     * only in the other cart are not added, and a null argument does nothing.
     */
    public final void mergeFrom(ShoppingcartResultBean shoppingcartresultbean) {
        if (shoppingcartresultbean != null) {
            Iterator iterator = orderBeans.iterator();
            do {
                if (!iterator.hasNext())
                    break;
                ShoppingcartOrderBean shoppingcartorderbean = (ShoppingcartOrderBean) iterator
                        .next();
                ShoppingcartOrderBean otherOrder = shoppingcartresultbean.findOrder(shoppingcartorderbean.orderNo);
                if (otherOrder != null) {
                    shoppingcartorderbean.isChecked = otherOrder.isChecked;
                    // The order flag is copied first, then syncCheckedState carries over the
                    // goods-level state from the matching order.
                    shoppingcartorderbean.syncCheckedState(otherOrder);
                }
            } while (true);
        }
    }

    /**
     * Returns the first order whose orderNo matches, or null. TextUtils.equals treats two null
     * numbers as equal.
     */
    public final ShoppingcartOrderBean findOrder(String orderNo) {
        ShoppingcartOrderBean shoppingcartorderbean = null;
        java.util.Iterator iterator = orderBeans.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ShoppingcartOrderBean order = (ShoppingcartOrderBean) iterator
                    .next();
            if (TextUtils.equals(order.orderNo, orderNo)) {
                shoppingcartorderbean = order;
                break;
            }
        } while (true);
        return shoppingcartorderbean;
    }

    public static ShoppingcartResultBean fromJson(JSONObject jsonobject) {
        ShoppingcartResultBean shoppingcartresultbean = new ShoppingcartResultBean();
        shoppingcartresultbean.fillFromJson(jsonobject);
        // A nonzero code returns a bean with an empty orderBeans list.
        if (shoppingcartresultbean.code == 0)
            try {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                int i = jsonarray.length();
                for (int j = 0; j < i; j++) {
                    ShoppingcartOrderBean shoppingcartorderbean = ShoppingcartOrderBean
                            .fromJson(jsonarray.getJSONObject(j));
                    if (shoppingcartorderbean != null)
                        shoppingcartresultbean.orderBeans.add(shoppingcartorderbean);
                }

            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                // A JSON error discards every parsed order and returns null.
                shoppingcartresultbean = null;
            }
        return shoppingcartresultbean;
    }

}
