/*
 * POST request that publishes a new topic with a user, a category, a title, content and a list of
 * image URLs; the list starts as an empty ArrayList, so callers can add to it directly without a
 * null check.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicRequest extends IRequest {

    @NovaHTTP
    public String user_id;

    @NovaHTTP
    public String category_id;

    @NovaHTTP
    public String topic_title;

    @NovaHTTP
    public String topic_content;

    /**
     图片链接数组 */
    @NovaHTTP
    public List<String> image_url = new ArrayList<>();


    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/Do/publishTopic";
    }
}
