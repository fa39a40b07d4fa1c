package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;

public class RegisterRequest extends IRequest {

    @NovaHTTP
    public String username;

    @NovaHTTP
    public String sms;

    @NovaHTTP
    public String password;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return "https://college.example" + "/Api/Passport/register";
    }

}
