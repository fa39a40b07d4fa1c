// Stands in for xUtils 2's HttpUtils, which no registry serves: only what net.Worker calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request off the main thread and calls back on the main thread.
 */
public class HttpUtils {

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Returns nothing, unlike xUtils, which returns a handler that can cancel the request.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				try {
					String query = params.getQueryString();
					HttpURLConnection conn = (HttpURLConnection) new URL(
							query.isEmpty() ? url : url + "?" + query).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						final byte[] entity = params.getEntity();
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", params.getContentType());
						conn.setFixedLengthStreamingMode(entity.length);
						OutputStream out = conn.getOutputStream();
						out.write(entity);
						out.close();
						if (entity.length > 0) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Reported once, after the whole body is written; xUtils
									// reports upload progress repeatedly as it goes.
									callBack.onLoading(entity.length, entity.length, true);
								}
							});
						}
					}
					status = conn.getResponseCode();
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					body = in == null ? "" : read(in);
				} catch (Exception e) {
					body = String.valueOf(e.getMessage());
				}
				final int code = status;
				final String result = body;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (code >= 200 && code < 300) {
							callBack.onSuccess(new ResponseInfo<String>(result));
						} else {
							// The message is the error body or exception text, not the status
							// reason phrase that xUtils passes.
							callBack.onFailure(new HttpException(code), result);
						}
					}
				});
			}
		}).start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
