/*
 * Turns each element of a reply's data array into a Comment with Gson, kept in list in array
 * order.
 */
package com.cyromex.college.net.response;

import com.google.gson.Gson;
import com.cyromex.college.bean.comments.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 获取评论详情
 */

public class GetRepliesResponse extends Response {

    public List<Comment> list;

    @Override
    public void initArrayParams(JSONArray obj) {
        int size = obj.length();
        // An empty array gives an empty list; object data leaves list null.
        list = new ArrayList<>(size);

        Gson gson = new Gson();
        for (int i = 0; i < size; i++) {
            Comment bean = gson.fromJson(obj.optJSONObject(i).toString(), Comment.class);
            list.add(bean);
        }
    }
}
