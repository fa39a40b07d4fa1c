/*
 * Reads an upload reply's data array into mUrls, one string per element; PublishMessageActivity
 * hands that list to publish as the topic's image_url.
 */
package com.cyromex.college.net.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传图片，data是上传后图片地址的数组
 */

public class AddUploadImageResponse extends Response {

    public List<String> mUrls;

    /**
     * The URLs keep the order of the server's array.
     */
    @Override
    public void initArrayParams(JSONArray obj) {
        int size = obj.length();
        mUrls = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            mUrls.add(obj.optString(i));
        }
    }
}
