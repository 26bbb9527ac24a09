/*
 * Loads the full category list with no parameters, since buildParams returns null, and turns the
 * reply into a result through CategoryResultBean.parseJson.
 */
package com.daldalia.hai360.request;

import com.daldalia.hai360.base.ApiUrls;
import com.daldalia.hai360.bean.CategoryResultBean;

import org.json.JSONObject;

public final class CategoryRequest extends BaseRequest {

    @Override
    public final String getPath() {
        return ApiUrls.getAllCategoryMethod;
    }

    @Override
    public final JSONObject buildParams() {
        return null;
    }

    @Override
    public final Object parseResponse(JSONObject data) {
        return CategoryResultBean.parseJson(data);
    }
}
