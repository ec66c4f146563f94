/*
 * Holds one message: id, sending MemberBean, title, content, new flag, integer type, URL and
 * send-time text, all public with matching accessors.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int Id;
	public MemberBean Sender;
	public String Title;
	public String Content;
	/**
	 * Primitive flag, so it reads false until set.
	 */
	public boolean IsNew;
	/**
	 * A bare int; no values are defined here.
	 */
	public int Type;
	public String Url;
	public String SendTimeText;
	
	
	public void setId(int id) {
		Id = id;
	}

	public int getId() {
		return Id;
	}
	
	
	public void setSender(MemberBean Sender) {
		this.Sender = Sender;
	}

	public MemberBean getSender() {
		return Sender;
	}
	
	
	public void setTitle(String title) {
		Title = title;
	}

	public String getTitle() {
		return Title;
	}
	
	
	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getContent() {
		return Content;
	}
	
	
	public void setIsNew(boolean isNew) {
		IsNew = isNew;
	}

	public boolean getIsNew() {
		return IsNew;
	}
	
	
	public void setType(int Type) {
		this.Type = Type;
	}

	public int getType() {
		return Type;
	}
	

	public void setUrl(String Url) {
		this.Url = Url;
	}

	public String getUrl() {
		return Url;
	}
	
	
	public void setSendTimeText(String SendTimeText) {
		this.SendTimeText = SendTimeText;
	}

	/**
	 * Reads SendTimeText and is the only getter for that field.
	 */
	public String getSendTimeString() {
		return SendTimeText;
	}
	
	
	
	
	
	
	
	
}
