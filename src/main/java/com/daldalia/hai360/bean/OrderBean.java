/*
 * Holds one order parsed from server JSON and converts it for other code. fromJson reads the
 * scalar fields, then each goods_info entry through OrderGoodsBean.fromJson, then the merchant
 * name. toGoodsJson turns the goods list into product and goods count maps, getSummary builds a
 * one-line label, and toAddressBean copies the delivery fields into an AddressBean.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1973221782563609954L;
    public String orderNo;
    public String createTime;
    public String merchantName;
    public int payStatus;
    public int orderStatus;
    public String orderStatusCN;
    /**
     * Raw list that fromJson fills with OrderGoodsBean items only; toGoodsJson and getSummary cast
     * every element to that type, so adding anything else breaks them.
     */
    public ArrayList goodsBeans = new ArrayList();
    public String acceptName;
    public String zip;
    public String telphone;
    public String address;
    public String cityName;
    public String provinceName;
    public String message;
    public int checkStatus;
    public String areaName;
    public String delivery;
    public String tax;
    public int payType;
    public String mobile;
    public String payableAmountRmb;
    public String orderAmountRmb;
    public int province;
    public int city;
    public int area;
    public String payTime;

    /**
     * Builds {"product": {productId: count}, "goods": {goodsId: count}} from the goods list, and
     * both keys are present even when the list is empty.
     */
    public final JSONObject toGoodsJson() {
        JSONObject result = new JSONObject();
        JSONObject product = new JSONObject();
        JSONObject goods = new JSONObject();
        Iterator iterator;
        try {
            iterator = goodsBeans.iterator();
            while (iterator.hasNext()) {
                final OrderGoodsBean goodsBean = (OrderGoodsBean) iterator.next();
                // An item goes to the goods map only when its productId is exactly "0". Example:
                // (productId "0", goodsId "7", count 2) and (productId "12", count 1) give goods
                // {"7":2} and product {"12":1}. A repeated id overwrites the earlier count instead
                // of adding to it.
                if (TextUtils.equals("0", goodsBean.productId)) {
                    goods.put(goodsBean.goodsId, goodsBean.count);
                } else {
                    product.put(goodsBean.productId, goodsBean.count);
                }
            }
            result.put("product", product);
            result.put("goods", goods);
        } catch (JSONException e) {
            // On failure the method still returns result, which may lack one or both keys.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs at least one goods item, because get(0) throws on an empty list. Example: merchant "M"
     * with two items, the first named "Tea", gives "M: Tea等". With one item the suffix is left
     * off, and a null name or merchant is appended as the text "null".
     */
    public final String getSummary() {
        final StringBuilder sb = new StringBuilder();
        sb.append(merchantName).append(": ")
                .append(((OrderGoodsBean) goodsBeans.get(0)).name)
                .append(goodsBeans.size() == 1 ? "" : "等");
        return sb.toString();
    }

    /**
     * Every field except check_status is read with getString or getInt, so one missing or mistyped
     * required key returns null for the whole order. That includes merchant.s_name, which is read
     * at the very end.
     */
    public static OrderBean fromJson(final JSONObject jsonObject) {
        final OrderBean orderBean;
        try {
            orderBean = new OrderBean();
            orderBean.orderNo = jsonObject.getString("order_no");
            orderBean.payStatus = jsonObject.getInt("pay_status");
            orderBean.acceptName = jsonObject.getString("accept_name");
            orderBean.orderStatus = jsonObject.getInt("order_status");
            orderBean.orderStatusCN = jsonObject.getString("order_status_cn");
            orderBean.zip = jsonObject.getString("zip");
            orderBean.telphone = jsonObject.getString("telphone");
            orderBean.address = jsonObject.getString("address");
            orderBean.cityName = jsonObject.getString("city_name");
            orderBean.provinceName = jsonObject.getString("province_name");
            orderBean.message = jsonObject.getString("postscript");
            orderBean.checkStatus = jsonObject.optInt("check_status");
            orderBean.tax = jsonObject.getString("tax_rmb");
            orderBean.areaName = jsonObject.getString("area_name");
            orderBean.delivery = jsonObject.getString("delivery_price_rmb");
            // Reads pay_type as text first because a JSON null comes back as "null", and getInt on
            // it would throw and discard the order. Null or empty text sets payType to -1.
            final String payTypeTxt = jsonObject.getString("pay_type");
            if (!TextUtils.equals("null", payTypeTxt) && !TextUtils.isEmpty(payTypeTxt)) {
                orderBean.payType = jsonObject.getInt("pay_type");
            } else {
                orderBean.payType = -1;
            }
            orderBean.mobile = jsonObject.getString("mobile");
            orderBean.payableAmountRmb = jsonObject.getString("payable_amount_rmb");
            orderBean.orderAmountRmb = jsonObject.getString("order_amount_rmb");
            orderBean.payTime = jsonObject.getString("pay_time");
            orderBean.createTime = jsonObject.getString("create_time");
            // Same null-or-empty guard as pay_type, but here the fallback is the field default 0
            // rather than -1.
            final String provinceTxt = jsonObject.getString("province");
            if (!TextUtils.equals(provinceTxt, "null") && !TextUtils.isEmpty(provinceTxt)) {
                orderBean.province = jsonObject.getInt("province");
            }
            final String cityTxt = jsonObject.getString("city");
            if (!TextUtils.equals(cityTxt, "null") && !TextUtils.isEmpty(cityTxt)) {
                orderBean.city = jsonObject.getInt("city");
            }
            final String areaTxt = jsonObject.getString("area");
            if (!TextUtils.equals(areaTxt, "null") && !TextUtils.isEmpty(areaTxt)) {
                orderBean.area = jsonObject.getInt("area");
            }
            final JSONArray goodsArray = jsonObject.getJSONArray("goods_info");
            for (int i = 0, L = goodsArray.length(); i < L; i++) {
                final OrderGoodsBean goodsBean = OrderGoodsBean.fromJson(goodsArray
                        .getJSONObject(i));
                // Goods entries that fail to parse are skipped, while a missing goods_info array
                // fails the whole order.
                if (goodsBean != null) {
                    orderBean.goodsBeans.add(goodsBean);
                }
            }
            final JSONObject merchantObj = jsonObject.getJSONObject("merchant");
            orderBean.merchantName = merchantObj.getString("s_name");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return orderBean;
    }

    /**
     * Copies only the delivery fields, leaving telphone, message and the payment data behind. Zero
     * province, city or area ids from fromJson carry over as zeros.
     */
    public final AddressBean toAddressBean() {
        final AddressBean addressBean = new AddressBean();
        addressBean.acceptName = acceptName;
        addressBean.zip = zip;
        addressBean.province = province;
        addressBean.city = city;
        addressBean.area = area;
        addressBean.mobile = mobile;
        addressBean.address = address;
        addressBean.checkStatus = checkStatus;
        addressBean.provinceName = provinceName;
        addressBean.cityName = cityName;
        addressBean.areaName = areaName;
        return addressBean;
    }
}
