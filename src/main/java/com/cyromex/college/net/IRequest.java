/*
 * Base for HTTP requests: subclasses give the method and URL, and callers collect string
 * parameters and file paths on the instance before a worker reads them through the getters.
 * getResponse asks ResponseFactory for the matching empty response object.
 */
package com.cyromex.college.net;

import android.support.v4.util.ArrayMap;

import com.cyromex.college.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

public abstract class IRequest {
// 请求体
public enum HTTP_METHOD {
	POST, GET
}

/**
 * Adding the same name again replaces its value, while files are kept in a list so repeated names
 * all stay.
 */
private ArrayMap<String, String> mParams = new ArrayMap<>();// 参数
private List<KeyValueBean> mFileParams = new ArrayList<>();// 文件

// 通过请求体获得响应体
public IResponse getResponse() {
	return ResponseFactory.createResponse(this);
}

// 得到请求方式
public abstract HTTP_METHOD getHTTPMethod();

// URL
public abstract String getUrl();

// 参数处理,添加文件
public void addFile(String name, String path) {
	KeyValueBean kvb = new KeyValueBean();
	kvb.key = name;
	kvb.value = path;
	mFileParams.add(kvb);
}

// 添加参数
public void addParams(String name, String value) {
	mParams.put(name, value);
}

public ArrayMap<String, String> getParams() {
	return mParams;
}

// 得到文件
public List<KeyValueBean> getFileParams() {
	return mFileParams;
}
}
