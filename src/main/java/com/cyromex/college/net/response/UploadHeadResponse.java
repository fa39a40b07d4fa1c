/*
 * Takes the avatar URL from a plain-string data value, which Response wraps as {"data": value}
 * before calling initParams.
 */
package com.cyromex.college.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像
 */

public class UploadHeadResponse extends Response {
    public String mUrl;

    @Override
    public void initParams(JSONObject obj) {
        try {
            mUrl = obj.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
