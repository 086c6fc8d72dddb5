/*
 * Plain content record with a video URL, a teacher and counter fields; the xUtils @Id on the
 * private dbid makes it the storage key, separate from id and nid.
 */
package com.cy666.model;

import com.lidroid.xutils.db.annotation.Id;

public class All {
	@Id
	private int dbid;
	public int id;
	public int nid;
	public String title;
	public String content;
	public String jj;
	public String newDate;
	public String picurl;
	public String videourl;
	public String new_from;
	public String outurl;
	public int click_sum;
	public int tid;
	public int comment;
	public int praise;
	public int collection;
	public int UPraise;
	public int ystid;
	public String teacher;

	public int vpid;
}
