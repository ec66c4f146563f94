/*
 * Holds a member's profile: ids and names, photo URL, a MingJiBean list, counts, follow and edit
 * flags, a BlogListBean, location tags, a gender code, text and email. The first five fields are
 * private and reachable only through accessors, while the rest are public and can also be touched
 * directly. Most accessors read or write the field unchanged; the follow-flag pair converts
 * between the primitive field and a boxed Boolean.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;
import java.util.List;

public class MemberBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int Id;  
	private String Name;
	private String UserName;  
	private String PhotoUrl;
	private List<MingJiBean> MingJiList;  
	public int BlogCount;  
	public int FollowCount;  
	public boolean CanEditOrNo;
	public boolean IsFollowed;
	/**
	 * A member can carry one BlogListBean, whose Ratings list holds MemberBeans again; Java
	 * serialization copes with such nesting and shared references.
	 */
	public BlogListBean Blog;  
	public int ShuoshuoCount;  
	public Tag Province;     
	public Tag City;     
	/**
	 * Plain int code with no meaning defined here; 0 when never set.
	 */
	public int Gender;  
	public String Content;
	public String Email;
	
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
	
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}
	
	public String getUserName() {
		return UserName;
	}
	
	public void setPhotoUrl(String PhotoUrl) {
		this.PhotoUrl = PhotoUrl;
	}
	
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	
	
	public void setMingJiList(List<MingJiBean> mingJiList) {
		this.MingJiList = mingJiList;
	}

	public List<MingJiBean> getMingJiList() {
		return MingJiList;
	}
	
	
	public void setBlogCount(int blogCount) {
		this.BlogCount = blogCount;
	}

	public int getBlogCount() {
		return BlogCount;
	}

	public void setFollowCount(int followCount) {
		this.FollowCount = followCount;
	}

	public int getFollowCount() {
		return FollowCount;
	}

	/**
	 * The field is a primitive boolean, so passing null throws NullPointerException on unboxing,
	 * while true or false are stored as given.
	 */
	public void setIsFollowed(Boolean isFollowed) {
		this.IsFollowed = isFollowed;
	}

	/**
	 * Autoboxes the primitive, so the result is never null, unlike MingJiBean.getIsFollowed.
	 */
	public Boolean getIsFollowed() {
		return IsFollowed;
	}
	
	public void setBlog(BlogListBean Blog) {
		this.Blog = Blog;
	}

	public BlogListBean getBlog() {
		return Blog;
	}
	
	public void setShuoshuoCount(int count) {
		this.ShuoshuoCount = count;
	}

	public int getShuoshuoCount() {
		return ShuoshuoCount;
	}
	
	
	public void setGender(int Gender) {
		this.Gender = Gender;
	}

	public int getGender() {
		return Gender;
	}
	
	
	public void setProvince(Tag Province) {
		this.Province = Province;
	}

	public Tag getProvince() {
		return Province;
	}
	
	
	public void setCity(Tag City) {
		this.City = City;
	}

	public Tag getCity() {
		return City;
	}
	
	
	
	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return Content;
	}
	
	
	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getEmail() {
		return Email;
	}
	
	
	public void setCanEditOrNo(boolean CanEditOrNo) {
		this.CanEditOrNo = CanEditOrNo;
	}

	public boolean getCanEditOrNo() {
		return CanEditOrNo;
	}
	
	
}
