/*
 * Models one merchant group in the shopping cart: group totals and currency text parsed by
 * fromJson, plus a list of ShoppingcartGoodsBean lines. Lines are matched between two copies of
 * the group by combineId. mergeFrom, syncCheckedState and removeMissingGoods use that match to
 * move refreshed data and check marks between the copies. assignItemIds numbers the lines from
 * groupId so findGoodsByItemId can find them. The group's isChecked gates buildCheckedJson, while
 * each line's own flag decides which side of the checked/unchecked split it falls on.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartOrderBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 5579701636523590408L;
    //重量
    public float weight;
    public float volume;
    //商品总价
    public float sum;
    public float sumRmb;
    public String orderNo;
    public String merchantName;
    public float tax;
    public float deliveryPriceRmb;
    public String disableMessage;
    public String currencyInfo;
    public float totalCostRmb;
    public ArrayList<ShoppingcartGoodsBean> shoppingcartGoodsBeans = new ArrayList<ShoppingcartGoodsBean>();
    /**
     * Group-level check flag: buildCheckedJson returns null unless it is set, whatever the lines'
     * own flags say.
     */
    public boolean isChecked;
    public int groupId;

    /**
     * Sums the quantities of available lines, checked or not. Counts 2 and 3, where the second
     * line has storeNum 0, give 2.
     */
    public final int getTotalCount() {
        int result = 0;
        for (final ShoppingcartGoodsBean b : shoppingcartGoodsBeans) {
            if (!b.isUnavailable()) {
                result += b.count;
            }
        }
        return result;
    }

    /**
     * Counts lines, not quantities: two checked, available lines with counts 5 and 1 give 2.
     */
    public final int getCheckedCount() {
        int checkCount = 0;
        for (final ShoppingcartGoodsBean b : shoppingcartGoodsBeans) {
            if (b.isChecked && !b.isUnavailable()) {
                checkCount++;
            }
        }
        return checkCount;
    }

    public final boolean hasCheckedAvailable() {
        for (final ShoppingcartGoodsBean b : shoppingcartGoodsBeans) {
            if (b.isChecked && !b.isUnavailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * For each line of bean whose combineId also exists here, puts that line in place of the local
     * one at the same index and copies the local check mark onto it. Lines found only in bean are
     * not added, and local lines missing from bean stay. The incoming objects are inserted
     * directly and keep their own itemId and type.
     */
    public final void mergeFrom(ShoppingcartOrderBean bean) {
        for (final ShoppingcartGoodsBean tobeMarged : bean.shoppingcartGoodsBeans) {
            final ShoppingcartGoodsBean needMarged = findGoodsByCombineId(tobeMarged.combineId);
            if (needMarged != null) {
                final int index = shoppingcartGoodsBeans.indexOf(needMarged);
                shoppingcartGoodsBeans.remove(index);
                tobeMarged.isChecked = needMarged.isChecked;
                shoppingcartGoodsBeans.add(index, tobeMarged);
            }
        }
    }

    public final boolean hasDisableMessage() {
        return !TextUtils.isEmpty(disableMessage);
    }

    public final void setAllChecked(boolean checked) {
        for (final ShoppingcartGoodsBean b : shoppingcartGoodsBeans) {
            b.isChecked = checked;
        }
    }

    /**
     * Maps combineId to count for checked, available lines, such as {"a": 2}; a repeated combineId
     * keeps the later count.
     */
    public final JSONObject buildCheckedJson() {
        if (isChecked) {
            try {
                final JSONObject result = new JSONObject();
                for (final ShoppingcartGoodsBean tobeChecked : shoppingcartGoodsBeans) {
                    if (tobeChecked.isChecked && !tobeChecked.isUnavailable()) {
                        result.put(tobeChecked.combineId, tobeChecked.count);
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Complement of buildCheckedJson: it covers every line that is unchecked or unavailable, and
     * it ignores the group flag.
     */
    public final JSONObject buildUncheckedJson() {
        try {
            final JSONObject result = new JSONObject();
            for (final ShoppingcartGoodsBean tobeChecked : shoppingcartGoodsBeans) {
                if (!tobeChecked.isChecked || tobeChecked.isUnavailable()) {
                    result.put(tobeChecked.combineId, tobeChecked.count);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies each line's check mark from bean's line with the same combineId. Unavailable local
     * lines, and lines bean lacks, keep their own mark.
     */
    public final void syncCheckedState(ShoppingcartOrderBean bean) {
        for (final ShoppingcartGoodsBean beBeanSynced : shoppingcartGoodsBeans) {
            final ShoppingcartGoodsBean toBeSync = bean.findGoodsByCombineId(beBeanSynced.combineId);
            if (toBeSync != null && !beBeanSynced.isUnavailable()) {
                beBeanSynced.isChecked = toBeSync.isChecked;
            }
        }
    }

    /**
     * Returns the first line with an equal combineId; TextUtils.equals makes two null ids match.
     */
    private ShoppingcartGoodsBean findGoodsByCombineId(String combineId) {
        for (ShoppingcartGoodsBean b : shoppingcartGoodsBeans) {
            if (TextUtils.equals(b.combineId, combineId)) {
                return b;
            }
        }
        return null;
    }

    public final void assignItemIds() {
        final int size = shoppingcartGoodsBeans.size();
        for (int i = 0; i < size; i++) {
            final ShoppingcartGoodsBean beanItem = shoppingcartGoodsBeans.get(i);
            beanItem.itemId = groupId + i + 1;

            // A single line meets i == 0 first, so it gets type 0 and never 1. Example: groupId
            // 100 with three lines gives types 0, 2, 1.
            if (i == 0) {
                beanItem.type = 0;
            } else {
                if (i == size - 1) {
                    beanItem.type = 1;
                } else {
                    beanItem.type = 2;
                }
            }

        }
    }

    /**
     * Depends on assignItemIds having numbered the current list; returns null when no line has the
     * id.
     */
    public final ShoppingcartGoodsBean findGoodsByItemId(int itemId) {
        final int size = shoppingcartGoodsBeans.size();
        for (int i = 0; i < size; i++) {
            final ShoppingcartGoodsBean beanItem = shoppingcartGoodsBeans.get(i);
            if (beanItem.itemId == itemId) {
                return beanItem;
            }
        }
        return null;
    }

    public static ShoppingcartOrderBean fromJson(JSONObject jsonObject) {
        final ShoppingcartOrderBean result;
        try {
            result = new ShoppingcartOrderBean();
            // The selected_* totals and the weight use optDouble, so a missing key gives NaN
            // rather than 0 or a failure.
            result.weight = (float) jsonObject.optDouble("selected_goods_total_weight");
            result.volume = (float) jsonObject.getDouble("volume_weight_cost");
            result.sum = (float) jsonObject.getDouble("sum");
            result.sumRmb = (float) jsonObject.getDouble("sum_rmb");
            result.merchantName = jsonObject.getString("merchant_name");
            result.tax = (float) jsonObject.optDouble("selected_goods_tax");
            result.orderNo = jsonObject.getString("pre_order_no");
            result.deliveryPriceRmb = (float) jsonObject.optDouble("seleceted_goods_delivery_price_rmb");
            result.disableMessage = jsonObject.optString("disable_msg");
            // Example: s_name "X" and s_rate "6.5" give "1X = 6.5人民币". A missing currency_info
            // fails the whole parse.
            JSONObject currencyObject = jsonObject.getJSONObject("currency_info");
            result.currencyInfo = "1" + currencyObject.getString("s_name")
                    + " = " + currencyObject.getString("s_rate") + "人民币";
            result.totalCostRmb = (float) jsonObject
                    .optDouble("selected_goods_total_cost_rmb");
            // product lines are added before goods lines, with isSimple false for product lines
            // and true for goods lines. That order sets the positions assignItemIds later numbers.
            // Either array may be absent, and lines that fail to parse are skipped.
            final JSONArray shoppingcartResults = jsonObject.optJSONArray("product");
            if (shoppingcartResults != null) {
                for (int i = 0, L = shoppingcartResults.length(); i < L; i++) {
                    final ShoppingcartGoodsBean goodsBean = ShoppingcartGoodsBean.fromJson(shoppingcartResults
                            .getJSONObject(i));
                    if (goodsBean != null) {
                        goodsBean.isSimple = false;
                        result.shoppingcartGoodsBeans.add(goodsBean);
                    }
                }
            }
            final JSONArray goodsArray = jsonObject.optJSONArray("goods");

            if (goodsArray != null) {
                for (int i = 0, L = goodsArray.length(); i < L; i++) {
                    final ShoppingcartGoodsBean goodsBean = ShoppingcartGoodsBean.fromJson(goodsArray
                            .getJSONObject(i));
                    if (goodsBean != null) {
                        goodsBean.isSimple = true;
                        result.shoppingcartGoodsBeans.add(goodsBean);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * Acts only when both beans have the same orderNo, with two nulls counting as equal. It drops
     * local lines that bean holds unchecked; lines bean lacks or holds checked stay.
     */
    public final void removeMissingGoods(ShoppingcartOrderBean orderBean) {
        final ArrayList markedForRemoval = new ArrayList();
        if (TextUtils.equals(orderNo, orderBean.orderNo)) {
            for (final Iterator iterator = shoppingcartGoodsBeans.iterator(); iterator.hasNext();) {
                final ShoppingcartGoodsBean tmpGoodsBean = (ShoppingcartGoodsBean) iterator
                        .next();
                final ShoppingcartGoodsBean toBeDeleted = orderBean.findGoodsByCombineId(tmpGoodsBean.combineId);
                if (toBeDeleted != null && !toBeDeleted.isChecked) {
                    markedForRemoval.add(tmpGoodsBean);
                }
            }

            // Removal waits until after the loop because removing from the list during iteration
            // would throw ConcurrentModificationException.
            shoppingcartGoodsBeans.removeAll(markedForRemoval);
        }
    }

}
