/*
 * Holds one person: id, name, a BlogListBean, photo URL, follower and blog counts, follow flag,
 * rating text and several biographical strings. Every field is public and has a plain getter and
 * setter, so direct access and the accessors share the same values.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;

public class PersonListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public int Id;  
	public String Name;  
	public BlogListBean Blog;  
	public String PhotoUrl;  
	public int FollowCount;  
	public int BlogCount;  
	/**
	 * A boxed Boolean that is null until set; getIsFollowed passes that null through, so unboxing
	 * the result without a check throws NullPointerException.
	 */
	public Boolean IsFollowed;  
	/**
	 * Kept as text, not a number; nothing here parses it.
	 */
	public String Rating;  
	
	public String Biography;  
	/**
	 * Shuxiang and Xingzuo are plain strings, stored and returned unchanged.
	 */
	public String Shuxiang;  
	public String Xingzuo;  
	/**
	 * Dates are kept as given strings; nothing here checks their format or that Deathday follows
	 * Birthday, and either may be null.
	 */
	public String Birthday;  
	public String Deathday;  


	
	public void setId(int id) {
		Id = id;
	}

	public int getId() {
		return Id;
	}
	
	
	public void setName(String Name) {
		this.Name = Name;
	}

	public String getName() {
		return Name;
	}
	
	
	public void setBlog(BlogListBean Blog) {
		this.Blog = Blog;
	}

	public BlogListBean getBlog() {
		return Blog;
	}
	
	
	public void setPhotoUrl(String PhotoUrl) {
		this.PhotoUrl = PhotoUrl;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}
	
	
	public void setFollowCount(int FollowCount) {
		this.FollowCount = FollowCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}
	
	
	public void setBlogCount(int BlogCount) {
		this.BlogCount = BlogCount;
	}

	public int getBlogCount() {
		return BlogCount;
	}
	
	
	public void setIsFollowed(Boolean IsFollowed) {
		this.IsFollowed = IsFollowed;
	}

	public Boolean getIsFollowed() {
		return IsFollowed;
	}
	
	public void setBiography(String Biography) {
		this.Biography= Biography;
	}

	public String getBiography() {
		return Biography;
	}
	
	
	public void setRating(String Rating) {
		this.Rating= Rating;
	}

	public String getRating() {
		return Rating;
	}
	
	
	public void setShuxiang(String Shuxiang) {
		this.Shuxiang= Shuxiang;
	}

	public String getShuxiang() {
		return Shuxiang;
	}
	
	
	public void setXingzuo(String Xingzuo) {
		this.Xingzuo= Xingzuo;
	}

	public String getXingzuo() {
		return Xingzuo;
	}
	
	
	public void setBirthday(String Birthday) {
		this.Birthday= Birthday;
	}

	public String getBirthday() {
		return Birthday;
	}
	
	
	public void setDeathday(String Deathday) {
		this.Deathday= Deathday;
	}

	public String getDeathday() {
		return Deathday;
	}
}
