/*
 * Sends form POSTs and query-string GETs through the Apache HttpClient. Each call returns the
 * response body, or a sentinel string on failure that HttpExceptionUtil recognises. Every send
 * builds a fresh client from getHttpClient and shuts its connection manager down in a finally
 * block, so nothing is kept between calls. The static pair goes through sendHttp and the instance
 * pair through sendHttpIO, and both block the calling thread.
 */
package com.dalvonex.android.app.main.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MyHttp {

	/**
	 * Params are appended to url by spendGetURL without any encoding.
	 */
	public static String sendGet(String url, Map<String, String> params) {
		String endUrl = spendGetURL(url, params);
		HttpGet httpRequest = new HttpGet(endUrl);
		return sendHttp(httpRequest);
	}

	public static String sendPost(String url, List<NameValuePair> params) {
		HttpPost httpRequest = new HttpPost(url);
		// This stays "httpUnkownError" when the UTF-8 form entity cannot be built, since sendHttp
		// is then never reached.
		String strResult = "httpUnkownError";
		try {
			if (params != null)
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			strResult = sendHttp(httpRequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return strResult;
	}

	public String sendGetIO(String url, Map<String, String> params) {
		String endUrl = spendGetURL(url, params);
		HttpGet httpGet = new HttpGet(endUrl);
		return sendHttpIO(httpGet);
	}

	public String sendPostIO(String url, List<NameValuePair> nameValuePairs) {
		// The broad catch below also covers a url that the HttpPost constructor rejects, which
		// leaves this default as the result.
		String strResult = "httpUnkownError";
		try {
			HttpPost httpPost = new HttpPost(url);
			if (nameValuePairs != null)
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			strResult = sendHttpIO(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}

	/**
	 * Returns a new, unshared client that redirects automatically and sends a fixed
	 * desktop-browser User-Agent. Callers in this class use one client per request.
	 */
	public static HttpClient getHttpClient() {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection
		// is established.
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Set the socket buffer size.
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

		// Set redirecting
		HttpClientParams.setRedirecting(httpParameters, true);

		// UA
		HttpProtocolParams.setUserAgent(
				httpParameters,
				"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}

	private static String spendGetURL(String url, Map<String, String> params) {
		if (params == null || params.isEmpty())
			return url;

		String paramStr = "";
		Iterator<Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) { // 对 Iterator 进行遍历
			Entry<String, String> entry = iter.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			paramStr += "&" + key + "=" + value;
		}
		if (!paramStr.equals("")) {
			paramStr = paramStr.replaceFirst("&", "?");
			url += paramStr;
		}
		return url;
	}

	/**
	 * Only status 200 counts as success, so a 204, for example, returns "responseError".
	 */
	private static String sendHttp(HttpUriRequest httpRequest) {
		HttpClient httpClient = getHttpClient();
		String strResult = "";
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				// Newlines are removed so the body comes back as one line, but carriage returns
				// are kept.
				strResult = strResult.replace("\n", "");
			} else
				strResult = "responseError";
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it has to be caught before the
			// IOException branch to get its own sentinel.
			strResult = "protocolError";
			e.printStackTrace();
		} catch (IOException e) {
			// The message text picks the sentinel: "SSL" is checked first, then "Network". A null
			// message or any other message maps to "timeout".
			String errorType = e.getMessage() != null ? e.getMessage().toString() : null;
			if (errorType != null && errorType.contains("SSL"))
				strResult = "httpsError";
			else if (errorType != null && (errorType.contains("Network") || errorType.contains("Network unreachable")))
				strResult = "network_unreachable";
			else
				strResult = "timeout";
			e.printStackTrace();
		} catch (Exception e) {
			strResult = "httpUnkownError";
			e.printStackTrace();
		} finally {
			// This runs on every path, so the per-call client's connections are released even
			// after an exception.
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	/**
	 * Uses the same status and exception mapping as sendHttp, but reads the body with readLine,
	 * which drops every line terminator.
	 */
	private String sendHttpIO(HttpUriRequest httpRequest) {
		String resultStr = "";
		InputStream inputStream = null;
		HttpClient httpClient = getHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				inputStream = httpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line = "";
				while ((line = reader.readLine()) != null) {
					resultStr += line;
				}
			} else {
				resultStr = "responseError";
			}
		} catch (ClientProtocolException e) {
			resultStr = "protocolError";
			e.printStackTrace();
		} catch (IOException e) {
			String errorType = e.getMessage() != null ? e.getMessage().toString() : null;
			if (errorType != null && errorType.contains("SSL"))
				resultStr = "httpsError";
			else if (errorType != null && (errorType.contains("Network") || errorType.contains("Network unreachable")))
				resultStr = "network_unreachable";
			else
				resultStr = "timeout";
			e.printStackTrace();
		} catch (Exception e) {
			resultStr = "httpUnkownError";
			e.printStackTrace();
		} finally {
			// A failure while closing the stream overwrites the result with "IOError", even when
			// the body was read completely.
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				resultStr = "IOError";
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
		}
		return resultStr;

	}
}
