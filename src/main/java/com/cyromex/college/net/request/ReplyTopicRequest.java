/*
 * POST request that posts a reply to one topic and sends the user ID, the topic ID and the reply
 * text.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class ReplyTopicRequest extends IRequest {

    /**
     *
     * user_id
     * topic_id
     * reply_content
     */

    @NovaHTTP
    public String user_id;

    @NovaHTTP
    public String topic_id;

    /**
     * The reply text is sent as a plain annotated string.
     */
    @NovaHTTP
    public String reply_content;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/Do/replyTopic";
    }

}
