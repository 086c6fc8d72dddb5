/*
 * Serializable video content record that xUtils can store, keyed by its own dbId field rather than
 * by the content id or nid, with the teacher and zhiwei fields alongside.
 */
package com.cy666.model;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class VideoModel implements Serializable{

	private static final long serialVersionUID = 1735432843474350940L;
	
	@Id
	public int dbId;
	public int tid;
	public String zhiwei;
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
	
	public int comment;
	public int praise;
	public int collection;
	public String teacher;
	
	
}
