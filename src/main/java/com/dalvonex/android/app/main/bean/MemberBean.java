/*
 * Describes one member: name fields, a photo, a MingJiBean list, counts, follow and edit flags, a
 * linked BlogListBean, a gender code, province and city tags, and profile strings such as
 * birthday. The first five fields are private and reachable only through accessors. The rest are
 * public and can also be written directly. Every accessor just stores or returns its field, with
 * no checks or conversion.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;
import java.util.List;

public class MemberBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int Id;
	private String Name;
	private String UserName;
	private String PhotoUrl;
	/**
	 * The getter returns the stored list reference itself, so edits made through it change this
	 * member's list.
	 */
	private List<MingJiBean> MingJiList;
	public int BlogCount;
	public int FollowCount;
	public boolean IsFollowed;
	public BlogListBean Blog; 
	public int ShuoshuoCount;
	/**
	 * Gender is an int stored as given, and its values are not checked here.
	 */
	public int Gender;
	public Tag Province;
	public Tag City;
	public String Content;
	public String Email;
	/**
	 * Defaults to false until setCanEditOrNo is called.
	 */
	public boolean CanEditOrNo;
	/**
	 * Birthday and the two fields after it are independent strings; setting Birthday does not
	 * update ShengXiao or XingZuo.
	 */
	public String Birthday;
	public String ShengXiao;
	public String XingZuo;
	public String FirstName;

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getShengXiao() {
		return ShengXiao;
	}

	public void setShengXiao(String shengXiao) {
		this.ShengXiao = shengXiao;
	}

	public String getXingZuo() {
		return XingZuo;
	}

	public void setXingZuo(String xingZuo) {
		this.XingZuo = xingZuo;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}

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
	
	public void setUserName(String userName){
		this.UserName = userName;
	}
	
	public String getUserName(){
		return UserName;
	}
	
	public void setPhotoUrl(String photoUrl){
		this.PhotoUrl = photoUrl;
	}
	
	public String getPhotoUrl(){
		return PhotoUrl;
	}
	
	public void setMingJiList(List<MingJiBean> mingjilist){
		this.MingJiList = mingjilist;
	}
	
	public List<MingJiBean> getMingJiList(){
		return MingJiList;
	}
	
	public void setBlogCount(int blogcount){
		this.BlogCount = blogcount;
	}
	
	public int getBlogCount(){
		return BlogCount;
	}
	
	public void setFollowCount(int followcount){
		this.FollowCount = followcount;
	}
	
	public int getFollowCount(){
		return FollowCount;
	}
	
	/**
	 * Takes a Boolean but stores it into a primitive boolean, so passing null throws
	 * NullPointerException on unboxing; getIsFollowed boxes the field back and never returns null.
	 */
	public void setIsFollowed(Boolean isfollowed){
		this.IsFollowed = isfollowed;
	}
	
	public Boolean getIsFollowed(){
		return IsFollowed;
	}
	
	public void setBlog(BlogListBean blog){
		this.Blog = blog;
	}
	
	public BlogListBean getBlog(){
		return Blog;
	}
	
	public void setShuoshuoCount(int shuoshuocount){
		this.ShuoshuoCount = shuoshuocount;
	}
	
	public int getShuoshuoCount(){
		return ShuoshuoCount;
	}
	
	public void setGender(int gender){
		this.Gender = gender;
	}
	
	public int getGender(){
		return Gender;
	}
	
	public void setProvince(Tag province){
		this.Province = province;
	}
	
	public Tag getProvince(){
		return Province;
	}
	
	public void setCity(Tag city){
		this.City = city;
	}
	
	public Tag getCity(){
		return City;
	}
	
	public void setContent(String content){
		this.Content = content;
	}
	
	public String getContent(){
		return Content;
	}
	
	public void setEmail(String email){
		this.Email = email;
	}
	
	public String getEmail(){
		return Email;
	}

	/**
	 * 是否可以被编辑或者删除
	 */
	public boolean getCanEditOrNo() {
		return CanEditOrNo;
	}

	public void setCanEditOrNo(boolean canEditOrNo) {
		this.CanEditOrNo = canEditOrNo;
	}
	
	

}
