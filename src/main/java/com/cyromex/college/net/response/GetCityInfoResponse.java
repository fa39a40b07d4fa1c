/*
 * Turns each element of a city list reply's data array into a CityBean with Gson, kept in
 * mListCities in array order.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.cyromex.college.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取城市列表
 */

public class GetCityInfoResponse extends Response {
    public List<CityBean> mListCities;

    /**
     * Object data is ignored, leaving mListCities null.
     */
    @Override
    public void initParams(JSONObject obj) {

    }

    @Override
    public void initArrayParams(JSONArray obj) {
        int size = obj.length();
        // Presized to the element count.
        mListCities = new ArrayList<>(size);

        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            CityBean bean = gson.fromJson(obj.optJSONObject(i).toString(), CityBean.class);
            mListCities.add(bean);
        }
    }


}
