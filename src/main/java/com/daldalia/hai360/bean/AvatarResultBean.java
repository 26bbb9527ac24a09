/*
 * Parses the avatar reply, keeping the "data" string only when the status code is 0. If that key
 * is missing on success, the result is null.
 */
package com.daldalia.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AvatarResultBean extends BaseResultBean
{

    public AvatarResultBean()
    {
    }

    /**
     * A nonzero code returns the bean with data left null and only code and msg set.
     */
    public static AvatarResultBean fromJson(JSONObject jsonobject)
    {
        AvatarResultBean avatarresultbean = new AvatarResultBean();
        avatarresultbean.fillFromJson(jsonobject);
        if(avatarresultbean.code == 0)
            try
            {
                avatarresultbean.data = jsonobject.getString("data");
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
                avatarresultbean = null;
            }
        return avatarresultbean;
    }

    public String data;
}
