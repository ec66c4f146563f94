/*
 * Holds one person's profile: an id, a name, a BlogListBean, a photo, follow and blog counts, a
 * follow flag, a biography, a rating, birth and death dates, Shuxiang and Xingzuo strings, MingJi
 * and MingZuo counts, and share text. All fields are public, and each accessor only stores or
 * returns its field, so the object adds no checks, parsing or derived values.
 */
package com.dalvonex.android.app.main.bean;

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
	 * Declared as a Boolean object rather than a boolean, so it reads null until set; code that
	 * unboxes it must handle that case.
	 */
	public Boolean IsFollowed;
	public String Biography;
	/**
	 * Rating is kept as a string, not a number, so no numeric range applies here.
	 */
	public String Rating;
	public String Shuxiang;
	public String Xingzuo;
	/**
	 * Birthday and Deathday are plain strings with no date parsing; either may be null or in
	 * whatever format the setter receives.
	 */
	public String Birthday;
	public String Deathday;
	public String MingJiCount;//参与的明集数目  非数字
	public String MingZuoCount;//名作数目  非数字

	//分享链接
	public String ShareUrl;
	/**
	 * Share fields hold their text as given; nothing here builds the URL or title from other
	 * fields.
	 */
	public String ShareTitle;
	public String ShareDescription;

	public String getMingZuoCount() {
		return MingZuoCount;
	}

	public void setMingZuoCount(String mingZuoCount) {
		MingZuoCount = mingZuoCount;
	}

	public String getMingJiCount() {
		return MingJiCount;
	}

	public void setMingJiCount(String mingJiCount) {
		MingJiCount = mingJiCount;
	}

	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public String getShareTitle() {
		return ShareTitle;
	}
	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}
	public String getShareDescription() {
		return ShareDescription;
	}
	public void setShareDescription(String shareDescription) {
		ShareDescription = shareDescription;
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
	
	public void setBlog(BlogListBean blog){
		this.Blog = blog;
	}
	
	public BlogListBean getBlog(){
		return Blog;
	}
	
	public void setPhotoUrl(String photoUrl){
		this.PhotoUrl = photoUrl;
	}
	
	public String getPhotoUrl(){
		return PhotoUrl;
	}
	
	public void setFollowCount(int followCount){
		this.FollowCount = followCount;
	}
	
	public int getFollowCount(){
		return FollowCount;
	}
	
	public void setBlogCount(int blogCount){
		this.BlogCount = blogCount;
	}
	
	public int getBlogCount(){
		return BlogCount;
	}
	
	public void setIsFollowed(Boolean isFollowed){
		this.IsFollowed = isFollowed;
	}
	
	public Boolean getIsFollowed(){
		return IsFollowed;
	}
	
	public void setBiography(String biography){
		this.Biography = biography;
	}
	
	public String getBiography(){
		return Biography;
	}
	
	public void setRating(String rating){
		this.Rating = rating;
	}
	
	public String getRating(){
		return Rating;
	}
	
	public void setShuxiang(String shuxiang){
		this.Shuxiang = shuxiang;
	}
	
	public String getShuxiang(){
		return Shuxiang;
	}
	
	public void setXingzuo(String xingzuo){
		this.Xingzuo = xingzuo;
	}
	
	public String getXingzuo(){
		return Xingzuo;
	}
	
	public void setBirthday(String birthday){
		this.Birthday = birthday;
	}
	
	public String getBirthday(){
		return Birthday;
	}
	
	public void setDeathday(String deathday){
		this.Deathday = deathday;
	}
	
	public String getDeathday(){
		return Deathday;
	}
}
