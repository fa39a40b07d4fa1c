/*
 * POST request that serves two endpoints, collecting a topic for a user or removing that
 * collection, both with the same two string fields.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class CollectTopicRequest extends IRequest {

    /**
     user_id
     topic_id
     */
    @NovaHTTP
    public String user_id;

    @NovaHTTP
    public String topic_id;

    /**
     * 是否是收藏请求
     * 用于区分是 收藏 还是 取消收藏
     * 如果 为 true 则为 收藏请求
     */
    public boolean mIsCollect;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        // mIsCollect carries no @NovaHTTP mark, unlike the two fields above, and only picks the
        // URL: true goes to collectTopic, and false, the field default, goes to
        // deleteCollectTopic.
        return mIsCollect? Constants.BASE_URL + "/Api/Do/collectTopic" : Constants.BASE_URL + "/Api/Do/deleteCollectTopic";
    }
}
