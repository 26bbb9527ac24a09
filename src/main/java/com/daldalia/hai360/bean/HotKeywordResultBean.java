/*
 * Parses hot search keywords from the data array when the response code is 0. Each element's name
 * becomes a KeywordData with its pinyin forms. Elements without a name are skipped, while an
 * unreadable data array makes parse return null.
 */
package com.daldalia.hai360.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotKeywordResultBean extends CacheResultBean {
    private static final long serialVersionUID = 9156535134330609992L;

    public ArrayList<KeywordData> keywordBeans = new ArrayList<KeywordData>();

    public HotKeywordResultBean() {}

    public static HotKeywordResultBean parse( JSONObject obj ) {
        HotKeywordResultBean bean = new HotKeywordResultBean();
        bean.fillFromJson(obj);

        try {
            if ( bean.code == 0 ) {
                JSONArray dataArray = obj.getJSONArray("data");
                int len = dataArray.length();
                for ( int i = 0; i < len; i++ ) {
                    KeywordData hotKeyword = KeywordData.parse(dataArray.getJSONObject(i));
                    if ( null != hotKeyword ) {
                        bean.keywordBeans.add(hotKeyword);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Keywords gathered before the error are dropped along with the bean.
            bean = null;
        }
        return bean;
    }
}
