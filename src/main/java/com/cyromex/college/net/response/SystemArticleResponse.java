/*
 * Reads the article body from the description key of the data object; a missing key leaves
 * mContent null.
 */
package com.cyromex.college.net.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统文章内容
 */

public class SystemArticleResponse extends Response {

    public String mContent;

    @Override
    public void initParams(JSONObject obj) {
        try {
            mContent = obj.getString("description");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
