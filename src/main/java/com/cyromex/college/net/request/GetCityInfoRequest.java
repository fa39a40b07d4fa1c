/*
 * POST request that lists areas, filtered by a single area parameter.
 */
package com.cyromex.college.net.request;

import com.cyromex.college.net.IRequest;
import com.cyromex.college.net.NovaHTTP;
import com.cyromex.college.net.utils.Constants;

public class GetCityInfoRequest extends IRequest {

    /**
     * 查询全部区域的 area 值
     */
    public static final int AREA_ALL = 0;

    /**
     * area is a String, while AREA_ALL is an int, so the constant must be turned into text first,
     * e.g. "0", before it is assigned here.
     */
    @NovaHTTP
    public String area;

    @Override
    public HTTP_METHOD getHTTPMethod() {
        return HTTP_METHOD.POST;
    }

    @Override
    public String getUrl() {
        return Constants.BASE_URL + "/Home/School/showAreas";
    }
}
