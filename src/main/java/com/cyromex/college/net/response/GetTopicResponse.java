/*
 * Parses the data object of a post detail reply into one Topic with a single Gson call, stored in
 * topic.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.cyromex.college.bean.topic.Topic;

import org.json.JSONObject;

/**
 * 获取帖子详情
 */

public class GetTopicResponse extends Response {

    public Topic topic;
    @Override
    public void initParams(JSONObject obj) {

        Gson g = new Gson();
        topic = g.fromJson(obj.toString(), Topic.class);
    }
}
