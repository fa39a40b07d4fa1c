/*
 * Holds one constant, the base URL for network requests.
 */
package com.cyromex.college.net.utils;

/**
 *
 * 网络请求域名
 */

public class Constants {

    public static final String BASE_URL = "https://college.example";
}
