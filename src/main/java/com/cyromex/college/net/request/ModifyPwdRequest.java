/*
 * POST request to the change-password endpoint that sends userid, an SMS verification code and the
 * new password, all as annotated string fields.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class ModifyPwdRequest extends IRequest {

    @NovaHTTP
    public String userid;

    @NovaHTTP
    public String smsCode;

    @NovaHTTP
    public String password;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/Passport/changePassword";
    }

}
