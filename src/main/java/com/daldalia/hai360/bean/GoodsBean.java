/*
 * Holds one product entry from a goods list, filled by parse from a flat JSON object plus a nested
 * merchant object. Every key is read with a throwing getter, so one missing or mistyped key
 * discards the whole item. In that case parse returns null, and the list parser skips the item.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -6261308820346265552L;

    public String  name;
    public String  goodsId;
    public String  sellPrice;
    public String  weight;
    public String  currencySymbol;
    public String  sellPriceRmb;
    public float   marketPriceRmb;
    public int     storeNums;
    public String  paiyunimg;
    public String  description;
    public int     sale;
    public boolean isSimple;
    public boolean isTuan;
    public String  buyNumLimit;
    public String  actTag;
    public float   freight;
    public String  merchantName;
    public String  region;
    public String  url;

    public static GoodsBean parse( JSONObject obj ) {
        GoodsBean bean = null;
        try {
            bean = new GoodsBean();
            bean.name = obj.getString("name");
            bean.goodsId = obj.getString("goods_id");
            bean.sellPrice = obj.getString("sell_price");
            bean.weight = obj.getString("weight");
            bean.currencySymbol = obj.getString("currency_symbol");
            bean.sellPriceRmb = obj.getString("sell_price_rmb");
            // Prices arrive as JSON doubles and are narrowed to float.
            bean.marketPriceRmb = (float)obj.getDouble("market_price_rmb");
            bean.storeNums = obj.getInt("store_nums");
            bean.paiyunimg = obj.getString("paiyunimg");
            bean.description = obj.getString("description");
            bean.sale = obj.getInt("sale");
            // Only the exact value 1 marks a single-style item, while is_tuan treats any non-zero
            // value as true. For example, is_single_style 2 gives false, but is_tuan 2 gives true.
            bean.isSimple = obj.getInt("is_single_style") == 1;
            bean.isTuan = obj.getInt("is_tuan") != 0;
            bean.buyNumLimit = obj.getString("buy_num_limit");
            bean.actTag = obj.getString("act_tag");
            bean.freight = (float)obj.getDouble("freight");
            // Merchant name, region and link come from the nested oversea_merchat object. If that
            // object is absent, the item is dropped like any other missing key.
            JSONObject merchantObj = obj.getJSONObject("oversea_merchat");
            bean.merchantName = merchantObj.getString("s_name");
            bean.region = merchantObj.getString("s_region");
            bean.url = merchantObj.getString("s_url");

        } catch (JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

}
