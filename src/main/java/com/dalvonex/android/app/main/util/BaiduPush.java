/*
 * Builds signed form requests for the push channel REST service and posts them over
 * HttpURLConnection. Each public API method fills a RestApi parameter map with an action and its
 * fields, then calls PostHttpRequest. That method removes channel_id to use as the URL path
 * segment, adds a timestamp, computes an MD5 sign over the method, URL, channel, parameters and
 * secret key, and encodes the map as the POST body. HttpRequest sends that body and collects the
 * response text. The API key lives in the static RestApi.mApiKey, so every instance shares it and
 * the latest constructor sets it.
 */
package com.dalvonex.android.app.main.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class BaiduPush {
		private static final String MSGKEY = "msgkey";

		/**
		 * Both timeouts are in milliseconds, 10 seconds each.
		 */
		private static final int HTTP_CONNECT_TIMEOUT = 10 * 1000;

		private static final int HTTP_READ_TIMEOUT = 10 * 1000;

		public static final String HTTP_METHOD_GET = "GET";

		public static final String HTTP_METHOD_POST = "POST";

		/**
		 * Used only inside the signed string; HttpRequest sends POST whatever this holds.
		 */
		public String mHttpMethod;

		public String mSecretKey;

		public static final String SEND_MSG_ERROR = "send_msg_error";

		public static final String mUrl = "http://channel.api.duapp.com/rest/2.0/channel/";

		// 构造函数，传入请求方法、密钥和apiKey
		public BaiduPush(String http_mehtod, String secret_key, String api_key) {
			mHttpMethod = http_mehtod;
			mSecretKey = secret_key;
			// Static field: building another BaiduPush with a different key changes the key for
			// all existing instances.
			RestApi.mApiKey = api_key;
		}

		// 格式化url
		private String urlencode(String str) throws UnsupportedEncodingException {
			// 在URLEncoder编码结果上再把*编码为%2A
			return URLEncoder.encode(str, "utf-8").replace("*", "%2A");
		}

		// 格式化json
		public String jsonencode(String str) {
			// 防止不合法的json格式，直接执行替换
			return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
		}

		// 添加签名信息并发送请求
		public String PostHttpRequest(RestApi data) {
			// The same builder holds the signing string, then the hex digest, then the body; each
			// reuse clears it with setLength(0).
			StringBuilder url = new StringBuilder();
			// channel_id is taken out before signing, so it appears only in the path, not in the
			// signed parameters or the body; without it the path ends in "channel".
			String channel = data.remove("channel_id");
			try {
				if (channel == null)
					channel = "channel";

				// Seconds since the epoch; any old sign is dropped next so it is not hashed into
				// the new one.
				data.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
				data.remove("sign");

				url.append(mHttpMethod);
				url.append(mUrl);
				url.append(channel);

				// Pairs are concatenated as key=value with raw values and no separator, in the
				// map's iteration order.
				for (Map.Entry<String, String> i : data.entrySet()) {
					url.append(i.getKey());
					url.append('=');
					url.append(i.getValue());
				}

				url.append(mSecretKey);

				// 生成签名
				MessageDigest md = MessageDigest.getInstance("MD5");

				md.reset();
				// The whole signing string is url-encoded before hashing, so a*b c becomes
				// a%2Ab+c; the encoded text is ASCII, so the default charset in getBytes does not
				// change it.
				md.update(urlencode(url.toString()).getBytes());

				byte[] md5 = md.digest();

				url.setLength(0);

				for (byte b : md5) {
					// Masking turns the signed byte into 0 to 255 and %02x pads it, so byte -1
					// gives "ff" and 10 gives "0a"; the 16 digest bytes make a 32-character sign.
					url.append(String.format("%02x", b & 0xff));
				}

				data.put("sign", url.toString());

				System.out.println("MD5: " + url.toString());

				url.setLength(0);

				for (Map.Entry<String, String> i : data.entrySet()) {
					url.append(i.getKey());
					url.append('=');
					// Only values are url-encoded in the body; keys go in as they are, and a null
					// value throws here and returns the error marker.
					url.append(urlencode(i.getValue()));
					url.append('&');
				}

				// Drops the trailing '&'; the map holds at least timestamp and sign, so the body
				// is never empty.
				url.setLength(url.length() - 1);

				System.out.println(mUrl + "?" + url.toString());

			} catch (Exception e) {
				e.printStackTrace();
				// A failure while signing returns the marker without any network call.
				return SEND_MSG_ERROR;
			}

			StringBuilder res = new StringBuilder();

			// Posts to the base URL plus channel with the parameters in the body; the int result
			// is ignored.
			HttpRequest(mUrl + channel, url.toString(), res);

			return res.toString();
		}

		// 使用Java Http发送请求
		private int HttpRequest(String addr, String command, StringBuilder buf) {

			HttpURLConnection urlConnection = null;
			try {
				URL url = new URL(addr);

				urlConnection = (HttpURLConnection) url.openConnection();

				urlConnection.setRequestMethod("POST");

				urlConnection
						.setRequestProperty("Content-Type",
								"application/x-www-form-urlencoded");

				urlConnection
						.setRequestProperty("Content-Length", (""+command.length()));
				urlConnection.setRequestProperty("charset", "utf-8");
				urlConnection.setUseCaches(false);
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);

				urlConnection.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
				urlConnection.setReadTimeout(HTTP_READ_TIMEOUT);

				// 写入发送
				DataOutputStream wr = new DataOutputStream(
						urlConnection.getOutputStream());
				System.out.println(addr + "?" + command.toString());
				wr.writeBytes(command.toString());
				wr.flush();
				wr.close();

				// 接收返回数据
				InputStream is = urlConnection.getInputStream();
				BufferedReader rd;
				rd = new BufferedReader(new InputStreamReader(is));

				String line;
				while ((line = rd.readLine()) != null) {
					buf.append(line);
					// Each response line is followed by '\r', so the result keeps line breaks as
					// carriage returns.
					buf.append('\r');
				}

				rd.close();

			} catch (Exception e) {
				e.printStackTrace();
				// The marker is appended after any response text already read, so a caller can get
				// partial text followed by send_msg_error.
				buf.append(SEND_MSG_ERROR);
			}

			if (urlConnection != null) {
				// Sits outside the try, so the connection is released on success and on failure.
				urlConnection.disconnect();
			}

			// Always 0; the outcome is carried only in buf.
			return 0;
		}

		// API接口函数
		public String QueryBindlist(String userid, String channelid) {
			RestApi ra = new RestApi("query_bindlist");
			ra.put("user_id", userid);
			ra.put("channel_id", channelid);
			return PostHttpRequest(ra);
		}

		public String VerifyBind(String userid, String channelid) {
			RestApi ra = new RestApi("verify_bind");
			ra.put("user_id", userid);
			ra.put("channel_id", channelid);
			return PostHttpRequest(ra);
		}

		public String SetTag(String tag, String userid) {
			RestApi ra = new RestApi("set_tag");
			ra.put("user_id", userid);
			ra.put("tag", tag);
			return PostHttpRequest(ra);
		}

		public String FetchTag() {
			RestApi ra = new RestApi("fetch_tag");
			return PostHttpRequest(ra);
		}

		public String DeleteTag(String tag, String userid) {
			RestApi ra = new RestApi("delete_tag");
			ra.put("user_id", userid);
			ra.put("tag", tag);
			return PostHttpRequest(ra);
		}

		public String QueryUserTag(String userid) {
			RestApi ra = new RestApi("query_user_tags");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}

		public String QueryDeviceType(String channelid) {
			RestApi ra = new RestApi("query_device_type");
			ra.put("channel_id", channelid);
			return PostHttpRequest(ra);
		}

		// 以下是推送消息接口
		// push_type  1 : 向单个用户推送
		public String PushMessage(String message, String userid) {
			RestApi ra = new RestApi("push_msg");
			ra.put("message_type", "0");
			ra.put("messages", message);
			// A millisecond time as msg_keys gives each call its own key, while PushTagMessage and
			// the notify methods reuse the fixed MSGKEY.
			ra.put("msg_keys", Long.toString(System.currentTimeMillis()));
			ra.put("message_expires", "259200");
			// push_type  1 : 向单个用户推送
			ra.put("push_type", "1");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}
		/**
		 * Unlike the overload above, sends message_type 1 and adds deploy_status and a fixed
		 * device_type.
		 */
		public String PushMessage(String message, String userid,String deviceType ) {
			RestApi ra = new RestApi("push_msg");
			ra.put("messages", message);
			ra.put("message_type", "1");
			ra.put("deploy_status", "1");
			ra.put("msg_keys", Long.toString(System.currentTimeMillis()));
			ra.put("message_expires", "259200");
			ra.put("push_type", "1");
			ra.put("device_type", "4");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}
		
		
		// push_type  2 : 向标签用户推送
		public String PushTagMessage(String message, String tag) {
			RestApi ra = new RestApi("push_msg");
			ra.put("message_type", "0");
			ra.put("messages", message);
			ra.put("msg_keys", MSGKEY);
			ra.put("message_expires", "259200");
			ra.put("push_type", "2");
			ra.put("tag", tag);
			return PostHttpRequest(ra);
		}

		// push_type  3 : 向所有用户推送
		public String PushMessage(String message) {
			RestApi ra = new RestApi("push_msg");
			ra.put("message_type", "0");
			ra.put("messages", message);
			ra.put("msg_keys", Long.toString(System.currentTimeMillis()));
			ra.put("message_expires", "259200");
			ra.put("push_type", "3");
			return PostHttpRequest(ra);
		}

		public String PushNotify(String title, String message, String userid) {
			RestApi ra = new RestApi("push_msg");
			ra.put("message_type", "1");
			// Both title and message pass through jsonencode before insertion into the
			// single-quoted JSON.
			String msg = String.format(
					"{'title':'%s','description':'%s','notification_builder_id':0,'notification_basic_style':7,'open_type':2,'custom_content':{'test':'test'}}",
					jsonencode(title), jsonencode(message));
			// jsonencode escapes backslashes before quotes so the added escapes are not doubled: a
			// title of it's becomes it\'s, and a\b becomes a\\b.
			System.out.println(msg);
			ra.put("messages", msg);
			ra.put("msg_keys", MSGKEY);
			ra.put("push_type", "1");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}

		public String PushNotifyAll(String title, String message) {
			RestApi ra = new RestApi("push_msg");
			ra.put("message_type", "1");
			// Same payload as PushNotify, but push_type 3 and no user_id.
			String msg = String.format(
					"{'title':'%s','description':'%s','notification_builder_id':0,'notification_basic_style':7,'open_type':2,'custom_content':{'test':'test'}}",
					jsonencode(title), jsonencode(message));
			System.out.println(msg);
			ra.put("messages", msg);
			ra.put("msg_keys", MSGKEY);
			ra.put("push_type", "3");
			return PostHttpRequest(ra);
		}

		public String FetchMessage(String userid) {
			RestApi ra = new RestApi("fetch_msg");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}

		public String FetchMessageCount(String userid) {
			RestApi ra = new RestApi("fetch_msgcount");
			ra.put("user_id", userid);
			return PostHttpRequest(ra);
		}

		public String DeleteMessage(String userid, String msgids) {
			RestApi ra = new RestApi("delete_msg");
			ra.put("user_id", userid);
			ra.put("msg_ids", msgids);
			return PostHttpRequest(ra);
		}

}
