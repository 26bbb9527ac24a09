/*
 * Parses a captcha reply into a verification session id and an image url.
 */
package com.daldalia.hai360.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaResult extends BaseResultBean
{

    public CaptchaResult()
    {
    }

    /**
     * Unlike the other beans, this reads "data" whatever the code is. So an error reply that has
     * no "data" object makes the result null, and the caller loses msg.
     */
    public static CaptchaResult fromJson(JSONObject jsonobject)
    {
        CaptchaResult captcharesult;
        try
        {
            captcharesult = new CaptchaResult();
            captcharesult.fillFromJson(jsonobject);
            JSONObject data = jsonobject.getJSONObject("data");
            captcharesult.verifySessionId = data.getString("verify_session_id");
            captcharesult.url = data.getString("url");
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            captcharesult = null;
        }
        return captcharesult;
    }

    public String verifySessionId;
    public String url;
}
