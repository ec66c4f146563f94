/*
 * Carries one blog post's data: text, photo URL and pixel size, the linked person and posting
 * member, three forms of creation time, tags, rating members, counters and flags. Every instance
 * field is public and also has a getter and setter that read or write it directly with no checks,
 * so both styles of access see the same state. Object fields are held by reference and stay null
 * until set, while int counters default to 0 and flags to false. The class is Serializable, so
 * every object it references must be Serializable too for Java serialization to succeed.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;
import java.util.List;

public class BlogListBean implements Serializable{
	/**
	 * Fixed at 1, so Java serialization still accepts streams after fields are added or dropped;
	 * fields missing from a stream read back as defaults.
	 */
	private static final long serialVersionUID = 1L;
	
	public int Id;
	public String Content;
	public String  BlogPhotoUrl;
	/**
	 * Plain ints with no unit handling here; both are 0 when never set, so a ratio such as width /
	 * height divides by zero in that case.
	 */
	public int  PhotoWidth;
	public int  PhotoHeight;
	public int   PersonId;
	public String   PersonName;
	public int  MemberId;
	public String  MemberName;
	/**
	 * Three separate time strings; nothing here parses them or derives one from another, so each
	 * must be set on its own.
	 */
	public String  CreateTime;
	public String  CreateTimeText;
	public String  CreateTimeSummary;
	
	/**
	 * Era and Source are single Tag objects, while Tags below holds a list of them.
	 */
	public Tag  Era;
	public String  MemberPhotoUrl;
	
	public Tag  Source;
	public List<Tag>  Tags;
	/**
	 * Each MemberBean may itself carry a Blog, so the object graph can nest through this list.
	 */
	public List<MemberBean>  Ratings;
	/**
	 * Counters change only through the setters or direct writes; nothing here increments them.
	 */
	public int  ForwardNumber;
	public int  CommentNumber;
	public int  PraiseNumber; // 点赞数
	
	public boolean  IsAnimated;  //是否动画
	public boolean  IsPraised;  //是否点赞了
	
	/**
	 * Held by reference; calling the setter replaces the reference and leaves the previously
	 * stored MingJiBean untouched.
	 */
	public MingJiBean DefaultMingJi;
	
	
	public void setId(int id) {
		Id = id;
	}
	public int getId() {
		return Id;
	}
	
	public void setContent(String content) {
		Content = content;
	}
	public String getContent() {
		return Content;
	}
	
	
	public void setBlogPhotoUrl(String blogPhotoUrl) {
		BlogPhotoUrl = blogPhotoUrl;
	}
	public String getBlogPhotoUrl() {
		return BlogPhotoUrl;
	}
	
	public void setPhotoWidth(int PhotoWidth) {
		this.PhotoWidth = PhotoWidth;
	}
	/**
	 * Paired with setPhotoWidth; it reads PhotoWidth.
	 */
	public int getPhotoWith() {
		return PhotoWidth;
	}
	
	
	public void setPhotoHeight(int PhotoHeight) {
		this.PhotoHeight = PhotoHeight;
	}
	public int getPhotoHeight() {
		return PhotoHeight;
	}
	
	
	public void setPersonId(int PersonId) {
		this.PersonId = PersonId;
	}
	public int getPersonId() {
		return PersonId;
	}
	
	
	public void setPersonName(String PersonName) {
		this.PersonName = PersonName;
	}
	public String getPersonName() {
		return PersonName;
	}
	
	
	
	public void setMemberId(int MemberId) {
		this.MemberId = MemberId;
	}
	public int getMemberId() {
		return MemberId;
	}
	
	
	
	public void setMemberName(String MemberName) {
		this.MemberName = MemberName;
	}
	public String getMemberName() {
		return MemberName;
	}
	
	
	
	
	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	
	public void setCreateTimeText(String CreateTimeText) {
		this.CreateTimeText = CreateTimeText;
	}
	public String getCreateTimeText() {
		return CreateTimeText;
	}
	

	public void setCreateTimeSummary(String CreateTimeSummary) {
		this.CreateTimeSummary = CreateTimeSummary;
	}
	public String getCreateTimeSummary() {
		return CreateTimeSummary;
	}
	
	
	
	
	
	public void setEra(Tag Era) {
		this.Era = Era;
	}
	public Tag getEra() {
		return Era;
	}
	
	
	
	
	
	public void setMemberPhotoUrl(String MemberPhotoUrl) {
		this.MemberPhotoUrl = MemberPhotoUrl;
	}
	public String getMemberPhotoUrl() {
		return MemberPhotoUrl;
	}
	
	
	
	public void setSource(Tag Source) {
		this.Source = Source;
	}
	public Tag getSource() {
		return Source;
	}
	
	
	
	public void setTags(List<Tag> Tags) {
		this.Tags = Tags;
	}
	public List<Tag> getTags() {
		return Tags;	
	}
	
	
	
	
	
	public void setRatings(List<MemberBean> Ratings) {
		this.Ratings = Ratings;
	}
	public List<MemberBean> getRatings() {
		return Ratings;	
	}
	
	
	
	
	public void setForwardNumber(int ForwardNumber) {
		this.ForwardNumber = ForwardNumber;
	}
	public int getForwardNumber() {
		return ForwardNumber;	
	}
	
	
	
	
	public void setCommentNumber(int CommentNumber) {
		this.CommentNumber = CommentNumber;
	}
	public int getCommentNumber() {
		return CommentNumber;	
	}
	
	
	
	public void setPraiseNumber(int PraiseNumber) {
		this.PraiseNumber = PraiseNumber;
	}
	
	public int getPraiseNumber() {
		return PraiseNumber;	
	}
	
	public void setIsAnimated(boolean IsAnimated) {
		this.IsAnimated = IsAnimated;
	}
	public boolean getIsAnimated() {
		return IsAnimated;	
	}
	
	
	public void setIsPraised(boolean IsPraised) {
		this.IsPraised = IsPraised;
	}
	public boolean getIsPraised() {
		return IsPraised;	
	}
	
	public void setDefaultMingJi(MingJiBean DefaultMingJi) {
		this.DefaultMingJi = DefaultMingJi;
	}
	public MingJiBean getDefaultMingJi() {
		return DefaultMingJi;	
	}
}
