/*
 * Stand-in for ShareSDK's PlatformDb (not served by any public registry): the signed-in
 * account of a stand-in Platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	String name;
	String token;
	String userId;
	String userName;

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
