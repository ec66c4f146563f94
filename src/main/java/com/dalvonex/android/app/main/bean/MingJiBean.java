/*
 * Holds one MingJi entry: an id, a name, a photo URL, a description, follow, blog and person
 * counts, and a follow flag. The fields are private, and each accessor passes its value through
 * unchanged.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;

public class MingJiBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private int Id;
	private String Name;
	private String PhotoUrl;
	private String Description;
	private int FollowCount;
	private int BlogCount;
	/**
	 * Unlike the int counts, IsFollowed is a Boolean object, so it starts as null and
	 * getIsFollowed returns null until a value is set; unboxing that null result into a boolean
	 * throws NullPointerException.
	 */
	private Boolean IsFollowed;
	private int PersonCount;
	

	public void setId(int id){
		this.Id = id;
	}
	
	public int getId(){
		return Id;
	}
	
	public void setName(String name){
		this.Name = name;
	}
	
	public String getName(){
		return Name;
	}
	
	public void setPhotoUrl(String photoUrl){
		this.PhotoUrl = photoUrl;
	}
	
	public String getPhotoUrl(){
		return PhotoUrl;
	}

	
	public void setDescription(String description){
		this.Description = description;
	}
	
	public String getDescription(){
		return Description;
	}
	
	public void setFollowCount(int followcount){
		this.FollowCount = followcount;
	}
	
	public int getFollowCount(){
		return FollowCount;
	}
	
	public void setBlogCount(int blogcount){
		this.BlogCount = blogcount;
	}
	
	public int getBlogCount(){
		return BlogCount;
	}
	
	public void setIsFollowed(Boolean isfollowed){
		this.IsFollowed = isfollowed;
	}
	
	public Boolean getIsFollowed(){
		return IsFollowed;
	}
	
	public void setPersonCount(int personcount){
		this.PersonCount = personcount;
	}
	
	public int getPersonCount(){
		return PersonCount;
	}
}
