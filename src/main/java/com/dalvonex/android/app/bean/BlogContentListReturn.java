/*
 * Wraps a list of BlogListBean items in one Java-serializable result object.
 */
package com.dalvonex.android.app.bean;

import java.io.Serializable;
import java.util.List;

public class BlogContentListReturn implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The setter stores the given list reference itself, so later changes to that list show here
	 * too.
	 */
	public List<BlogListBean> GetBlogsResult;
	
	public List<BlogListBean> getGetBlogsResult() {
		return GetBlogsResult;
	}
	public void setGetBlogsResult(List<BlogListBean> getBlogsResult) {
		GetBlogsResult = getBlogsResult;
	}
}
