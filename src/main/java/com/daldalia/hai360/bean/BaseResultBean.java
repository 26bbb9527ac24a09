/*
 * Holds the status code and message shared by every reply bean. The defaults describe a failed
 * load until fillFromJson reads a reply.
 */
package com.daldalia.hai360.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class BaseResultBean extends BaseBean {

    private static final String LOAD_FAILED_TOAST = "网络链接不稳定，请稍后再试。";
    protected static final int SUCCEED_CODE = 0;

    public int code;
    public String msg;

    public BaseResultBean() {
        // -1 marks a reply that was not received or not parsed; only 0 means success.
        code = -1;
        msg = LOAD_FAILED_TOAST;
    }

    /**
     * A missing "code" stays -1, and a missing or empty "message" falls back to the default
     * failure message.
     */
    public final void fillFromJson(JSONObject jsonobject) {
        code = jsonobject.optInt("code", -1);
        msg = jsonobject.optString("message");
        if (TextUtils.isEmpty(msg))
            msg = LOAD_FAILED_TOAST;
    }
}
