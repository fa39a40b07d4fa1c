/*
 * POST request for the school information linked to one user, keyed only by user_id.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class GetUserSchoolInfoRequest extends IRequest {

    @NovaHTTP
    public String user_id;


    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/UserInfo/getUserSchoolInfo";
    }
}
