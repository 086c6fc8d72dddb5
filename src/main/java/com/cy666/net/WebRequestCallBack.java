/*
 * Default callbacks: success and requestEnd do nothing and fail prints the stack trace, so a
 * timeout also ends up printed.
 */
package com.cy666.net;

import java.net.SocketTimeoutException;

/**
 * NewWebAPIRequestCallback 的空实现，调用者只覆盖需要的方法。
 */
public class WebRequestCallBack implements NewWebAPIRequestCallback {
	public void success(Object result) {
	}

	public void fail(Throwable e) {
		e.printStackTrace();
	}

	/** 超时按失败处理 */
	public void timeout() {
		fail(new SocketTimeoutException());
	}

	public void requestEnd() {
	}
}
