package com.cy666.net;

/**
 * 异步请求的回调，都在主线程调用；requestEnd 总在最后。
 */
public interface NewWebAPIRequestCallback {
	/** 服务器的回答（非 null 的正文） */
	void success(Object result);

	void fail(Throwable e);

	void timeout();

	void requestEnd();
}
