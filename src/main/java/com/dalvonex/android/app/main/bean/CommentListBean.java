/*
 * Holds one comment record: an id, a time text, a MemberBean, the content, and two further int
 * ids, BlogId and CommentId. The fields are private, so the accessors are the only way in, and
 * each stores or returns its value unchanged.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;

public class CommentListBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int Id;
	private String CreateTimeText;
	private MemberBean Member;
	private String Content;
	private int BlogId;
	private int CommentId;
	
	public void setId(int id){
		this.Id = id;
	}
	
	public int getId(){
		return Id;
	}
	
	public void setCreateTimeText(String createTimeText){
		this.CreateTimeText = createTimeText;
	}
	
	public String getCreateTimeText(){
		return CreateTimeText;
	}
	
	/**
	 * Stores the given reference as is, and null is accepted.
	 */
	public void setMember(MemberBean brief){
		this.Member = brief;;
	}
	
	public MemberBean getMember(){
		return Member;
	}
	
	public void setContent(String content){
		this.Content = content;
	}
	
	public String getContent(){
		return Content;
	}
	
	public void setBlogId(int blogId){
		this.BlogId = blogId;
	}
	
	public int getBlogId(){
		return BlogId;
	}
	
	public void setCommentId(int commentId){
		this.CommentId = commentId;
	}
	
	public int getCommentId(){
		return CommentId;
	}
	
	

}
