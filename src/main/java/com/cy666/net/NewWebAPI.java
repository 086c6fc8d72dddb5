/*
 * Runs server calls off the main thread and delivers their outcome back on it. Every public method
 * ends in request, either directly or through call, which packs alternating name and value strings
 * into a map. A null map means GET, and any map, even an empty one, means a form POST whose body
 * form builds. request runs Web.request on a pooled thread and posts the String answer or the
 * caught Throwable to the main looper. There it is sorted into timeout, fail or success, and
 * requestEnd follows each of them. The single shared instance owns the handler and the pool.
 */
package com.cy666.net;

import android.os.Handler;
import android.os.Looper;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步访问服务器（地址见 Web.host），回调在主线程。
 * 带参数的请求 POST 到 http://host/path（参数作表单正文），不带参数的 GET；
 * 具名方法 POST 到 http://host/方法名。
 */
public class NewWebAPI {
	/**
	 * Created lazily under the class lock in getNewInstance, so every caller shares one pool and
	 * one main-thread handler.
	 */
	private static NewWebAPI instance;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A cached pool starts a new thread whenever none is idle, so concurrent requests run in
	 * parallel with no queue limit.
	 */
	private ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized NewWebAPI getNewInstance() {
		if (instance == null)
			instance = new NewWebAPI();
		return instance;
	}

	/**
	 * Same effect as getWebRequest with params: a POST to path, or a GET when params is null.
	 */
	public void getYda360Request(String path, Map<String, String> params, NewWebAPIRequestCallback callback) {
		request(path, params, callback);
	}

	public void getYda360WebRequest(String path, NewWebAPIRequestCallback callback) {
		request(path, null, callback);
	}

	public void getWebRequest(String path, Map<String, String> params, NewWebAPIRequestCallback callback) {
		request(path, params, callback);
	}

	public void getWebRequest(String path, NewWebAPIRequestCallback callback) {
		request(path, null, callback);
	}

	public void getAlbums(String ownerId, String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/getAlbums", callback, "ownerId", ownerId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void getAlbumsPhoto(String albumId, String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/getAlbumsPhoto", callback, "albumId", albumId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void getMyPhotoWall(String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/getMyPhotoWall", callback, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void deletePhotoItem(String photoId, String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/deletePhotoItem", callback, "photoId", photoId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void deleteMyPhotoWall(String photoId, String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/deleteMyPhotoWall", callback, "photoId", photoId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void uploadPhotoItem(String albumId, String name, String picture, String userId, String md5Pwd,
			NewWebAPIRequestCallback callback) {
		call("/uploadPhotoItem", callback, "albumId", albumId, "name", name, "picture", picture, "userId", userId,
				"md5Pwd", md5Pwd);
	}

	public void uploadPhotoWall(String name, String picture, String userId, String md5Pwd,
			NewWebAPIRequestCallback callback) {
		call("/uploadPhotoWall", callback, "name", name, "picture", picture, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void createAlbums(String name, String mode, String picture, String userId, String md5Pwd,
			NewWebAPIRequestCallback callback) {
		call("/createAlbums", callback, "name", name, "mode", mode, "picture", picture, "userId", userId,
				"md5Pwd", md5Pwd);
	}

	public void updateAlbums(String name, String mode, String picture, String albumId, String userId,
			String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/updateAlbums", callback, "name", name, "mode", mode, "picture", picture, "albumId", albumId,
				"userId", userId, "md5Pwd", md5Pwd);
	}

	public void deleteAlbums(String albumId, String userId, String md5Pwd, NewWebAPIRequestCallback callback) {
		call("/deleteAlbums", callback, "albumId", albumId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void deleteMood(String userId, String md5Pwd, String moodId, NewWebAPIRequestCallback callback) {
		call("/deleteMood", callback, "userId", userId, "md5Pwd", md5Pwd, "moodId", moodId);
	}

	public void getUserInfoDataByUserId(String targetId, String userId, String md5Pwd,
			NewWebAPIRequestCallback callback) {
		call("/getUserInfoDataByUserId", callback, "targetId", targetId, "userId", userId, "md5Pwd", md5Pwd);
	}

	public void forgetTradePassword(String userId, String md5Pwd, String phone, String yzm,
			NewWebAPIRequestCallback callback) {
		call("/forgetTradePassword", callback, "userId", userId, "md5Pwd", md5Pwd, "phone", phone, "yzm", yzm);
	}

	public void doUpdate(NewWebAPIRequestCallback callback) {
		request("/doUpdate", null, callback);
	}

	/**
	 * keyValues must alternate name and value and have even length, because an odd count throws
	 * ArrayIndexOutOfBoundsException on the caller's thread before anything is sent. A repeated
	 * name keeps its last value, e.g. ("a","1","a","2") sends a=2.
	 */
	private void call(String path, NewWebAPIRequestCallback callback, String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		request(path, params, callback);
	}

	private void request(final String path, final Map<String, String> params, final NewWebAPIRequestCallback callback) {
		pool.execute(new Runnable() {
			public void run() {
				Object result;
				try {
					// Any Throwable, runtime errors included, is caught and carried to the main
					// thread as the result instead of ending the pool task silently.
					result = Web.request(path, params == null ? null : form(params));
				} catch (Throwable e) {
					result = e;
				}
				// result is assigned in two branches, so it cannot be final itself, and the
				// anonymous Runnable needs a final copy to capture.
				final Object answer = result;
				handler.post(new Runnable() {
					public void run() {
						try {
							// SocketTimeoutException is tested first because it is also a
							// Throwable; testing Throwable first would send timeouts to fail.
							if (answer instanceof SocketTimeoutException)
								callback.timeout();
							else if (answer instanceof Throwable)
								callback.fail((Throwable) answer);
							else
								callback.success(answer);
						} finally {
							// In finally, so requestEnd runs even if success, fail or timeout
							// throws, and that exception then still propagates on the main thread.
							callback.requestEnd();
						}
					}
				});
			}
		});
	}

	/**
	 * Builds an x-www-form-urlencoded body with each name and value encoded as UTF-8, e.g.
	 * {"name":"a b","x":null} gives name=a+b&x=. Pairs come in HashMap iteration order, so
	 * parameter order is not fixed, and an empty map yields an empty body.
	 */
	private static String form(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// The separator goes before every pair except the first.
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
