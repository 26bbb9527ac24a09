/*
 * Parses the version-check reply and decides whether the installed app is older than the server's
 * version. The version, content and force-update fields are required, and a missing one makes
 * fromJson return null. url is optional and becomes an empty string when absent.
 */
package com.daldalia.hai360.bean;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.daldalia.hai360.base.App;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppVersionBean extends BaseResultBean {

    public String version;
    public String content;
    public String url;
    public boolean isForceUpdate;

    public static AppVersionBean fromJson(JSONObject jsonobject) {
        AppVersionBean versionbean = new AppVersionBean();
        versionbean.fillFromJson(jsonobject);
        if (versionbean.code == 0)
            try {
                JSONObject data = jsonobject.getJSONObject("data");
                versionbean.version = data.getString("version");
                versionbean.content = data.getString("content");
                versionbean.url = data.optString("url");
                // Only the value 1 counts as forced; 0 or any other integer means an optional
                // update.
                versionbean.isForceUpdate = data.getInt("is_force_update") == 1;
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                versionbean = null;
            }
        return versionbean;
    }

    /**
     * Both names are parsed as floats and compared; for example, server "1.2" against installed
     * "1.1" gives 1.2 > 1.1, so it returns true. An equal or lower server version returns false.
     */
    public final boolean isUpdateRequired() {
        boolean flag;
        try {
            float f = Float.parseFloat(currentVersionName());
            flag = Float.parseFloat(version) > f;
        } catch (Exception e) {
            // version names that are not plain numbers are compared as text
            flag = !TextUtils.equals(currentVersionName(), version);
        }
        return flag;
    }

    /**
     * Reads this package's versionName from the PackageManager. If the lookup throws, it uses
     * "1.0", so the comparison still has a value to work with.
     */
    private static String currentVersionName() {
        String s;
        try {
            PackageInfo packageinfo = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            s = packageinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            s = "1.0";
        }
        return s;
    }
}
