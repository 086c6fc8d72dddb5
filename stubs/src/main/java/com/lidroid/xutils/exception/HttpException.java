// Replacement of xUtils 2 HttpException: an HTTP request that the server did not answer as expected.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
