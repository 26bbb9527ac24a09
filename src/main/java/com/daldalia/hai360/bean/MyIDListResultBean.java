/*
 * Holds the account's identity card records, parsed from the data array when the response code is
 * 0. Callers can look up or remove a record by accept name. Records that fail to parse are
 * skipped, while a malformed data array makes parse return null.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyIDListResultBean extends BaseResultBean implements Serializable {
  private static final long serialVersionUID = -1868447287281467631L;

  public ArrayList idCardBeans = new ArrayList();

  /**
   * Returns the first record whose acceptName equals name, or null. TextUtils.equals lets a null
   * name match a null acceptName.
   */
  public final IDCardBean findByAcceptName(String name) {
    IDCardBean result = null;
    Iterator iter = this.idCardBeans.iterator();
    while (iter.hasNext()) {
      IDCardBean bean = (IDCardBean)iter.next();
      if (TextUtils.equals(bean.acceptName, name)) { return bean; }
    }
    return result;
  }

  /**
   * Removes only the first match. The loop breaks right after remove because advancing this
   * iterator after changing the list through the list itself would throw
   * ConcurrentModificationException.
   */
  public final void removeByAcceptName(String name) {
    Iterator iter = this.idCardBeans.iterator();
    while (iter.hasNext()) {
      IDCardBean bean = (IDCardBean)iter.next();
      if (TextUtils.equals(bean.acceptName, name)) {
        this.idCardBeans.remove(bean);
        break;
      }
    }
  }

  public static MyIDListResultBean parse(JSONObject obj) {
    MyIDListResultBean bean = new MyIDListResultBean();
    bean.fillFromJson(obj);
    if (bean.code == 0)
      try {
        JSONArray dataArray = obj.getJSONArray("data");
        int len = dataArray.length();
        for (int i = 0; i < len; i++) {
          IDCardBean idCardBean = IDCardBean.parse(dataArray.getJSONObject(i));
          if (idCardBean != null)
            bean.idCardBeans.add(idCardBean);
        }
      }
      catch (JSONException e) {
        e.printStackTrace();
        // Records parsed before the error are discarded with the bean.
        bean = null;
      }
    return bean;
  }
}
