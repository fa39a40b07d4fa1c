// Stands in for xUtils 2's HttpException: the HTTP status, 0 when nothing came back.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int mExceptionCode;

	public HttpException(int exceptionCode) {
		mExceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return mExceptionCode;
	}
}
