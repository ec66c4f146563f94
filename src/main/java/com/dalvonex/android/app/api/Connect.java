/*
 * Holds the app's shared constants: a no-network message, page sizes, a few key strings, and the
 * full request URLs of the remote service. Every endpoint outside the _Test group is built by
 * joining mingBo_Base_Path with a service path, so changing the base moves them all at once. All
 * of those endpoints but the last end in '?', so a caller appends only the query text, e.g.
 * mingBo_Base_Path + "/GetBlogs?" + "a=1". The URL constants are final, while the message,
 * page-size and key fields are plain statics that any code can reassign for the whole process.
 */
package com.dalvonex.android.app.api;

public class Connect {
	/**
	 * Not final, so assigning it anywhere changes the text every later reader sees.
	 */
	public static String NO_NETWORKS_FOUND="没有网络,请检查网络设置";
	public static String LOGIN_ERROR="";
	
	/**
	 * Four separate page sizes; a change to one lasts for the rest of the process and leaves the
	 * other three as they are.
	 */
	public static int pageSize_mingJi = 4; // 默认的每页显示的名迹数	
	public static int pageSize_topic = 6; // 默认的每页显示的专题数
	public static int pageSize_person = 6; // 默认的每页显示的人物数
	public static int pageSize = 10; // 默认的每页显示的数据数
	
	/**
	 * Plain mutable strings; nothing in this class reads them or ties them to a request.
	 */
	public static String type="id";
	public static String token="token";
	/**
	 * Starts with a slash, so it joins onto a path that has no trailing slash.
	 */
	public static String webview = "/webviewCache";

	
	/**
	 * The test base is used only by the two _Test constants below; no other endpoint derives from
	 * it.
	 */
	public static  final String  mingBo_Base_Path_Test ="http://192.168.123.51:8091/OpenService.svc";
	public static  final String  mingBo_Login_Test =mingBo_Base_Path_Test +"/Login?";
	public static  final String  mingBo_Register_Test =mingBo_Base_Path_Test +"/Registration?";
	
	/**
	 * Every production endpoint below is built from this base. These are compile-time constant
	 * strings, so the compiler folds each concatenation and inlines the result into the classes
	 * that use it, and a change here needs those classes recompiled as well.
	 */
	public static  final String  mingBo_Base_Path ="http://api.example/OpenService.svc";
	/**
	 * Holds the same text as the Login constant declared further down, so either name gives the
	 * same request URL.
	 */
	public static  final String  mingBo_Login =mingBo_Base_Path +"/Login?";
	public static  final String  mingBo_Register =mingBo_Base_Path +"/Registration?";
	public static  final String  mingBo_Register2 =mingBo_Base_Path +"/Registration2?";
	public static  final String  MingBo_Latest_List =mingBo_Base_Path +"/GetBlogs?";
	public static  final String  MingBo_Member_List =mingBo_Base_Path +"/GetRatings?";
	public static  final String  MingBo_Transmit =mingBo_Base_Path +"/Share?";
	public static  final String  MingBo_CommentList =mingBo_Base_Path +"/GetComments?";
	public static  final String  MingBo_Comment =mingBo_Base_Path +"/Comment?";
	public static  final String  MingBo_Reassist =mingBo_Base_Path +"/Like?";
	public static  final String  MingBo_Favorite =mingBo_Base_Path +"/Bookmark?";
	public static  final String  SearchPerson =mingBo_Base_Path +"/SearchPerson?";
	public static  final String  GetRandomBlogs =mingBo_Base_Path +"/GetRandomBlogs?";
	public static  final String  GetBlogById =mingBo_Base_Path +"/GetBlogById?";
	public static  final String  GetImages =mingBo_Base_Path +"/GetImages?";
	public static  final String  GetMemberShuoshuos =mingBo_Base_Path +"/GetMemberShuoshuos?";
	public static  final String  GetMemberBlogs =mingBo_Base_Path +"/GetMemberBlogs?";
	public static  final String  GetMemberFollowBlogs =mingBo_Base_Path +"/GetMemberFollowBlogs?";
	public static  final String  GetMemberByToken =mingBo_Base_Path +"/GetMemberByToken?";
	public static  final String  GetMemberInfo =mingBo_Base_Path+"/GetMemberInfo?";
	public static  final String  GetMemberFollows =mingBo_Base_Path +"/GetMemberFollows?";
	public static  final String  GetMemberFans =mingBo_Base_Path +"/GetMemberFans?";
	public static  final String  UpdateMemberInfo =mingBo_Base_Path +"/UpdateMemberInfo?";
	public static  final String  CreateShuoShuo =mingBo_Base_Path +"/CreateShuoShuo?";
	
