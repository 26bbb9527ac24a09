/*
 * Builds a floor list result from a JSON response. The base fields are filled first, and the data
 * array is read only when the code is 0. Each element is parsed into a FloorBean and kept unless
 * parsing returns null.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FloorResultBean extends CacheResultBean {

    private static final long serialVersionUID = 1273413482982981479L;

    public ArrayList<FloorBean> floorBeans = new ArrayList<FloorBean>();

    public static FloorResultBean parse( JSONObject obj ) {
        FloorResultBean bean = new FloorResultBean();
        bean.fillFromJson(obj);

        if ( bean.code == 0 ) {
            try {
                JSONArray floorsArray = obj.getJSONArray("data");
                for ( int i = 0, len = floorsArray.length(); i < len; i++ ) {
                    FloorBean floorBean = FloorBean.parseJson(floorsArray.getJSONObject(i));
                    if ( null != floorBean ) {
                        bean.floorBeans.add(floorBean);
                    }
                }
            } catch (JSONException e) {
                // A malformed data array is only logged. Floors parsed before the failure stay in
                // the list, and the bean is still returned rather than null.
                e.printStackTrace();
            }
        }

        return bean;
    }
}
