/*
 * Holds one saved identity card record and maps its review status code to display text and a
 * color. parse reads the fields from a JSON object. The status lookups index two parallel
 * six-entry tables, covering codes 0 to 5 as commented there. The static textForStatus and
 * colorForStatus give the same results for a bare code.
 */
package com.daldalia.hai360.bean;

import android.graphics.Color;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -4986532197824230831L;

    private static int COLOR_EXCEPTION = Color.parseColor("#cd2d5b");
    private static int COLOR_CHECKING = Color.parseColor("#b8955d");
    private static int COLOR_OK = Color.parseColor("#7abd54");

    /**
     * Indexed by status code. It must keep the same length and order as IDCARD_STATUS_TEXT,
     * because both lookups check their bound only against this array.
     */
    private static int[] COLOR_ORDER = new int[] {
            COLOR_CHECKING,   // 0 审核中
            COLOR_EXCEPTION,  // 1 审核失败
            COLOR_OK,         // 2 审核通过
            COLOR_EXCEPTION,  // 3 过期
            COLOR_EXCEPTION,  // 4 不完整
            COLOR_EXCEPTION }; // 5 不存在

    private static String[] IDCARD_STATUS_TEXT = new String[] {
            "身份证审核中",  // 0
            "身份证未通过",  // 1
            "已通过",       // 2
            "身份证已过期",  // 3
            "身份证不完整",  // 4
            "无身份证" };   // 5

    public String acceptName;
    public String number;
    public String frontPic;
    public String backPic;
    public int    status;
    public String reason;

    public IDCardBean() {}

    /**
     * Codes at or beyond the table length give an empty string. status must be non-negative, since
     * only the upper bound is checked.
     */
    public final String getStatusText() {
        return status < COLOR_ORDER.length ? IDCARD_STATUS_TEXT[status] : "";
    }


    public final int getStatusColor()
    {
        // Codes of 6 or more fall back to a fixed neutral color.
        return status < COLOR_ORDER.length ? COLOR_ORDER[status] : Color.parseColor("#333333");
    }

    /**
     * Keeps only the last four characters behind three asterisks. For example, the 10-character
     * number 1234567890 becomes ***7890. Numbers of four or fewer characters are returned
     * unchanged. number must not be null.
     */
    public final String getMaskedNumber()
    {
        String result = number;
        if ( number.length() > 4 ) {
            result = "***" + number.substring(number.length() - 4);
        }
        return result;
    }

    public static IDCardBean parse( JSONObject obj ) {
        IDCardBean bean = null;
        try {
            bean = new IDCardBean();
            bean.acceptName = obj.getString("accept_name");
            bean.number = obj.getString("number");
            bean.frontPic = obj.getString("front_pic");
            bean.backPic = obj.getString("back_pic");
            // check_status is the code that the status tables index.
            bean.status  = obj.getInt("check_status");
            bean.reason = obj.getString("reject_reason");
        } catch ( JSONException e) {
            e.printStackTrace();
            bean = null;
        }
        return bean;
    }

    /**
     * Same lookup as getStatusText, for a code that has no bean.
     */
    public static String textForStatus( int status )
    {
        return status < COLOR_ORDER.length ? IDCARD_STATUS_TEXT[status] : "";
    }

    public static int colorForStatus( int status )
    {
        return status < COLOR_ORDER.length ? COLOR_ORDER[status] : Color.parseColor("#333333");
    }
}
