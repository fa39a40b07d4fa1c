/*
 * POST request that uploads up to five images for one user; NetHelper.uploadImages fills the five
 * fixed slots in list order.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class AddUploadImageRequest extends IRequest {

    @NovaHTTP
    public String user_id;

    /**
     * These slots are marked isFile = true, unlike user_id, and NetHelper fills them with file
     * paths rather than plain values.
     */
    @NovaHTTP(isFile = true)
    public String file_one;

    @NovaHTTP(isFile = true)
    public String file_two;

    @NovaHTTP(isFile = true)
    public String file_three;

    @NovaHTTP(isFile = true)
    public String file_four;

    @NovaHTTP(isFile = true)
    public String file_five;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Api/UploadImage/addUploadImage";
    }


}
