/*
 * Uploads an ID card record: the name and card number travel as JSON parameters, and the front and
 * back pictures go as multipart file parts when set. Callers assign the public fields directly
 * before the request is sent. The reply is wrapped in a BaseResultBean.
 */
package com.daldalia.hai360.request;

import android.text.TextUtils;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.BaseResultBean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class IdCardUploadRequest extends BaseRequest {
    public File backPic;
    public String acceptName;
    public String idcardNumber;
    public File frontPic;
    
    @Override
    public final String getPath() {
        if (TextUtils.isEmpty(null)) {
            return ApiUrls.uploadIdcardMethod;
        }
        return null;
    }

    // Attaches only the pictures that were set.
    @Override
    public final FormPart[] getFiles() {
        // With both pictures set there are two parts, in the order front_pic then back_pic, and
        // each part carries the File's path.
        if (this.frontPic != null && this.backPic != null) {
            return new FormPart[]{new FormPart("front_pic", this.frontPic.getPath()), new FormPart("back_pic", this.backPic.getPath())};
        }
        if (this.frontPic != null) {
            return new FormPart[]{new FormPart("front_pic", this.frontPic.getPath())};
        }
        if (this.backPic != null) {
            return new FormPart[]{new FormPart("back_pic", this.backPic.getPath())};
        }
        // With neither picture set the base default applies and no file parts are sent.
        return super.getFiles();
    }

    @Override
    public final JSONObject buildParams() {
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("accept_name", this.acceptName);
        	jsonObject.put("idcard_number", this.idcardNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
    	BaseResultBean baseResultBean = new BaseResultBean();
    	baseResultBean.fillFromJson(data);
        return baseResultBean;
    }
}
