/*
 * Builds the recommendation screen data from a two-section reply: one section of ads, and one
 * whose entries name categories. Each category entry is resolved against the category tree already
 * held in App.categoryResult, so that tree must be loaded before this parse. Otherwise no category
 * can be matched.
 */
package com.daldalia.hai360.bean;

import com.daldalia.hai360.base.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendResultBean extends BaseResultBean
{

    /**
     * Both lists start empty, so a failed or short reply still gives usable empty lists.
     */
    public RecommendResultBean()
    {
        ads = new ArrayList();
        categories = new ArrayList();
    }

    public static RecommendResultBean fromJson(JSONObject jsonobject)
    {
        RecommendResultBean recommendresultbean = new RecommendResultBean();
        recommendresultbean.fillFromJson(jsonobject);
        if(recommendresultbean.code == 0)
            try
            {
                JSONArray jsonarray = jsonobject.getJSONArray("data");
                // first section holds ads, second holds ads whose url is a category id
                if(jsonarray.length() == 2)
                {
                    JSONArray adArray = jsonarray.getJSONObject(0).getJSONArray("data");
                    int i = adArray.length();
                    for(int j = 0; j < i; j++)
                    {
                        AdBean adbean = AdBean.parseJson(adArray.getJSONObject(j));
                        // Ads that AdBean.parseJson rejects are skipped.
                        if(adbean != null)
                            recommendresultbean.ads.add(adbean);
                    }

                    JSONArray categoryAdArray = jsonarray.getJSONObject(1).getJSONArray("data");
                    int k = categoryAdArray.length();
                    for(int l = 0; l < k; l++)
                    {
                        AdBean categoryAd = AdBean.parseJson(categoryAdArray.getJSONObject(l));
                        if(categoryAd != null)
                        {
                            // The ad's url is parsed as an integer id; for example, a url of "12"
                            // looks up secondary category 12.
                            SecondaryCategoryData secondarycategorydata = App.categoryResult.getSecondaryCategory(Integer.parseInt(categoryAd.url));
                            // An id with no matching category is left out, so categories can hold
                            // fewer entries than the section.
                            if(secondarycategorydata != null)
                                recommendresultbean.categories.add(secondarycategorydata);
                        }
                    }

                }
            }
            catch(JSONException jsonexception)
            {
                // A JSON error keeps whatever ads and categories were added before it and still
                // returns the bean.
                jsonexception.printStackTrace();
            }
        return recommendresultbean;
    }

    public ArrayList ads;
    public ArrayList categories;
}
