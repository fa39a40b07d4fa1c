/*
 * Static helpers that turn each in-school action into a request object and pass it, with the
 * caller's callback, to the shared Worker instance. Results arrive only through that callback. The
 * section, praise, collect and reply calls stamp the stored "user_id" from ShareData onto the
 * request, while the school lookup sends only the category id.
 */
package com.cyromex.college.inschool;

import com.cyromex.college.net.IReqCallback;
import com.cyromex.college.net.Worker;
import com.cyromex.college.net.request.CollectTopicRequest;
import com.cyromex.college.net.request.GetSchoolFromIdRequest;
import com.cyromex.college.net.request.PraiseTopicRequest;
import com.cyromex.college.net.request.ReplyTopicRequest;
import com.cyromex.college.net.request.getInSchoolSectionRequest;
import com.cyromex.college.util.ShareData;

public class InSchoolBusiness {
    public static void getSection(IReqCallback callback) {
        getInSchoolSectionRequest request = new getInSchoolSectionRequest();
        request.user_id = ShareData.getShareStringData("user_id");
        Worker.getInstance().excute(request, callback);
    }

    public static void getSchoolFromId(int id, IReqCallback callback) {
        GetSchoolFromIdRequest request = new GetSchoolFromIdRequest();
        request.category_id = id;
        Worker.getInstance().excute(request, callback);
    }

    /**
     * isPraise is the state being asked for, so true asks to praise and false to withdraw.
     * SchoolMsgsAdapter passes true when the topic's is_praise is 0.
     */
    public static void praiseTopic(boolean isPraise, String id, IReqCallback callback) {
        PraiseTopicRequest request = new PraiseTopicRequest();
        request.mIsPraise = isPraise;
        request.topic_id = id;
        request.user_id = ShareData.getShareStringData("user_id");
        Worker.getInstance().excute(request, callback);
    }

    public static void collectTopic(boolean isCollect, String id, IReqCallback callback) {
        CollectTopicRequest request = new CollectTopicRequest();
        // true collects and false undoes.
        request.mIsCollect = isCollect;
        request.topic_id = id;
        request.user_id = ShareData.getShareStringData("user_id");
        Worker.getInstance().excute(request, callback);
    }

    /**
     * The reply text is sent as given; it is not trimmed or checked for emptiness here.
     */
    public static void replyTopic(String TopicId, String content, IReqCallback callback) {
        ReplyTopicRequest request = new ReplyTopicRequest();
        request.user_id = ShareData.getShareStringData("user_id");
        request.topic_id = TopicId;
        request.reply_content = content;
        Worker.getInstance().excute(request, callback);
    }
}
