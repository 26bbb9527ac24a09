/*
 * Contract each request implements: path, JSON parameters, optional file parts, and a reply
 * parser.
 */
package com.daldalia.hai360.request;

import org.json.JSONObject;

public abstract class BaseRequest {
    public abstract Object parseResponse(JSONObject response);
    public abstract JSONObject buildParams();
    public abstract String getPath();

    public FormPart[] getFiles() {
        return null;
    }
}
