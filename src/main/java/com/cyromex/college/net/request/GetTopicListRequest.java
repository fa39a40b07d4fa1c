/*
 * POST request for a page of topics in one category for a user; only the first four fields are
 * annotated, and every value, including the paging values, is a string.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class GetTopicListRequest extends IRequest {

    @NovaHTTP
    public String user_id;

    @NovaHTTP
    public String category_id;

    @NovaHTTP
    public String page;//当前页按传入值

    /**
     * The page size is text, e.g. "20", and stays null if not set, since it is a String field.
     */
    @NovaHTTP
    public String pagesize;

    public String essence;//精华1是精华，0是普通

    public String orderway;//占位，没有作用

    public String order;//占位，没有作用

    public String top;//置顶1是置顶，0不置顶

    public String publisher;//占位，没有作用

    public String start_time;//占位，没有作用

    public String end_time;//占位，没有作用

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/Topic/topicList";
    }
}
