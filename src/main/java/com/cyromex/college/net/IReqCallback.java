/*
 * Receives a request's typed result, its failure code and message, or progress.
 */
package com.cyromex.college.net;

public interface IReqCallback<T> {
	// 请求回调
	public void onSuccess(T response);

	public void onFailed(int errCode, String errMsg);

	// 上传或下载进度
	public void loading(int current, boolean isUpload);
}
