/*
 * Response type that produces a parsed IResponse from a raw JSON string.
 */
package com.cyromex.college.net;

public interface IResponse {
// 响应主体
IResponse create(String json);
}
