/*
 * POST request for one page of a user's messages, paged by page number and page size.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class GetMsgsRequest extends IRequest {

    @NovaHTTP
    public String user_id;

    /**
     * Both paging ints default to 0 when left unset, so set them before sending.
     */
    @NovaHTTP
    public int page;

    @NovaHTTP
    public int pagesize;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/UserInfo/myMessage";
    }
}
