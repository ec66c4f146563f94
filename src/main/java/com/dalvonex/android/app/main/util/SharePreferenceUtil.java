/*
 * Keeps login and profile state in one private SharedPreferences file, "login_info", through a
 * getter/setter pair per key plus a generic setParam/getParam pair that picks the typed call from
 * the value's runtime class. Every writer commits synchronously before returning. Methods without
 * a Context argument read through the static mContext that the constructor sets, so an instance
 * must be built before they run. setParam and getParam go through GlobalContext.getContext()
 * instead, and the Context-taking methods use the caller's context. Because all keys share one
 * file, key names must stay distinct across methods, and clearSharedPreferences wipes them all
 * together.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharePreferenceUtil {

	/**
	 * Shared by every no-Context getter and setter. It is static, so each new instance overwrites
	 * it, and until the first instance exists those methods throw a NullPointerException when they
	 * call getSharedPreferences.
	 */
	private static Context mContext;

	/*********************** 保存信息   开始 *******************/
	private static final String FILE_NAME = "login_info";

	/**
	 * Stores getApplicationContext() rather than the passed context, so the static field holds the
	 * process-wide application context and not, for example, an activity. Assigning through this
	 * still writes the single static field.
	 */
	public SharePreferenceUtil(Context mContext) {
		this.mContext = mContext.getApplicationContext();
	}

	/**
	 * The stored type comes from the value's simple class name: String, Integer, Boolean, Float or
	 * Long. Any other class, such as Double or a Set, matches no branch, so nothing is put, but
	 * the empty edit is still committed. A null value throws a NullPointerException at getClass().
	 */
	public static void setParam(String key, Object object) {

		String type = object.getClass().getSimpleName();
		SharedPreferences sp = GlobalContext.getContext()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Autoboxing decides the branch. setParam("age", 3) picks Integer and putInt, while
		// setParam("age", 3L) picks Long and putLong. The two must then be read back with matching
		// defaults in getParam.
		if ("String".equals(type)) {
			editor.putString(key, (String)object);
		}
		else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer)object);
		}
		else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean)object);
		}
		else if ("Float".equals(type)) {
			editor.putFloat(key, (Float)object);
		}
		else if ("Long".equals(type)) {
			editor.putLong(key, (Long)object);
		}
		// commit() writes to disk on the calling thread before returning.
		editor.commit();
	}

	/**
	 * The default's runtime class picks the typed getter, so it must match what was stored.
	 * getParam("age", 0) calls getInt, and if the key holds a Long the platform getter throws
	 * ClassCastException.
	 */
	public static Object getParam(String key, Object defaultObject) {

		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = GlobalContext.getContext()
				.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String)defaultObject);
		}
		else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer)defaultObject);
		}
		else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean)defaultObject);
		}
		else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float)defaultObject);
		}
		else if ("Long".equals(type)) { return sp.getLong(key, (Long)defaultObject); }

		// Reached when the default is none of the five supported box types, so callers get null
		// here even though they passed a non-null default.
		return null;
	}

	/**
	 * Returns null, not an empty string, when no token has been stored or after
	 * clearSharedPreferences.
	 */
	public static String getToken() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("token", null);
	}

	public static void setToken(String token) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", token);
		editor.commit();
	}

	/**
	 * Counts as bound only when "bind_flag" equals "ok", ignoring case. A missing key defaults to
	 * "", which yields false.
	 */
	public static boolean hasBind(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		String bnd_flag = sp.getString("bind_flag", "");
		return "ok".equalsIgnoreCase(bnd_flag);
	}

	/**
	 * Takes no value argument and always writes the literal "ok" that hasBind tests for.
	 */
	public static void setBind(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", "ok");
		editor.commit();
	}

	/**
	 * Falls back to a fixed placeholder nickname rather than "" when none is stored.
	 */
	public static String getNickName() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		String nickName = sp.getString("nickname", "我");
		return nickName;
	}

	public static void setNickName(String nickName) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("nickname", nickName);
		editor.commit();
	}
	/**
	 * Uses the caller's Context instead of the static field, so it works before any instance
	 * exists. A missing icon yields "".
	 */
	public static String getHeadIcon(Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("HeadIcon", "");
	}
	public static void setHeadIcon(Context mContext,String headIcon){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("HeadIcon", headIcon);
		editor.commit();
	}
	public static String getBaiduId(Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("baiduId", "");
	}
	/**
	 * Stores its second argument, named headIcon, under the "baiduId" key, not under "HeadIcon".
	 */
	public static void setBaiduId(Context mContext,String headIcon){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("baiduId", headIcon);
		editor.commit();
	}
	
	public static String getchannelId(Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("channelId", "");
	}
	public static void setchannelId(Context mContext,String channelId){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channelId", channelId);
		editor.commit();
	}
	
	/**
	 * Removes every key in login_info at once, including the token, bind flag, first-login flag
	 * and profile fields. Afterwards each getter returns its own default, e.g. getFirstLogin()
	 * gives true again and getToken() gives null.
	 */
	public static void clearSharedPreferences(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
		editor.commit();
	}

	/**
	 * Returns null, not "", when the key is absent, unlike getHeadIcon, so callers must
	 * null-check.
	 */
	public static String getImageUrl(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("imageUrl", null);
	}

	public static String getAddress(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("address", null);
	}

	/**
	 * Defaults to true, so a fresh install or a cleared file reads as a first login until
	 * setFirstLogin(false) is written.
	 */
	public static Boolean getFirstLogin() {
		SharedPreferences sp = mContext.getSharedPreferences(
				FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean("firstLogin", true);
	}

	public static void setFirstLogin(boolean isFirstLogin) {
		SharedPreferences sp = mContext.getSharedPreferences(
				FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstLogin", isFirstLogin);
		editor.commit();
	}

	/**
	 * Stores the long exactly as given; no unit is applied or checked here.
	 */
	public static void setExpiresTime(long expiresTime) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("expiresTime", expiresTime);
		editor.commit();
	}

	/**
	 * Returns 0 when nothing has been stored.
	 */
	public static long getExpiresTime() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getLong("expiresTime", 0);
	}

	public static void setUserName(String userName) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userName", userName);
		editor.commit();
	}

	public static String getUserName() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userName", "");
	}

	public static void setMemberId(int memberId) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("memberId", memberId);
		editor.commit();
	}

	/**
	 * Returns 0 when unset, so a missing id cannot be told apart from a stored id of 0.
	 */
	public static int getMemberId() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt("memberId", 0);
	}

	/**
	 * The whole set is stored under one key and replaces any earlier set rather than merging with
	 * it.
	 */
	public static void setProjectIdSet(Set<String> ProjectIdSet) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putStringSet("ProjectIdSet", ProjectIdSet);
		editor.commit();
	}

	public static Set<String> getProjectIdSet() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns null when no set has been stored.
		return sp.getStringSet("ProjectIdSet", null);
	}
	public static void setischanged(boolean ischanged) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("ischanged", ischanged);
		editor.commit();
	}
	public static boolean getischanged() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to true when unset, the opposite of getIsPraised's false default.
		return sp.getBoolean("ischanged", true);
	}
	//用户头像
	public static void setUserAvatar(String avatar){
		// Uses the key "useravatar", separate from the "HeadIcon" key behind getHeadIcon, so the
		// two values are stored and read independently.
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("useravatar", avatar);
		edit.commit();
	}
	public static String getUserAvatar(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("useravatar", "");
	}
	//设置用户性别
	public static void setUserSex(String sex){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("usersex", sex);
		edit.commit();
	}
	public static String getUserSex(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Sex and birthday (getUserDate) share the same fixed placeholder default, while the other
		// profile strings default to "".
		return sp.getString("usersex", "保密");
	}
	//设置用户的星座
	public static void setUserStart(String start){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userstart", start);
		edit.commit();
	}
	public static String getUserStart(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userstart", "");
	}
	//设置用户生肖
	public static void setUserShengXiao(String shengxiao){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userShengXiao", shengxiao);
		edit.commit();
	}
	public static String getUserShengXiao(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userShengXiao", "");
	}
	//设置个人生日
	public static void setUserDate(String date){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userDate", date);
		edit.commit();
	}
	public static String getUserDate(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userDate", "保密");
	}
	//设置用户星数
	public static void setUserXingshi(String shishu){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userXingshi", shishu);
		edit.commit();
	}
	public static String getUserXingshi(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userXingshi", "");
	}
	//设置用户明盒
	public static void setUserBox(String userbox){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("userbox", userbox);
		edit.commit();
	}
	public static String getUserBox(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("userbox", "");
	}
	//设置用户签名
	public static void setUserSignName(String value){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("signName", value);
		editor.commit();
	}
	public static String getUserSignName() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("signName","");
	}
	//设置用户Mj id
	public static void setMjId(String MjId){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("MjId", MjId);
		editor.commit();
	}
	public static String getMjId() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("MjId", "");
	}
	//设置用户Mj Name
	public static void setMjName(String MjName){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("MjName", MjName);
		editor.commit();
	}
	public static String getMjName() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("MjName", "");
	}

	//记录点赞图标点击位置
	public static void setItemPosition(int position){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("itemPosition", position);
		editor.commit();
	}
	public static int getItemPosition(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Defaults to -1 so that "no position recorded" differs from a real position 0.
		return sp.getInt("itemPosition", -1);
	}
	
	//记录点赞状态
	public static void setIsPraised(boolean IsPraised){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("IsPraised", IsPraised);
		editor.commit();
	}
	public static boolean getIsPraised(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Reads false when nothing has been recorded.
		return sp.getBoolean("IsPraised", false);
	}
	
	//记录点赞数目
	public static void setItemPraiseNum(int PraiseNum){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("PraiseNum", PraiseNum);
		editor.commit();
	}
	public static int getItemPraiseNum(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt("PraiseNum", 0);
	}
	//返回评论列表时是否是从评论操作进入
	public static void setIsReply(int isReply){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("isReply", isReply);
		editor.commit();
	}
	public static int getIsReply(){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Kept as an int rather than a boolean. It reads 0 when unset.
		return sp.getInt("isReply", 0);
	}
	
	//记录个人头像界面微明列表位置
	public static void setIndex(String index){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Stored as a String under the plain key "index", so any other writer of "index" in this
		// file would overwrite it.
		editor.putString("index", index);
		editor.commit();
	}
	public static String getIndex() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("index", "");
	}
	
	//记录个人头像界面粉丝数
	public static void setConnumber(String index){
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is "number", not the method's name; getConnumber reads the same key.
		editor.putString("number", index);
		editor.commit();
	}
	public static String getConnumber() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("number", "");
	}
	//记录关注的某人在他人主页的粉丝数
	public static void setForwardNumber(String forward) {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("forward", forward);
		editor.commit(); 
	}
	public static String getForwardNumber() {
		SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString("forward", "");
	}
	
}
/*********************** 保存信息   结束 *******************/
