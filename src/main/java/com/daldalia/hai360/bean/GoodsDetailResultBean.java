/*
 * Holds the full detail of one product, parsed from a response's data object, including its spec
 * options. It also keeps a per-product copy on disk for a limited time. parse fills the scalar
 * fields, then builds the spec map from spec_map.map and the option groups from spec_map.keys,
 * setting each group's index and enabling its values against that map. saveToCache stamps the
 * current time and writes the bean under a path built from its id. loadFromCache reads that path
 * back and discards the copy once it is older than the timeout.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.utils.CacheUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailResultBean extends BaseResultBean implements Serializable
{
    private static final long    serialVersionUID;
    /**
     * MessageFormat pattern under App.fileDir, where {0} becomes the goods id with "1" appended.
     * For example, id 42 maps to goods_detail_421.hai360.
     */
    private static final String  CACHE_PATH    = App.fileDir + "goods_detail_{0}.hai360";
    /**
     * Cache lifetime in milliseconds: 1000 * 60 * 120 = 7,200,000, which is two hours.
     */
    private static       long    TIME_OUT_VALUE = 1000L * 60 * 120;

    public String                  id;
    public String                  content;
    public GoodsParamsMapListBean  maps;
    public ArrayList               params;
    public String                  name;
    public String                  goodsNo;
    public float                   sellPrice;
    public float marketPrice;
    public String                  currencySymbol;
    public String                  merchatName;
    public String                  merchatArea;
    public int                     storeNumber;
    public String                  paiyunimg;
    public int                     saleNumber;
    public float                   weight;
    public String                  brandId;
    public int                     visit;
    public String sourecUrl;
    public String                  actTag;
    public String brandName;
    public String h5URL;
    public String freight;
    public String sellPriceRmb;
    public String ename;
    public int favoriteNumber;
    /**
     * Epoch milliseconds of the last saveToCache call, stored with the bean. It stays 0 until the
     * bean is saved.
     */
    private long cacheTime;

    public GoodsDetailResultBean() {}

    public final boolean isParamsEmpty()
    {
        return params == null || params.isEmpty();
    }

    /**
     * Linear search of the spec map entries for the one whose full key equals key.
     * TextUtils.equals treats two nulls as equal. Returns null when maps is null or nothing
     * matches.
     */
    public final GoodsParamsMapBean findParamsMap( String key )
    {
        GoodsParamsMapBean result = null;
        if ( maps != null ) {
            int size = maps.goodsParamsMapBeans.size();
            for ( int i = 0; i < size; i++ )
                if ( TextUtils.equals(((GoodsParamsMapBean)maps.goodsParamsMapBeans.get(i)).key, key) )
                    return (GoodsParamsMapBean)maps.goodsParamsMapBeans.get(i);

        }
        return result;
    }

    /**
     * Joins the option group names with the ideographic comma U+3001, leaving no separator after
     * the last name. For example, groups Color and Size give "Color、Size". Returns an empty string
     * when params is null or empty.
     */
    public final String joinParamNames()
    {
        String result = "";
        if ( params != null ) {
            int size = params.size();
            for ( int i = 0; i < size; i++ )
                if ( i < size - 1 )
                    result = result + ((GoodsParamKeyValuesBean)params.get(i)).name + "\u3001";
                else
                    result = result + ((GoodsParamKeyValuesBean)params.get(i)).name;

        }
        return result;
    }

    public static GoodsDetailResultBean parse( JSONObject obj )
    {
        GoodsDetailResultBean bean;
        bean = new GoodsDetailResultBean();
        // Base response fields come first. The data object is read only when code is 0; otherwise
        // the bean carries just those base fields.
        bean.fillFromJson(obj);
        if ( bean.code == 0 ) {
            try {
                JSONObject dataObj = obj.getJSONObject("data");
                bean.id = dataObj.getString("id");
                bean.name = dataObj.getString("name");
                bean.goodsNo = dataObj.getString("goods_no");
                bean.sellPrice = (float)dataObj.getDouble("sell_price");
                bean.marketPrice = (float)dataObj.getDouble("market_price_rmb");

                JSONObject currencyObj = dataObj.getJSONObject("currency_info");
                bean.currencySymbol = currencyObj.getString("s_logan");

                JSONObject merchanObj = dataObj.getJSONObject("oversea_merchat");
                bean.merchatName = merchanObj.getString("s_name");
                bean.merchatArea = merchanObj.getString("s_region");

                bean.storeNumber = dataObj.getInt("store_nums");

                bean.paiyunimg = dataObj.getString("paiyunimg");
                bean.saleNumber = dataObj.getInt("sale");
                bean.content = dataObj.getString("content");
                bean.weight = (float)dataObj.getDouble("weight");
                bean.brandId = dataObj.getString("brand_id");
                bean.visit = dataObj.getInt("visit");
                bean.favoriteNumber = dataObj.getInt("favorite");

                bean.sourecUrl = dataObj.getString("source_url");
                bean.actTag = dataObj.getString("act_tag");
                bean.brandName = dataObj.getString("brand");
                bean.h5URL = dataObj.getString("h5_url");
                bean.freight = dataObj.getString("freight");
                bean.sellPriceRmb = dataObj.getString("sell_price_rmb");

                JSONObject specMapObj = dataObj.getJSONObject("spec_map");
                // A failure parsing the spec map is swallowed so the option groups still load.
                // maps then stays null, and updateEnable marks every value disabled.
                try {
                    bean.maps = GoodsParamsMapListBean.parse(specMapObj.getJSONObject("map"));
                }catch(Exception e){

                }
                bean.params = new ArrayList();
                JSONArray keysArray = specMapObj.getJSONArray("keys");
                for ( int i = 0, len = keysArray.length(); i < len; i++ ) {
                    GoodsParamKeyValuesBean paramBean = GoodsParamKeyValuesBean.parse(keysArray.getJSONObject(i));
                    if ( paramBean != null ) {
                        bean.params.add(paramBean);
                        // index must be set before updateEnable, because it picks which
                        // underscore-separated part of each spec map key is compared with a
                        // value's sku. It is the position in the keys array, so a skipped group
                        // leaves a gap between index and the position in params.
                        paramBean.index = i;
                        paramBean.updateEnable(bean.maps);
                    }
                }
            } catch (JSONException e) {
                // A JSON error leaves the fields read so far set and the rest at their defaults.
                // The bean is still returned, not null.
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns null when nothing is cached for goodsId or the cached copy is older than
     * TIME_OUT_VALUE. For example, a copy saved at t and loaded at t + 7,200,001 ms gives null.
     */
    public static GoodsDetailResultBean loadFromCache( String goodsId )
    {
        GoodsDetailResultBean bean = (GoodsDetailResultBean)CacheUtils.load(buildCachePath(goodsId));
        if ( null != bean ) {
            long now = System.currentTimeMillis();
            if ( now - bean.cacheTime > TIME_OUT_VALUE )
                bean = null;
        }
        return bean;
    }

    /**
     * The path comes from this bean's own id, so id must already be set by parse for a later
     * loadFromCache with the same goods id to find it.
     */
    public final void saveToCache()
    {
        cacheTime = System.currentTimeMillis();
        CacheUtils.save(buildCachePath(id), this);
    }

    /**
     * Saving and loading both pass through here, so both sides append the same "1" suffix and
     * build the same path.
     */
    private static String buildCachePath( String goodsId )
    {
        return MessageFormat.format(CACHE_PATH, new Object[] {
                goodsId + "1"
        });
    }

    /**
     * Static initializer that gives the blank final serialVersionUID its single required
     * assignment.
     */
    static
    {
        serialVersionUID = -8778045384147844105L;
    }
}
