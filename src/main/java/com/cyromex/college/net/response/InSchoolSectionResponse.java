/*
 * Parses the data array of the in-school section reply into InSchoolSectionBean objects with one
 * Gson call, stored in mSectionBeans.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.InSchoolSectionBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 在校风采版块显示信息
 */

public class InSchoolSectionResponse extends Response {

    public List<InSchoolSectionBean> mSectionBeans;

    @Override
    public void initArrayParams(JSONArray obj) {
        try {
            Gson gson = new Gson();
            // The TypeToken carries the generic List element type that a plain class literal would
            // lose.
            Type type = new TypeToken<List<InSchoolSectionBean>>() {
            }.getType();
            mSectionBeans = gson.fromJson(obj.toString(), type);

        } catch (Exception e) {
            // Failures leave an empty list.
            mSectionBeans = new ArrayList<>();
            e.printStackTrace();
        }

    }

}
