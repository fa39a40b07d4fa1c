/*
 * Turns each element of an advert list reply's data array into a SimpleAdvertBean with Gson, kept
 * in mAdvertBeans in array order.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.cyromex.college.bean.SimpleAdvertBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 广告列表信息页
 */

public class AdvertResponse extends Response {

    public List<SimpleAdvertBean> mAdvertBeans;

    @Override
    public void initArrayParams(JSONArray obj) {
        int size = obj.length();
        // Rebuilt on every call, so an empty array gives an empty list.
        mAdvertBeans = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
           SimpleAdvertBean bean = gson.fromJson(obj.optJSONObject(i).toString(),SimpleAdvertBean.class);
            mAdvertBeans.add(bean);
        }
    }
}
