/*
 * Represents one option group of a product: a name plus its selectable values, in JSON order.
 * parse reads the name and values, skipping values that fail to parse. The owning detail result
 * then sets index and calls updateEnable, so each value is enabled only if some spec map key has
 * its sku at this group's position.
 */
package com.daldalia.hai360.bean;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsParamKeyValuesBean extends BaseBean
  implements Serializable
{
  private static final long serialVersionUID = -4072128788539165216L;
  /**
   * Position of this group in the spec keys array. It selects the part of each underscore-joined
   * spec map key that belongs to this group.
   */
  public int index;
  public String name;
  public ArrayList goodsParamBeans = new ArrayList();

  /**
   * Returns the widest value name in pixels, truncated to int, or 0 when there are no values.
   * Width is measured with a new default Paint, so it reflects that Paint's default text size
   * rather than any view's.
   */
  public final int maxNameWidth()
  {
    int result = 0;
    Paint paint = new Paint();
    int len = this.goodsParamBeans.size();
    for (int i = 0; i < len; i++) {
      result = (int)Math.max(result, paint.measureText(((GoodsParamValueBean)this.goodsParamBeans.get(i)).name));
    }
    return result;
  }

  public static GoodsParamKeyValuesBean parse(JSONObject obj) {
    GoodsParamKeyValuesBean bean = null;
    try {

      bean = new GoodsParamKeyValuesBean();
      bean.name = obj.getString("name");
      JSONArray valuesArray = obj.getJSONArray("values");
      for (int i = 0; i < valuesArray.length(); i++) {
        GoodsParamValueBean paramBean = GoodsParamValueBean.parse(valuesArray.getJSONObject(i));
        if (paramBean != null)
          bean.goodsParamBeans.add(paramBean);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
      bean = null;
    }
    return bean;
  }

  public final void updateEnable(GoodsParamsMapListBean maps) {
    int len = this.goodsParamBeans.size();
    for (int i = 0; i < len; i++) {
      GoodsParamValueBean valueBean = (GoodsParamValueBean)this.goodsParamBeans.get(i);
      // With no spec map every value is disabled. Otherwise a value is enabled only if some spec
      // map entry has its sku at this group's index.
      if (maps == null) {
        valueBean.enable = false;
      } else {
        valueBean.enable = maps.containsSkuAt(this.index, valueBean.sku);
      }
    }
  }
}
