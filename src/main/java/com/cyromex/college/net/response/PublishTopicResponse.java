/*
 * Reads topic_id and info from the data object of a publish reply; missing keys give empty
 * strings.
 */
package com.cyromex.college.net.response;

import org.json.JSONObject;

/**
 * 发表帖子
 */

public class PublishTopicResponse extends Response {

    public String topic_id;
    public String info;

    @Override
    public void initParams(JSONObject obj) {
        topic_id = obj.optString("topic_id");
        info = obj.optString("info");
    }
}
