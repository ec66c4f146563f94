/*
 * Holds one list of BlogListBean items; the public field GetBlogsResult and its getter and setter
 * share the same list reference.
 */
package com.dalvonex.android.app.main.bean;

import java.io.Serializable;
import java.util.List;

public class BlogContentListReturn implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public List<BlogListBean> GetBlogsResult;

	public List<BlogListBean> getGetBlogsResult() {
		return GetBlogsResult;
	}

	public void setGetBlogsResult(List<BlogListBean> getBlogsResult) {
		GetBlogsResult = getBlogsResult;
	}
	
	

}
