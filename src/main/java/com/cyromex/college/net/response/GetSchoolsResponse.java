/*
 * Parses the data array of a school list reply into ShowSchoolsBean objects with a single Gson
 * call, stored in listSchools.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.ShowSchoolsBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 获取学校列表
 */

public class GetSchoolsResponse extends Response {
    public List<ShowSchoolsBean> listSchools;

    @Override
    public void initArrayParams(JSONArray obj) {
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the List<ShowSchoolsBean> element type for
            // Gson.
            Type t = new TypeToken<List<ShowSchoolsBean>>() {
            }.getType();
            listSchools = gson.fromJson(obj.toString(), t);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields an empty list.
            listSchools = new ArrayList<>();
        }
    }
}
