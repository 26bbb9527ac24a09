/*
 * Parses a successful slider reply into a list of ad beans for display. Parse errors are swallowed
 * here without any log.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderResultBean extends CacheResultBean {

    private static final long serialVersionUID = -4341080605986383348L;
    /**
     * Starts empty, so slider is never null even when parsing fails.
     */
    public ArrayList slider = new ArrayList();

    public SliderResultBean()
    {
    }

    public static SliderResultBean fromJson(JSONObject jsonobject)
    {
        SliderResultBean sliderresultbean = new SliderResultBean();
        sliderresultbean.fillFromJson(jsonobject);
        if(sliderresultbean.code == 0)
            try
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                int i = jsonarray.length();
                for(int j = 0; j < i; j++)
                {
                    AdBean adbean = AdBean.parseJson(jsonarray.getJSONObject(j));
                    // Ads that AdBean.parseJson rejects are skipped.
                    if(adbean != null)
                        sliderresultbean.slider.add(adbean);
                }

            }
            catch(JSONException jsonexception) { }
        // The bean is always returned. After a JSON error it keeps the ads parsed before the
        // failing element while code stays 0, so code alone does not show the error.
        return sliderresultbean;
    }
}
