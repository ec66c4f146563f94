/*
 * Serves as a general id-and-name record with a description, a photo URL, five int counters and an
 * optional MemberBean. BlogListBean uses it for era, source and the tag list, and MemberBean uses
 * it for province and city. Any counter a given use does not set stays 0.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;

public class Tag implements Serializable{

	private static final long serialVersionUID = 1L;

	public int Id;
	public String Name;
	public String Description;
	public String PhotoUrl;
	/**
	 * All counters default to 0 and take any int, and none is derived from another.
	 */
	public int ForwardCount;
	public int BlogCount;
	public int PersonCount;
	public int MingJiCount;
	public int FollowCount;
	/**
	 * Member may be null. A Tag holding a MemberBean that points back to Tags forms a cyclic
	 * graph, which Java serialization restores with shared references.
	 */
	public MemberBean Member;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public int getForwardCount() {
		return ForwardCount;
	}
	public void setForwardCount(int forwardCount) {
		ForwardCount = forwardCount;
	}
	public int getBlogCount() {
		return BlogCount;
	}
	public void setBlogCount(int blogCount) {
		BlogCount = blogCount;
	}
	public int getPersonCount() {
		return PersonCount;
	}
	public void setPersonCount(int personCount) {
		PersonCount = personCount;
	}
	public int getMingJiCount() {
		return MingJiCount;
	}
	public void setMingJiCount(int mingJiCount) {
		MingJiCount = mingJiCount;
	}
	public int getFollowCount() {
		return FollowCount;
	}
	public void setFollowCount(int followCount) {
		FollowCount = followCount;
	}
	public MemberBean getMember() {
		return Member;
	}
	public void setMember(MemberBean member) {
		Member = member;
	}
	
	
	
}
