/*
 * Plain holder for a locally queued post; only send_type has a setter here, so callers move a post
 * between sending, finished and failed through setSend_type.
 */
package com.cy666.community;

/**
 * 本机待发的动态（数据库中的一行，键为 id）及其发送状态；服务器上的动态状态为 0，不是其中任何一个。
 */
public class DynamicInfo {
	/**
	 * Sending, finished and failed use 1 to 3, leaving 0 free for posts already on the server.
	 */
	public static final int type_sending = 1;
	public static final int type_finish = 2;
	public static final int type_fail = 3;
	private int id;
	private String userId;
	private int send_type;

	public void setSend_type(int send_type) {
		this.send_type = send_type;
	}
}
