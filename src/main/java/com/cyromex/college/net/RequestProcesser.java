/*
 * Reflects over a request's declared fields and, before sending, turns each NovaHTTP-marked,
 * non-null value into either a file entry or a string parameter on the request.
 */
package com.cyromex.college.net;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 发送前把请求体中标了NovaHTTP的字段转成参数或文件
 */
public class RequestProcesser {

	public static void processRequest(IRequest req) {
		// getDeclaredFields skips inherited fields, so only fields declared on the request's own
		// class are sent.
		for (Field field : req.getClass().getDeclaredFields()) {
			NovaHTTP nova = field.getAnnotation(NovaHTTP.class);
			if (nova == null) {
				continue;
			}
			// 参数名优先用paramName，没有时用字段名
			String name = nova.paramName().length() > 0 ? nova.paramName() : field.getName();
			Object value;
			try {
				field.setAccessible(true);
				value = field.get(req);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				continue;
			}
			// 没有赋值的字段不发送
			if (value == null) {
				continue;
			}
			// isFile takes precedence when both flags are set.
			if (nova.isFile()) {
				req.addFile(name, String.valueOf(value));
			} else if (nova.isParam()) {
				// 同名参数会互相覆盖，列表整体转成JSON数组字符串发送
				if (value instanceof List) {
					req.addParams(name, new Gson().toJson(value));
				} else {
					req.addParams(name, String.valueOf(value));
				}
			}
		}
	}
}
