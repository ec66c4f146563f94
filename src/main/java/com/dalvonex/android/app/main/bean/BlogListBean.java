/*
 * Carries one blog post's data as plain fields: text, a photo address and its pixel size, a linked
 * person and a posting member, timestamps kept as strings, share text, counters, flags, ratings, a
 * MingJiBean and Tag references. Every field is public, and each accessor only reads or writes its
 * own field, so nothing is checked, copied or derived here. Serializing an instance also writes
 * the MemberBean, MingJiBean and Tag objects it reaches. A MemberBean can hold a BlogListBean
 * again, so the object graph can loop; Java serialization writes each shared object once and
 * restores the links.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;
import java.util.List;

public class BlogListBean implements Serializable{

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	public int Id;
	public String Content;
	public String BlogPhotoUrl;
	/**
	 * Width and height are plain ints with no unit or range check, and an unset bean reads 0 for
	 * both.
	 */
	public int PhotoWidth;
	public int PhotoHeight;
	public int PersonId;
	public String PersonName; //名作的作者名
	public int MemberId;
	public String MemberName;
	/**
	 * CreateTime and its text and summary siblings are stored exactly as given; nothing here
	 * parses or formats them, or keeps them in step with each other.
	 */
	public String CreateTime;
	public String CreateTimeText;//显示用日期和时间
	public String CreateTimeSummary;
	public String ShareUrl;
	public String ShareTitle;
	public String ShareDescription;
	
	public String MemberPhotoUrl;
	/**
	 * Lists are stored by reference and stay null until set, so an unset Ratings or Tags field
	 * reads null, not an empty list.
	 */
	public List<MemberBean> Ratings;
	/**
	 * Counters default to 0 and accept any int, including negatives; no method here increments
	 * them.
	 */
	public int ForwardNumber;
	public int CommentNumber;
	public int PraiseNumber;
	/**
	 * Both flags default to false on a new instance.
	 */
	public boolean IsAnimated;
	public boolean IsPraised;
	public MingJiBean DefaultMingJi;
	
	public Tag Era;
	public Tag Source;
	public List<Tag> Tags;
	
	
	//分享链接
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
		Id = id;
	}
	
	public int getId(){
		return Id;
	}
	
	public void setContent(String content){
		Content = content;
	}
	
	public String getContent(){
		return Content;
	}
	
	public void setBlogPhotoUrl(String blogPhotoUrl){
		BlogPhotoUrl = blogPhotoUrl;
	}
	
	public String getBlogPhotoUrl(){
		return BlogPhotoUrl;
	}
	
	public void setPhotoWidth(int photoWidth){
		PhotoWidth = photoWidth;
	}
	
	/**
	 * Returns PhotoWidth, the value stored by setPhotoWidth.
	 */
	public int getPhotoWith(){
		return PhotoWidth;
	}
	
	public void setPhotoHeight(int photoHeight){
		PhotoHeight = photoHeight;
	}
	
	public int getPhotoHeight(){
		return PhotoHeight;
	}
	
	public void setPersonId(int personId){
		PersonId = personId;
	}
	
	public int getPersonId(){
		return PersonId;
	}
	
	public void setPersonName(String personName){
		PersonName = personName;
	}
	
	public String getPersonName(){
		return PersonName;
	}
	
	public void setMemberId(int memberId){
		MemberId = memberId;
	}
	
	public int getMemberId(){
		return MemberId;
	}
	
	public void setMemberName(String memberName){
		MemberName = memberName;
	}
	
	public String getMemberName(){
		return MemberName;
	}
	
	public void setCreateTime(String createTime){
		CreateTime = createTime;
	}
	
	public String getCreateTime(){
		return CreateTime;
	}
	
	public void setCreateTimeText(String createTimeText){
		CreateTimeText = createTimeText;
	}
	
	public String getCreateTimeText(){
		return CreateTimeText;
	}
	
	public void setCreateTimeSummary(String createTimeSummary){
		CreateTimeSummary = createTimeSummary;
	}
	
	public String getCreateTimeSummary(){
		return CreateTimeSummary;
	}
	
	public void setEra(Tag era){
		this.Era = era;
	}
	
	public Tag getEra(){
		return Era;
	}	
	
	public void setMemberPhotoUrl(String memberPhotoUrl){
		MemberPhotoUrl = memberPhotoUrl;
	}
	
	public String getMemberPhotoUrl(){
		return MemberPhotoUrl;
	}
	
	public void setSource(Tag source){
		Source = source;
	}
	
	public Tag getSource(){
		return Source;
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show through getTags.
	 */
	public void setTags(List<Tag> tags){
		Tags = tags;
	}
	
	public List<Tag> getTags(){
		return Tags;
	}
	
	public void setRatings(List<MemberBean> ratings){
		Ratings = ratings;
	}
	
	public List<MemberBean> getRatings(){
		return Ratings;
	}
	
	public void setForwardNumber(int forwardNumber){
		ForwardNumber = forwardNumber;
	}
	
	public int getForwardNumber(){
		return ForwardNumber;
	}
	
	public void setCommentNumber(int commentNumber){
		CommentNumber = commentNumber;
	}
	
	public int getCommentNumber(){
		return CommentNumber;
	}
	
	public void setPraiseNumber(int praiseNumber){
		PraiseNumber = praiseNumber;
	}
	
	public int getPraiseNumber(){
		return PraiseNumber;
	}

	public void setIsAnimated(boolean isAnimated){
		IsAnimated = isAnimated;
	}
	
	public boolean getIsAnimated(){
		return IsAnimated;
	}
	
	public void setIsPraised(boolean isPraised){
		IsPraised = isPraised;
	}
	
	public boolean getIsPraised(){
		return IsPraised;
	}
	
	public void setDefaultMingJi(MingJiBean defaultmingji){
		DefaultMingJi = defaultmingji;
	}
	
	public MingJiBean getDefaultMingJi(){
		return DefaultMingJi;
	}
}
