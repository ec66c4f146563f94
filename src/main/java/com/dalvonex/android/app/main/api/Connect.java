/*
 * Gathers app-wide static values in one place: a message for when no network is found, list page
 * sizes, a few short literal strings, and the addresses of the remote service's operations and
 * mobile web pages. Most operation addresses end in "?", so callers can append query parameters
 * directly, and separate test-server variants sit beside some production ones. Every address is
 * final. The messages, page sizes and literal strings are plain public static fields, so any code
 * can reassign them at runtime and the new value is seen everywhere in the process.
 */
package com.dalvonex.android.app.main.api;

/**
 * 静态化连接
 * 
 */
public class Connect {

	/** 当前检测到没有网络 **/
	public static String NO_NETWORKS_FOUND = "没有网络,请检查网络设置";

	/**
	 * Non-final like the network message, so a value assigned by any caller is what every later
	 * reader sees; it lives only in memory and returns to its initial value when the class is
	 * loaded again in a new process.
	 */
	public static String LOGIN_ERROR = "";
	
	/**
	 * Page sizes differ by list kind: 4 here, 6 for topics and for persons, and 10 for the general
	 * pageSize.
	 */
	public static int pageSize_mingJi = 4;
	
	public static int pageSize_topic = 6;
	
	public static int pageSize_person = 6;
	
	/**
	 * Each page size is a single shared static int, so reassigning one changes it for every caller
	 * that reads it afterwards.
	 */
	public static int pageSize = 10;
	
	/**
	 * These two hold short fixed literals, not values received from the server; token holds the
	 * word "token" itself, not a session token.
	 */
	public static String type = "id";
	
	public static String token = "token";
	
	/**
	 * Starts with a slash, so it can be appended directly to a directory path string that does not
	 * end in a separator.
	 */
	public static String webview = "/webviewCache";
	
	/***URL****/
	//正式服务器地址
	public final static String mingBo_Base_Path = "http://data.app.example/OpenService.svc";
	
	//测试服务器地址
    public final static String mingBo_Base_Path_Test = "http://192.168.123.51:8091/OpenService.svc";
	
	/**
	 * Root of the mobile web site; the page addresses further down use the same host but are each
	 * written out in full, so changing this root does not move them.
	 */
	public final static String mingjing_webview_Path = "http://m.app.example";
	
	//正式服务器地址--登录
	public final static String mingBo_Login = "http://data.app.example/OpenService.svc/Login?";
	//测试服务器地址--登录
	public final static String  mingBo_Login_Test = "http://192.168.123.51:8091/OpenService.svc/Login?";
	
	//登录
	public final static String Login = "http://data.app.example/OpenService.svc/Login?";
	
	//正式服务器地址--注册
	public final static String mingBo_Register = "http://data.app.example/OpenService.svc/Registration?";
	
	//正式服务器地址--注册
	public final static String mingBo_Register2 = "http://data.app.example/OpenService.svc/Registration2?";
	
	//测试服务器地址--注册
	public final static String  mingBo_Register_Test = "http://192.168.123.51:8091/OpenService.svc/Registration?";

	//第三方登录
	public final static String ThirdRegisterLogin = "http://data.app.example/OpenService.svc/ThirdRegisterLogin?";
	
	//创建名博
	public final static String CreateBlog = "http://data.app.example/OpenService.svc/CreateBlog?";
	
	//名博转名记
	public final static String AttachToMingJi = "http://data.app.example/OpenService.svc/AttachToMingJi?";
	
	//创建名记
	public final static String CreateMingJi = "http://data.app.example/OpenService.svc/CreateMingJi?";
	
	/**功能模块**/
	//评论 
	public final static String MingBo_Comment = "http://data.app.example/OpenService.svc/Comment?";
		
	//收藏 
	public final static String MingBo_Favorite = "http://data.app.example/OpenService.svc/Bookmark?";
	
	//点赞
	public final static String MingBo_Reassist = "http://data.app.example/OpenService.svc/Like?";
		
	//转播
	public final static String MingBo_Transmit = "http://data.app.example/OpenService.svc/Share?";
	
	//个人
	
	//添加意见反馈
	public final static String AddFeedBack = "http://data.app.example/OpenService.svc/AddFeedBack?";
	
	//获取名博评论列表
	public final static String MingBo_CommentList = "http://data.app.example/OpenService.svc/GetComments?";
	//获取名博列表
	public final static String MingBo_Latest_List = "http://data.app.example/OpenService.svc/GetBlogs?";
	
	//获取给其评价的成员列表
	public final static String MingBo_Member_List = "http://data.app.example/OpenService.svc/GetRatings?";
	
	//获取人的信息
	public final static String Person_Info = "http://data.app.example/OpenService.svc/GetPersonInfo?";
	
	//获取人的名博
	public final static String Person_Blogs = "http://data.app.example/OpenService.svc/GetPersonBlogs?";
	
	//获取人的粉丝
	public final static String Person_Fans = "http://data.app.example/OpenService.svc/GetPersonFans?";
	
	//获取人的明记
	public final static String GetPersonMingJis = "http://data.app.example/OpenService.svc/GetPersonMingJis?";
	
	//获取明记详细
	public final static String Mingji_Info = "http://data.app.example/OpenService.svc/GetMingJiInfo?";
	
	//获取明记粉丝
	public final static String Mingji_Fans = "http://data.app.example/OpenService.svc/GetMingJiFans?";
	
	//获取明记名博
	public final static String Mingji_Blogs = "http://data.app.example/OpenService.svc/GetMingJiBlogs?";
	
