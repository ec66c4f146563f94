/*
 * Plain mutable holder for a version, a url and content text, each with a getter and a setter that
 * stores the value as given.
 */
package com.dalvonex.android.app.main.util;

public class Version {
	private String version;
	private String url;
	private String content;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
