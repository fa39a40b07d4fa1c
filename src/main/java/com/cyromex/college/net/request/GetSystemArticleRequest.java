/*
 * POST request for one system article, chosen by article_id; the two known IDs are kept as
 * constants.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class GetSystemArticleRequest extends IRequest {

    /**
     * about_us -- 关于我们
     */
    public static final int ABOUT_US = 1;
    /**
     * 服务协议
     */
    public static final int AGREEMENT = 2;

    /**
     * Set this to ABOUT_US (1) or AGREEMENT (2); left unset it stays 0, which matches neither
     * constant.
     */
    @NovaHTTP
    public int article_id;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/System/article";
    }
}
