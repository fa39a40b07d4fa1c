/*
 * Network worker contract: excute sends a request to a callback, using processParams to build a T
 * of parameters and getMethod to map the method to M.
 */
package com.cyromex.college.net;

import com.cyromex.college.bean.KeyValueBean;

import java.util.List;
import java.util.Map;

public interface IWorker<T,M> {
// web服务

<A> void excute(IRequest req, IReqCallback<A> callback);// 执行网络请求,泛型

T processParams(IRequest.HTTP_METHOD method, Map<String, String> params,
		List<KeyValueBean> fileParams);

M getMethod(IRequest.HTTP_METHOD method);
}
