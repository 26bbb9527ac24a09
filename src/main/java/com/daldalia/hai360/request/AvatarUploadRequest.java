/*
 * Sends the avatar as a multipart file part named head_ico and parses the reply into an
 * AvatarResultBean; there are no JSON parameters.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.AvatarResultBean;

import org.json.JSONObject;

/**
 * Uploads the user's avatar from the path held in App.iconPath.
 */
public final class AvatarUploadRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.uploadUserHeadIcoMethod;
    }

    @Override
    public final FormPart[] getFiles() {
        // The path is read from App.iconPath each time getFiles is called, so it must be set
        // before the request is sent.
        return new FormPart[]{new FormPart("head_ico", App.iconPath)};
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return AvatarResultBean.fromJson(data);
    }
}
