/*
 * Maps an ad's type name to a numeric code and opens the screen it points at. openAdTarget asks
 * parseAdType for the code of the bean's adviewName and builds an Intent for the goods detail, ad
 * goods collection or order detail activity, putting adviewValue under a key that differs per
 * target. Any other name falls back to the in-app browser with the bean's url.
 */
package com.daldalia.hai360.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.goods.AdCollectGoodsActivity;
import com.daldalia.hai360.goods.BrowserActivity;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.user.order.OrderDetailActivity;

public final class AdRouter {

    private static String GOODS_AD_TYPE = "goods";
    private static String RECOMMEND_GOODS_AD_TYPE = "recommend_goods";
    private static String ORDER_DETAIL_AD_TYPE = "order_detail";

    /**
     * Returns 1 for goods, 2 for recommend_goods, 3 for order_detail and 0 for anything else, null
     * included; TextUtils.equals matches exactly and case-sensitively, so "Goods" gives 0.
     */
    public static int parseAdType(String adviewName) {
        int type = 0;
        if (TextUtils.equals(GOODS_AD_TYPE, adviewName)) {
            type = 1;
        } else if (TextUtils.equals(RECOMMEND_GOODS_AD_TYPE, adviewName)) {
            type = 2;
        } else if (TextUtils.equals(ORDER_DETAIL_AD_TYPE, adviewName)) {
            type = 3;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * The same adviewValue is passed as goods_id, cid or goods_no depending on the code; for
     * example, adviewName "order_detail" with value "A1" opens the order detail screen with
     * goods_no "A1".
     */
    public static void openAdTarget(AdBean adBean, Context context) {
        String adviewName = adBean.adviewName;
        Intent intent = null;
        if (parseAdType(adviewName) == 1) {
            intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("goods_id", adBean.adviewValue);
            intent.putExtra("title", adBean.title);
            context.startActivity(intent);
        } else if (parseAdType(adviewName) == 2) {
            intent = new Intent(context, AdCollectGoodsActivity.class);
            intent.putExtra("title", adBean.title);
            intent.putExtra("cid", adBean.adviewValue);
            context.startActivity(intent);
        } else if (parseAdType(adviewName) == 3) {
            intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("goods_no", adBean.adviewValue);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("APP_URL", adBean.url);
            intent.putExtra("title", adBean.title);
            context.startActivity(intent);
        }
    }
}
