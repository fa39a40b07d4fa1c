/*
 * Reads the invite code from the wrapped data key, or an empty string.
 */
package com.cyromex.college.net.response;

import org.json.JSONObject;

/**
 * 获取邀请码
 */

public class InvateResponse extends Response {
    public String data;

    @Override
    public void initParams(JSONObject obj) {
        data = obj.optString("data", "");
    }
}
