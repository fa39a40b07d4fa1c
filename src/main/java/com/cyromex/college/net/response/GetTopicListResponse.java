/*
 * Parses a post list reply: each element of the data array becomes a Topic through Gson, appended
 * to list in order.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.cyromex.college.bean.topic.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *
 * 页面评论列表
 */

public class GetTopicListResponse extends Response {
    public List<Topic> list;

    @Override
    public void initArrayParams(JSONArray obj) {
        int size = obj.length();
        // Object-shaped data leaves list null, as only the array hook is overridden.
        list = new ArrayList<>(size);

        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {

            Topic bean = gson.fromJson(obj.optJSONObject(i).toString(), Topic.class);
            list.add(bean);
        }

    }
}
