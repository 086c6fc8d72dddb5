/*
 * Serializable news item with counters for clicks, comments, praises and collections; UPraise is
 * held as a String here, while All keeps it as an int.
 */
package com.cy666.model;

import java.io.Serializable;

public class New implements Serializable{
	private static final long serialVersionUID = -798873988966023688L;
	
	
	public int id;
	public int nid;
	public String title;
	public String content;
	public String jj;
	public String newDate;
	public String picurl;
	public String new_from;
	public int click_sum;
	public int tid;
	public int comment;
	public int praise;
	public int collection;
	public String UPraise;
	//当前用户是否已经收藏
	public int Ucollection;
	
	
}
