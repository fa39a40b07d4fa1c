/*
 * Parses the data object of a single-school reply into a ShowSchoolsBean with Gson, stored in
 * mBean.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.ShowSchoolsBean;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 获取该ID号的详情
 */

public class GetSchoolFromIdResponse extends Response {
    public ShowSchoolsBean mBean;
    @Override
    public void initParams(JSONObject obj) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<ShowSchoolsBean>() {
            }.getType();
            mBean = gson.fromJson(obj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still leaves an empty bean in mBean rather than null.
            mBean = new ShowSchoolsBean();
        }
    }
}
