/*
 * Performs one blocking HTTP exchange with the configured server and returns the body as UTF-8
 * text. Instances only hold a path and a form query. getPlan sends them through the static request
 * and turns I/O failure into an empty string, and getList parses that text as a JSON array,
 * falling back to an empty list. The static host and the three addresses that follow it are shared
 * by all callers, so setHost changes every later request.
 */
package com.cy666.net;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 访问服务器（同步，须在子线程调用）。
 * new Web(path, query)：POST http://host/path，query 作表单正文；
 * new Web(service, method, query)：POST http://host/service/method。
 */
public class Web {
	/** 服务器地址：默认本机，setHost 改变它和下面跟随它的地址 */
	public static String host = "127.0.0.1:8666";
	/**
	 * Copied from host only when the class initialises; afterwards the four change together only
	 * through setHost.
	 */
	public static String imgServer = host;
	public static String webImage = host;
	public static String downAddress = host;

	public static final String convience_service = "/convience_service";
	public static final String ydnews_url = "/ydnews";
	public static final String USER_KEY = "cy666";
	public static final String USER_KEYPWD = "cy666key";

	public static final String sendRandomCodeForNoMd5Pwd = "/sendRandomCodeForNoMd5Pwd";
	public static final String getPhoneAccount = "/getPhoneAccount";
	public static final String sbToPhoneAccount = "/sbToPhoneAccount";
	public static final String rechangePhoneAccount = "/rechangePhoneAccount";
	public static final String getCardState = "getCardState";
	public static final String getCardMoney = "getCardMoney";
	public static final String topupCard = "topupCard";

	private String path;
	private String query;

	public Web(String path, String query) {
		this.path = path;
		this.query = query;
	}

	public Web(String service, String method, String query) {
		// Strips one leading slash from method and one leading ampersand from query, then joins
		// them: ("/convience_service", "/getCardState", "&id=7") gives the path
		// "/convience_service/getCardState" and the body "id=7".
		this(service + "/" + method.replaceFirst("^/", ""), query.replaceFirst("^&", ""));
	}

	public static void setHost(String h) {
		host = imgServer = webImage = downAddress = h;
	}

	/** 服务器返回的文本，失败时返回 "" */
	public String getPlan() {
		try {
			return request(path, query);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 服务器返回的 JSON 数组，失败时为空列表 */
	public <T> List<T> getList(Class<T> c) {
		try {
			List<T> list = JSON.parseArray(getPlan(), c);
			if (list != null)
				return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<T>();
	}

	/** query 为 null 时 GET，否则把 query 作表单正文 POST */
	static String request(String path, String query) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host + path).openConnection();
		conn.setConnectTimeout(10000);
		// A read stall past 20 s, like a connect stall past 10 s, surfaces as
		// SocketTimeoutException, which NewWebAPI reports through timeout.
		conn.setReadTimeout(20000);
		try {
			if (query != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including other 2xx codes, becomes an IOException
			// carrying the code and the path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				bytes.write(buf, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, releasing the connection.
			conn.disconnect();
		}
	}
}
