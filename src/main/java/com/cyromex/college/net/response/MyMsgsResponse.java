/*
 * Parses the data array of a message list reply into MyMsgBean objects through one Gson call,
 * stored in mMsgBeans.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyromex.college.bean.MyMsgBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 我的消息列表
 */

public class MyMsgsResponse extends Response {
    public List<MyMsgBean> mMsgBeans;

    @Override
    public void initArrayParams(JSONArray obj) {
        try {
            Gson gson = new Gson();
            // The TypeToken keeps the List<MyMsgBean> type so Gson builds beans, not maps.
            Type type = new TypeToken<List<MyMsgBean>>() {
            }.getType();
            mMsgBeans = gson.fromJson(obj.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            // Empty list on failure.
            mMsgBeans = new ArrayList<>();
        }
    }


}
