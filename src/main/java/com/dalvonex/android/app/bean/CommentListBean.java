/*
 * Holds one comment: its id, display time text, author MemberBean, text and two related ids. Its
 * fields are private, so the getters and setters, which pass values straight through, are the only
 * access.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;

public class CommentListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int Id; 
	private String  CreateTimeText;  
	/**
	 * Author object kept by reference; null until set.
	 */
	private MemberBean   Member;
	private String   Content; 
	/**
	 * Both ids are ints that read 0 when never set.
	 */
	private int   BlogId; 
	private int   CommentId; 
	

	
	public void setId(int id) {
		this.Id = id;
	}
	public int getId() {
		return Id;
	}
	
	public void setCreateTimeText(String createTimeText) {
		CreateTimeText = createTimeText;
	}
	public String getCreateTimeText() {
		return CreateTimeText;
	}
	
	public void setMember(MemberBean member) {
		Member = member;
	}
	public MemberBean getMember() {
		return Member;
	}
	
	
	public void setContent(String content) {
		Content = content;
	}
	public String getContent() {
		return Content;
	}
	
	
	
	public void setBlogId(int BlogId) {
		this.BlogId = BlogId;
	}
	public int getBlogId() {
		return BlogId;
	}
	
	
	
	public void setCommentId(int CommentId) {
		this.CommentId = CommentId;
	}
	public int getCommentId() {
		return CommentId;
	}
}