	/**
	 * Among the documented endpoints below, GetMingJiFans and Mingji_Fans hold identical strings,
	 * just as Login matches mingBo_Login.
	 */
	public static  final String  GetContentGroups =mingBo_Base_Path +"/GetContentGroups?";
	/**
	 * 名博的名迹
	 * */
	public static final String Blog_Detail_MingJis = mingBo_Base_Path + "/GetBlogMingJis?";

	/**
	 * 获取名迹的信息
	 * */
	public static final String Mingji_Info = mingBo_Base_Path + "/GetMingJiInfo?";

	/**
	 * 名迹的名博
	 * */
	public static final String Mingji_Blogs = mingBo_Base_Path + "/GetMingJiBlogs?";
	/**
	 * 名迹的人物
	 * */
	public static final String Mingji_Persons= mingBo_Base_Path + "/GetMingJiPersons?";
	/**
	 * 名迹的关注者
	 * */
	public static final String Mingji_Fans= mingBo_Base_Path + "/GetMingJiFans?";

	/**
	 * 人物信息
	 * */
	public static final String Person_Info = mingBo_Base_Path + "/GetPersonInfo?";
	/**
	 * 获取人物的名博列表
	 * */
	public static final String Person_Blogs = mingBo_Base_Path + "/GetPersonBlogs?";
	/**
	 * 关注人物列表
	 * */
	public static final String Person_Fans = mingBo_Base_Path + "/GetPersonFans?";
	/**
	 * 专题列表
	 * */
	public static final String Topic_List = mingBo_Base_Path + "/GetTopics?";
	/**
	 * 获取专题详情
	 * */
	public static final String Topic_Detail = mingBo_Base_Path + "/GetTopicDetail?";
	/**
	 * 获得专题的名迹
	 * */
	public static final String  Topic_MingJis = mingBo_Base_Path + "/GetTopicMingJis?";
	/**
	 * 专题的名博
	 * */
	public static final String  Topic_Blogs = mingBo_Base_Path + "/GetTopicBlogs?";
	/**
	 * 获取专题的人物列表
	 * */
	public static final String  Topic_Persons = mingBo_Base_Path + "/GetTopicPersons?";
	/**
	 * 获取专题的关注人列表
	 * */
	public static final String  Topic_Fans = mingBo_Base_Path + "/GetTopicFans?";
	/**
	 * 取消关注
	 * */
	public static final String CancelFollow =mingBo_Base_Path + "/CancelFollow?";
	/**
	 * 获取关注的人物
	 * */
	public static final String GetFollowedPersons = mingBo_Base_Path + "/GetFollowedPersons?";
	/**
	 * 登录
	 * */
	public static final String Login =mingBo_Base_Path + "/Login?";

	/**
	 * 第三方注册
	 * */
	public static final String ThirdRegisterLogin = mingBo_Base_Path + "/ThirdRegisterLogin?";

	/**
	 * 创建名迹
	 * */
	public static final String CreateMingJi =mingBo_Base_Path + "/CreateMingJi?";
	/**
	 * 关注
	 * */
	public static final String MemberFollow =mingBo_Base_Path + "/MemberFollow?";
	/**
	 * 得到用户的名迹
	 * */
	public static final String GetMemberMingJis = mingBo_Base_Path + "/GetMemberMingJis?";
	/**
	 * 名迹的关注者
	 * */
	public static final String GetMingJiFans= mingBo_Base_Path +"/GetMingJiFans?";

	/**
	 * 添加名博到名迹
	 * */
	public static final String AttachToMingJi=mingBo_Base_Path + "/AttachToMingJi?";


	/**
	 * 创建名博
	 * */
	public static final String CreateBlog= mingBo_Base_Path + "/CreateBlog?";


	/**
	 * 得到用户的消息
	 * */
	public  static final String GetMemberMessages =mingBo_Base_Path + "/GetMemberMessages?";

	/**
	 * 新消息数量
	 * */
	public  static final String GetNewMessageCount =mingBo_Base_Path + "/GetNewMessageCount?";


	/**
	 * 意见反馈
	 * */
	public  static final String AddFeedBack =mingBo_Base_Path + "/AddFeedBack?";

	/**
	 * 最新版本
	 * */
	public  static final String GetLastVersion =mingBo_Base_Path + "/GetLastVersion?";
	/**
	 * Built the same way as its neighbours: base, service path and a trailing '?' for appended
	 * query text.
	 */
	public  static final String SendAppMessage =mingBo_Base_Path + "/SendAppMessage?";
	
	/**
	 * The only endpoint here without a trailing '?', so any query a caller adds must bring its own
	 * separator.
	 */
	public  static final String GetAppDownloadUrl =mingBo_Base_Path + "/GetAppDownloadUrl";
}
