/*
 * Plain holder for an album category record with an ID, name, office ID and deleted flag, exposed
 * through getters and setters.
 */
package com.cy666.activity.share;

public class AlbumClassifyModel {

	 /**
	  * Every field starts as an empty string, so a getter returns "" rather than null until a
	  * setter stores null.
	  */
	 private String photoTypeid = "";
	 private String photoTypeName = "";
	 private String officeid = "";
	 private String deleted = "";

	 
	 public String getPhotoTypeid(){
	  return photoTypeid;
	 }
	 public void setPhotoTypeid(String photoTypeid){
	  this.photoTypeid=photoTypeid;
	 }
	 public String getPhotoTypeName(){
	  return photoTypeName;
	 }
	 public void setPhotoTypeName(String photoTypeName){
	  this.photoTypeName=photoTypeName;
	 }
	 public String getOfficeid(){
	  return officeid;
	 }
	 public void setOfficeid(String officeid){
	  this.officeid=officeid;
	 }
	 public String getDeleted(){
	  return deleted;
	 }
	 public void setDeleted(String deleted){
	  this.deleted=deleted;
	 }

}
