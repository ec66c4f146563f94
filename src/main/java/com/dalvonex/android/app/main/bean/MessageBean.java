/*
 * Holds one message: an id, a MemberBean sender, title and content strings, an IsNew flag, an int
 * Type, a URL string and a send-time text. All fields are public, and each accessor reads or
 * writes one field unchanged.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;

public class MessageBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int Id;
	public MemberBean Sender;
	public String Title;
	public String Content;
	public boolean IsNew;
	/**
	 * Type is stored as any int, and no set of values is defined or checked here.
	 */
	public int Type;
	public String Url;
	public String SendTimeText;
	
	public void setId(int id){
		this.Id = id;
	}
	
	public int getId(){
		return Id;
	}
	
	public void setSender(MemberBean sender){
		this.Sender = sender;
	}
	
	public MemberBean getSender(){
		return Sender;
	}
	
	public void setTitle(String title){
		this.Title = title;
	}
	
	public String getTitle(){
		return Title;
	}
	
	public void setContent(String content){
		this.Content = content;
	}
	
	public String getContent(){
		return Content;
	}
	
	public void setIsNew(boolean isNew){
		this.IsNew = isNew;
	}
	
	public boolean getIsNew(){
		return IsNew;
	}
	
	public void setType(int type){
		this.Type = type;
	}
	
	public int  getType(){
		return Type;
	}
	
	public void setUrl(String url){
		this.Url = url;
	}
	
	public String getUrl(){
		return Url;
	}
	
	public void setSendTimeText(String sendTimeString){
		this.SendTimeText = sendTimeString;
	}
	
	/**
	 * Returns SendTimeText, the value stored by setSendTimeText.
	 */
	public String getSendTimeString(){
		return SendTimeText;
	}

}
