/*
 * Holds a signed-in session parsed from a login response and turns its notification preferences
 * into push tags. When the code is 0, parse reads the session id, user name, avatar and a bit-flag
 * field, returning null if any is missing. parseSimple reads only sid and user name.
 * updateJPushTags then sends one tag per enabled notification type to JPush.
 */
package com.daldalia.hai360.bean;

import cn.jpush.android.api.JPushInterface;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultBean extends CacheResultBean {
    private static final long serialVersionUID = 1128406990429197011L;

    /**
     * Both flags default to enabled, so a non-zero code or parseSimple leaves them true.
     */
    public boolean messageReceiverEnable = true;
    public boolean orderReceiverEnable   = true;

    public String sid;
    public String userName;
    public String userHead;

    public LoginResultBean() {}

    public static LoginResultBean parse( JSONObject obj )
    {
        LoginResultBean bean = new LoginResultBean();
        bean.fillFromJson(obj);
        if ( bean.code == 0 ) {
            JSONObject dataObj;
            try {
                dataObj = obj.getJSONObject("data");
                bean.sid = dataObj.getString("sid");
                bean.userName = dataObj.getString("user_name");
                bean.userHead = dataObj.getString("head_ico");
                int flag = dataObj.getInt("is_receive_app_message");
                // A set bit opts out. Bit value 2 clears messageReceiverEnable and 4 clears
                // orderReceiverEnable. For example, flag 6 disables both, 2 disables only the
                // first, and 0 leaves both on.
                bean.messageReceiverEnable = ( flag & 2 )== 0;
                bean.orderReceiverEnable = ( flag & 4 ) == 0;
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Sends the string resources for the enabled types as the device's tag set; with both disabled
     * an empty set is sent. The null callback means the outcome is not reported back.
     */
    public final void updateJPushTags()
    {
        Set<String> set = new HashSet<String>();

        if ( messageReceiverEnable ) {
            set.add(App.getInstance().getString(R.string.RECEIVE_SALES_PROMOTION_MESSAGE));
        }

        if ( orderReceiverEnable ) {
            set.add(App.getInstance().getString(R.string.RECEIVE_LOGISTICS_MESSAGE));
        }

        JPushInterface.setTags(App.getInstance(), set, null);
    }

    /**
     * Lighter variant for responses that carry only sid and user_name. userHead stays null and
     * both notification flags stay true.
     */
    public static LoginResultBean parseSimple( JSONObject obj ) {
        LoginResultBean bean = new LoginResultBean();
        bean.fillFromJson(obj);
        if ( bean.code == 0 ) {
            JSONObject dataObj;
            try {
                dataObj = obj.getJSONObject("data");
                bean.sid = dataObj.getString("sid");
                bean.userName = dataObj.getString("user_name");
            } catch (JSONException e ) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

}
