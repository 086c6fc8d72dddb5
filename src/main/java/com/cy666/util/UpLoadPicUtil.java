/*
 * Hands the upload loop to Util.asynTask so it runs on a worker thread. Each path is read whole,
 * Base64-encoded without line breaks, and posted with the URL-encoded method to /uploadImage. The
 * saved names, or null on any failure, come back through updateUI to the callback.
 */
package com.cy666.util;

import android.util.Base64;

import com.cy666.net.Web;
import com.cy666.task.IAsynTask;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

/**
 * 把本地图片传到服务器，每张一次（method 是上传的种类，如 Configs.upAlbumsPhoto），服务器按名称保存；
 * 全部成功时回调所存的名称，以 "|_|" 相连，否则 fail()。回调在主线程。
 * 第二、三个参数是调用者的用户编号和相册编号，服务器按名称保存，用不到它们。
 */
public class UpLoadPicUtil {
	public interface UpLoadPicCallBack {
		void success(String result);

		void fail();
	}

	public static void uploadImageFromLocalFiles(final String method, String userNo, String albumId,
			final String[] paths, final UpLoadPicCallBack callBack) {
		Util.asynTask(new IAsynTask() {
			public Serializable run() {
				StringBuilder names = new StringBuilder();
				try {
					for (String path : paths) {
						String image = Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
						String result = new Web("/uploadImage", "method=" + Util.get(method) + "&image=" + Util.get(image)).getPlan();
						// Any answer lacking the "success:" prefix ends the loop at once and leads
						// to fail(), even after earlier pictures went out.
						if (!result.startsWith("success:"))
							return null;
						// substring(8) drops the eight-character "success:" prefix. The separator
						// goes only between names, so two uploads give a|_|b, and an empty paths
						// array gives success("").
						names.append(names.length() == 0 ? "" : "|_|").append(result.substring(8));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A read or network exception also returns null, which becomes fail().
					return null;
				}
				return names.toString();
			}

			public void updateUI(Serializable result) {
				if (result == null)
					callBack.fail();
				else
					callBack.success((String) result);
			}
		});
	}
}