	//获取明记的人
	public final static String Mingji_Persons = "http://data.app.example/OpenService.svc/GetMingJiPersons?";
	//获取内容分组
	public final static String GetContentGroups = "http://data.app.example/OpenService.svc/GetContentGroups?";
	//获取关注的人
	public final static String GetFollowedPersons = "http://data.app.example/OpenService.svc/GetFollowedPersons?";
	
	//获取话题
	public final static String Topic_List = "http://data.app.example/OpenService.svc/GetTopics?";
	
	//获取话题Detail
	public final static String Topic_Detail = "http://data.app.example/OpenService.svc/GetTopicDetail?";
	
	//获取话题粉丝
	public final static String Topic_Fans = "http://data.app.example/OpenService.svc/GetTopicFans?";
	
	//获取话题名博
	public final static String Topic_Blogs = "http://data.app.example/OpenService.svc/GetTopicBlogs?";
	
	//获取话题名记
	public final static String Topic_MingJis = "http://data.app.example/OpenService.svc/GetTopicMingJis?";
	
	//获取话题Person
	public final static String Topic_Persons = "http://data.app.example/OpenService.svc/GetTopicPersons?";
	
	//获取明博明记关注列表
	public final static String Blog_Detail_MingJis = "http://data.app.example/OpenService.svc/GetBlogMingJis?";
	
	//获取人的名片
	public final static String GetPersonMingZuo = "http://data.app.example/OpenService.svc/GetPersonMingZuo?";

	//根据名博id获取名博请求
	public final static String GetBlogById = "http://data.app.example/OpenService.svc/GetBlogById?";
	
	//获取名博图片请求
	public final static String GetImages = "http://data.app.example/OpenService.svc/GetImages?";
	
	//获取版本更新
	public final static String GetLastVersion = "http://data.app.example/OpenService.svc/GetLastVersion?";

	//获取版本说明
	public final static String GetReleaseNotes = "http://data.app.example/OpenService.svc/GetReleaseNotes?";
	
	//获取用户信息
	public final static String GetMemberInfo = "http://data.app.example/OpenService.svc/GetMemberInfo?";
	
	//发送说说
	public final static String CreateShuoShuo = "http://data.app.example/OpenService.svc/CreateShuoShuo?";
	
	//发送获取新消息数
	public final static String GetNewMessageCount = "http://data.app.example/OpenService.svc/GetNewMessageCount?";
	//发送获取新消息
	public final static String GetMemberMessages = "http://data.app.example/OpenService.svc/GetMemberMessages?";
	
	//获取随机名博
	public final static String GetRandomBlogs = "http://data.app.example/OpenService.svc/GetRandomBlogs?";
	
	//首字母搜索
	public final static String FirstNameSearchList = "http://data.app.example/OpenService.svc/FirstNameSearchList?";
	
	//超级检索
	public final static String SearchPerson = "http://data.app.example/OpenService.svc/SearchPerson?";
	
	//关注
	public final static String MemberFollow = "http://data.app.example/OpenService.svc/MemberFollow?";
	
	//取消关注
	public final static String CancelFollow = "http://data.app.example/OpenService.svc/CancelFollow?";
	
	//我的粉丝
	public final static String GetMemberFans = "http://data.app.example/OpenService.svc/GetMemberFans?";
	
	//我关注的人
	public final static String GetMemberFollows = "http://data.app.example/OpenService.svc/GetMemberFollows?";
	
	//明记粉丝
	public final static String GetMingJiFans = "http://data.app.example/OpenService.svc/GetMingJiFans?";
	
	//我的明记
	public final static String GetMemberMingJis = "http://data.app.example/OpenService.svc/GetMemberMingJis?";
	
	//我关注的名博
	public final static String GetMemberFollowBlogs = "http://data.app.example/OpenService.svc/GetMemberFollowBlogs?";
	//我的明博
	public final static String GetMemberBlogs = "http://data.app.example/OpenService.svc/GetMemberBlogs?";
	//我的说说
	public final static String GetMemberShuoshuos = "http://data.app.example/OpenService.svc/GetMemberShuoshuos?";
	//更新用户信息
	public final static String UpdateMemberInfo = "http://data.app.example/OpenService.svc/UpdateMemberInfo?";
	//获取用户信息
	public final static String GetMemberByToken = "http://data.app.example/OpenService.svc/GetMemberByToken?";
	//发送忘记密码邮件
	public final static String SendForgetPasswordEmail = "http://data.app.example/OpenService.svc/SendForgetPasswordEmail?";
	//发送消息
	public final static String SendAppMessage = "http://data.app.example/OpenService.svc/SendAppMessage?";
	//获取应用下载地址
	public final static String GetAppDownloadUrl = "http://data.app.example/OpenService.svc/GetAppDownloadUrl";
	
	//查看消息
	public final static String PrivateLetterUrl = "http://m.app.example/Member/Message?token=";

	//系统消息
	public final static String NoticeUrl_Head = "http://m.app.example/message/android?token=";
	/**
	 * Starts with "&" because it follows a token placed after NoticeUrl_Head, which ends in
	 * "?token="; joining the head, a token abc and this tail gives a query of
	 * token=abc&kindType=apk.
	 */
	public final static String NoticeUrl_Tail = "&kindType=apk";
	
	//论坛
	public final static String BoardUrl = "http://m.app.example/board/android?kindType=apk";
	
	//使用协议与隐私策略
	public final static String UserAgreement = "http://m.app.example/policy";
	
	/**
	 * Has the same value as UserAgreement but is a separate constant, so editing one leaves the
	 * other pointing at the old page.
	 */
	public final static String PolicyUrl = "http://m.app.example/policy";
	
	//搜索
	public final static String SearchUrl = "http://m.app.example/search/android";
		
}
