// Stands in for xUtils 2's ResponseInfo: the reply's body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the body is kept, while xUtils also gives statusCode.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
