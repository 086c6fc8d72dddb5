/*
 * Serializable record of one audio item whose fields are public and may be assigned directly.
 * There are getters for all fields but jj, and newdate alone has a setter.
 */
package com.cy666.model;

import java.io.Serializable;

/**
 * 音频；id 为字符串，xUtils 以它作主键（同一音频只存一行），newdate 为最后播放/更新时间
 */
public class VoiceInfo implements Serializable {
	/**
	 * An explicit value keeps stored instances readable as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 5216398765019245183L;

	public String id;
	public String title;
	public String picurl;
	public String videourl;
	public String newdate;
	public String click_sum;
	public String comment;
	public String teacher;
	public String zhiwei;
	public String jj;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicurl() {
		return picurl;
	}

	public String getVideourl() {
		return videourl;
	}

	public String getNewdate() {
		return newdate;
	}

	public void setNewdate(String newdate) {
		this.newdate = newdate;
	}

	public String getClick_sum() {
		return click_sum;
	}

	public String getComment() {
		return comment;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getZhiwei() {
		return zhiwei;
	}
}
