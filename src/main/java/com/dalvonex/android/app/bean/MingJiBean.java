/*
 * Holds one MingJi entry: id, name, photo URL, description, follower, blog and person counts, and
 * a follow flag, all private behind accessors that pass values straight through.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;

public class MingJiBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int Id;  
	private String Name; 
	private String PhotoUrl; 
	private String Description; 
	/**
	 * Counts are ints that default to 0; the setters store them without range checks, so negative
	 * values pass through unchanged.
	 */
	private int FollowCount; 
	private int BlogCount; 
	private int PersonCount; 
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing it while null (in an if or with !)
	 * throws NullPointerException; MemberBean keeps the same flag as a primitive.
	 */
	private Boolean IsFollowed;

	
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
	
	
	public void setPhotoUrl(String PhotoUrl) {
		this.PhotoUrl = PhotoUrl;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}
	
	
	
	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getDescription() {
		return Description;
	}
	

	public void setFollowCount(int FollowCount) {
		this.FollowCount = FollowCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}
	
	public void setBlogCount(int blogCount) {
		this.BlogCount = blogCount;
	}

	public int getBlogCount() {
		return BlogCount;
	}
	
	
	public void setIsFollowed(Boolean isFollowed) {
		this.IsFollowed = isFollowed;
	}

	public Boolean getIsFollowed() {
		return IsFollowed;
	}
	
	public void setPersonCount(int personCount) {
		this.PersonCount = personCount;
	}

	public int getPersonCount() {
		return PersonCount;
	}
}
