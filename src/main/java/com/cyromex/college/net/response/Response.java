/*
 * Base reply parser: create parses the raw JSON text and dispatches on its "data" member, to
 * initArrayParams for an array, to initParams for an object, and to initParams with {"data":
 * value} for a plain value such as "Success". Subclasses override one hook and keep results in
 * public fields; both hooks do nothing here.
 */
package com.cyromex.college.net.response;

import com.cyromex.college.net.IResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个基础的返回体
 *
 */

public class Response implements IResponse {


    public static int CODE_SUCCESS = 1;          // 数据返回成功
    public static int CODE_SERVER_ERR = 1001;    // 接口数据问题
    public static int CODE_PARAM_ERR = 1002;     // 参数问题
    public static int CODE_PARAM_LOGIN = 2;      // 表示需要登录


    @Override
    public IResponse create(String params) {
        try {
            JSONObject data = new JSONObject(params);

            JSONArray jsonArray = data.optJSONArray("data");

            if (jsonArray != null) {
                initArrayParams(jsonArray);
            } else {
                JSONObject jsonObj = data.optJSONObject("data");
                if (jsonObj != null) {
                    initParams(jsonObj);
                } else {
                    //当返回结构是单纯的"data":"Success"
                    JSONObject wrapped = new JSONObject();
                    wrapped.put("data", data.getString("data"));
                    initParams(wrapped);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned even after a JSONException, e.g. invalid text or a missing data key, in which
        // case no hook runs and fields keep their defaults.
        return this;
    }

    public void initParams(JSONObject obj) {

    }

    public void initArrayParams(JSONArray obj) {

    }
}
