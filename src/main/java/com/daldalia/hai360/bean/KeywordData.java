/*
 * Holds a keyword with its first-letter spelling and full pinyin, both computed once by
 * PinyinUtils when the object is constructed. parse builds one from the name key. It returns null
 * when that key is missing, and callers skip the entry.
 */
package com.daldalia.hai360.bean;

import com.daldalia.hai360.utils.PinyinUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordData extends BaseBean implements Serializable {
    private static final long serialVersionUID = 3085516156376489022L;

    public String name;
    public String firstSpell;
    public String pinying;

    public KeywordData( String name ) {
        this.name = name;
        firstSpell = PinyinUtils.getFirstSpell(name);
        pinying = PinyinUtils.getPinyin(name);
    }

    public static KeywordData parse( JSONObject obj ) {
        KeywordData keyword = null;
        try {
            keyword = new KeywordData(obj.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keyword;
    }

}
