/*
 * Sends requests over xUtils HttpUtils and turns the replies into callbacks. excute first gets the
 * response object from the request, runs RequestProcesser, builds RequestParams and the HTTP
 * method, then sends asynchronously. A reply counts as success only when its JSON Ack field equals
 * Response.CODE_SUCCESS, and then the response object parses the whole body; other codes,
 * transport errors and non-JSON bodies go to onFailed. Progress is passed on as a percentage.
 */
package com.cyromex.college.net;

import com.cyromex.college.bean.KeyValueBean;
import com.cyromex.college.net.response.Response;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Worker implements IWorker<RequestParams, HttpRequest.HttpMethod> {

	static final String TAG = "net";
	HttpUtils mHU;
	static Worker mINSTANCE;

	public static Worker getInstance() {
		if (mINSTANCE == null) {
			mINSTANCE = new Worker();
		}
		return mINSTANCE;
	}

	public Worker() {
		mHU = new HttpUtils();
		mINSTANCE = null;
	}

	@Override
	public <A> void excute(final IRequest req, final IReqCallback<A> callback) {
		final IResponse response = req.getResponse();// 通过req获得响应主体
		// Runs before getParams is read, so any parameters it adds to the request are included in
		// what is sent.
		RequestProcesser.processRequest(req);// 拦截处理
		RequestParams params = processParams(req.getHTTPMethod(),
				req.getParams(), req.getFileParams());// 通过请求体获得参数
		HttpRequest.HttpMethod hm = getMethod(req.getHTTPMethod());// 通过请求体得到请求方式
		mHU.send(hm, req.getUrl(), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String errMsg) {
				android.util.Log.v(TAG, errMsg);
				callback.onFailed(e.getExceptionCode(), errMsg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				android.util.Log.v(TAG, info.result);
				try {
					JSONObject obj = new JSONObject(info.result);
					// optInt gives 0 when Ack is missing or not a number, so such a reply is
					// judged by comparing 0 with the success code.
					int code = obj.optInt("Ack");
					if (code == Response.CODE_SUCCESS) {// 服务器发回成功
						// The cast is unchecked: a callback typed for a different class than
						// ResponseFactory produced only fails once the response reaches it.
						callback.onSuccess((A) response.create(info.result));// 通过响应主体解析数据
					} else {
						// 服务器发回错误,失败回调
						callback.onFailed(code, obj.optString("Error_msg"));
					}
				} catch (JSONException e) {
					// 返回的不是JSON，按接口数据问题失败回调
					callback.onFailed(Response.CODE_SERVER_ERR, e.getMessage());
				}
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
		android.util.Log.v(TAG," isUploading = "+isUploading+
				" current = "+current+
				" total = "+total);
		
				// 百分比；不知道总长度(total为0)时为0
				callback.loading(total > 0 ? (int)(current * 100 / total) : 0,isUploading);
				super.onLoading(total, current, isUploading);
			}
		});
		
	}

	@Override
	public RequestParams processParams(IRequest.HTTP_METHOD method,
			Map<String, String> params, List<KeyValueBean> fileParams) {
		// *****前台用Map传送数据******
		RequestParams rp = new RequestParams();
		Set<String> keySet = params.keySet();
		for (String str : keySet) {
			// GET puts each parameter in the query string; any other method puts it in the body.
			if (method == IRequest.HTTP_METHOD.GET) {
				rp.addQueryStringParameter(str, params.get(str));
			} else {
				rp.addBodyParameter(str, params.get(str));
			}
		}

		// Files always go in the body whatever the method, and each path is wrapped in a File
		// without checking that it exists.
		for (KeyValueBean kvb : fileParams) {
			rp.addBodyParameter(kvb.key, new File(kvb.value));
		}
		return rp;
	}
	

	@Override
	public HttpRequest.HttpMethod getMethod(IRequest.HTTP_METHOD method) {
		// The enum has only POST and GET, so null comes back only when method itself is null.
		return method == IRequest.HTTP_METHOD.POST ? HttpRequest.HttpMethod.POST
				: method == IRequest.HTTP_METHOD.GET ? HttpRequest.HttpMethod.GET : null;
	}


}
