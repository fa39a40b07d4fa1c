package com.cyromex.college.net.response;

/**
 * 公共的返回体，仅含CODE
 */

public class CommonResponse extends Response {
}
