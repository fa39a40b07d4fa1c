/*
 * POST request that serves two endpoints, praising a topic for a user or removing that praise,
 * with the same topic_id and user_id fields for both.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class PraiseTopicRequest extends IRequest {

    /**
     * user_id
     * topic_id
     */

    @NovaHTTP
    public String topic_id;

    @NovaHTTP
    public String user_id;

    /**
     * 是否是点赞请求
     * 用于区分是 点赞 还是 取消点赞
     * 如果 为 true 则为 点赞请求
     */
    public boolean mIsPraise;



    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        // mIsPraise has no @NovaHTTP mark and only picks the URL: true goes to praiseTopic, and
        // false, the field default, goes to deletePraiseTopic.
        return mIsPraise? Constants.BASE_URL + "/Api/Do/praiseTopic" : Constants.BASE_URL + "/Api/Do/deletePraiseTopic";
    }
}
