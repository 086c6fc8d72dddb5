/*
 * Login record keyed by userNo through the xUtils @Id; userId defaults to empty and time to 1.
 */
package com.cy666.model;

import com.lidroid.xutils.db.annotation.Id;

public class LoginUser {
	@Id
	public String userNo;
	public String pwd;
	public String userFace;
	public String sessionId;
	public String userId = "";
	public long time = 1;

}
