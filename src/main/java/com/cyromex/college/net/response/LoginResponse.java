/*
 * Parses the login reply's data object into a LoginUserBean with Gson and keeps the object's JSON
 * text in mUserCache.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.LoginUserBean;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 登录
 */

public class LoginResponse extends Response {
    public LoginUserBean mUserBean;
    public String mUserCache;

    @Override
    public void initParams(JSONObject obj) {
        try {
            // Set before parsing, so mUserCache holds the text even when Gson fails and mUserBean
            // stays null.
            mUserCache = obj.toString();
            Gson gson = new Gson();
            Type type = new TypeToken<LoginUserBean>() {
            }.getType();
            mUserBean = gson.fromJson(mUserCache, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
