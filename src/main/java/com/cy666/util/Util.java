/*
 * Collects static helpers shared by the screens. These cover toasts and dialogs, activity starts
 * from any context, and a background-task runner that posts results back to the main looper. It
 * also has parsing and formatting for numbers, relative times and money in Chinese capitals, plus
 * network, package and speech checks. Overloads without a Context take App.getContext().
 */
package com.cy666.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.voicerecognition.android.ui.DialogRecognitionListener;
import com.cy666.activity.Login;
import com.cy666.activity.R;
import com.cy666.app.App;
import com.cy666.task.IAsynTask;
import com.cy666.widget.CustomProgressDialog;

public class Util {

	/** 当前版本号 */
	public static String version = "1.0.0";

	/**
	 * Chinese capital digits 0 to 9, indexed by digit value.
	 */
	private static final String[] NUM = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	/**
	 * Place names indexed by a digit's position from the right; index 4, 万, suffices because
	 * getToUp only accepts amounts below 50 000 yuan.
	 */
	private static final String[] UNIT = { "", "拾", "佰", "仟", "万" };

	/** Toast with the application's context; may be called from any thread. */
	public static void show(String msg) {
		show(msg, App.getContext());
	}

	public static void show(final String msg, final Context context) {
		// A toast must be made on a looper thread, so calls from other threads are posted to the
		// main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** null, or text that is empty once trimmed. */
	public static boolean isNull(Object o) {
		// Any object is judged by its toString(), so "  " counts as null.
		return o == null || o.toString().trim().length() == 0;
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a non-Activity context, such as the application, requires a
		// new task, hence the flag.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void showIntent(Context context, Class<?> cls) {
		start(context, new Intent(context, cls));
	}

	public static void showIntent(Context context, Class<?> cls, String[] keys, Serializable[] values) {
		Intent intent = new Intent(context, cls);
		// Keys and values pair by index; values must be at least as long as keys or the loop
		// throws.
		for (int i = 0; i < keys.length; i++) {
			if (values[i] instanceof String) {
				intent.putExtra(keys[i], (String) values[i]);
			} else {
				intent.putExtra(keys[i], values[i]);
			}
		}
		start(context, intent);
	}

	public static void showIntent(String msg, Context context, Class<?> cls) {
		show(msg, context);
		showIntent(context, cls);
	}

	/** Shows msg and opens the sign-in screen, which gets the screen to open afterwards as "nextClass". */
	public static void showIntent(String msg, Context context, Class<?> login, Class<?> next) {
		show(msg, context);
		Intent intent = new Intent(context, login);
		// A Class object is Serializable, so it travels as an extra.
		intent.putExtra("nextClass", next);
		start(context, intent);
	}

	/** Asks msg with 确定 / 取消; either listener may be null. */
	public static void showIntent(String msg, Context context, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg).setPositiveButton("确定", ok)
				.setNegativeButton("取消", cancel).show();
	}

	/** Shows msg and opens the sign-in screen. */
	public static void doLogin(String msg, Activity activity) {
		showIntent(msg, activity, Login.class);
	}

	/** Runs task.run() on a worker thread, then task.updateUI(result) on the main thread (null if run failed). */
	public static void asynTask(IAsynTask task) {
		asynTask(task, null);
	}

	/** The same, with a progress dialog showing msg until the result arrives. */
	public static void asynTask(Context context, String msg, IAsynTask task) {
		asynTask(task, showProgress(msg, context));
	}

	/**
	 * Exceptions from task.run() are logged and turn into null, so updateUI runs once after the
	 * dialog, if any, is dismissed.
	 */
	private static void asynTask(final IAsynTask task, final CustomProgressDialog dialog) {
		new Thread() {
			public void run() {
				Serializable data = null;
				try {
					data = task.run();
				} catch (Exception e) {
					Log.e("Util", "asynTask", e);
				}
				// Copied into a final local so the posted Runnable can capture it.
				final Serializable result = data;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// The dialog may already have been closed, so it is dismissed only while
						// still showing.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						task.updateUI(result);
					}
				});
			}
		}.start();
	}

	public static CustomProgressDialog showProgress(String msg, Context context) {
		return CustomProgressDialog.showProgressDialog(context, msg);
	}

	/**
	 * Top bar of a screen: title in top_center, top_rl_back closes the screen. No caller shows a
	 * right-hand button (all pass Integer.MIN_VALUE and null).
	 */
	public static void initTop(final Activity activity, String title, int rightRes, View.OnClickListener rightClick) {
		((TextView) activity.findViewById(R.id.top_center)).setText(title);
		activity.findViewById(R.id.top_rl_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public static int dpToPx(float dp) {
		// Adding 0.5f rounds to the nearest pixel instead of truncating: 3 dp at density 1.5 gives
		// 4.5 + 0.5, so 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				App.getContext().getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int dpToPx(Context context, int dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int getScreenWidth() {
		return UIUtils.getScreenWidth(App.getContext());
	}

	public static boolean isNetworkConnected() {
		return isNetworkConnected(App.getContext());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active at all.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Opens the address in the browser. */
	public static void openWeb(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static boolean isInstall(Context context, String packageName) {
		try {
			// The lookup throws NameNotFoundException when the package is not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The text URL-encoded as UTF-8, for a query string. */
	public static String get(String s) {
		// Null becomes an empty parameter instead of the text "null".
		if (s == null) {
			return "";
		}
		try {
			// For example, "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** A user id (or name) as shown: without the "_p" mark some ids carry. */
	public static String getNo_pUserId(String userId) {
		// Only a trailing "_p" is cut: "12_p" gives "12", while "12_p3" stays as it is.
		if (userId != null && userId.endsWith("_p")) {
			return userId.substring(0, userId.length() - 2);
		}
		return userId;
	}

	public static String getMood_No_pUserId(String userId) {
		return getNo_pUserId(userId);
	}

	/** "刚刚", "n分钟前", "n小时前", "昨天", "n天前", else the date; text that is no time stays as it is. */
	public static String friendly_time(String time) {
		Date date;
		try {
			// Slashes become dashes, so yyyy/MM/dd HH:mm:ss parses too. Text of another shape
			// comes back unchanged, and null gives "".
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.replace('/', '-'));
		} catch (ParseException e) {
			return time;
		} catch (NullPointerException e) {
			return "";
		}
		// Integer division floors, so 150 minutes gives 2小时前; a time in the future is negative and
		// gives 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		// Days count 24-hour spans from now, not calendar days: 1440 to 2879 minutes is 昨天, and 10
		// or more days shows the date only.
		long days = minutes / (24 * 60);
		if (days == 1) {
			return "昨天";
		} else if (days < 10) {
			return days + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Decodes a local picture, scaled down by powers of two while it stays at least width × height. */
	public static Bitmap getLocationThmub(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For a 4000×3000 file and 500×500, sample goes 1 to 2 to 4, then stops because 3000/8 =
		// 375 < 500; the result is 1000×750. For an unreadable file the loop does not run and the
		// second decode gives null.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getLocalBitmap(String path, int width, int height) {
		return getLocationThmub(path, width, height);
	}

	/** The number, or 0 for text that is none. */
	public static int getInt(String s) {
		try {
			// Null, "1.5" or a value beyond int range all end up as 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double getDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** An amount such as 12 or 12.5. */
	public static boolean isDouble(String s) {
		// No sign and no bare dot: "-1", ".5" and "12." all fail.
		return s != null && s.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isInt(String s) {
		// Any length passes, so digits beyond int range still count even though getInt then gives
		// 0.
		return s != null && s.matches("-?\\d+");
	}

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isPhone(String s) {
		// matches() needs the whole string to match, so exactly 11 digits are required.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** The amount in capitals (e.g. 壹仟零伍元伍角); from 50 000 on, "充值金额须小于伍万". */
	public static String getToUp(double money) {
		if (money < 0) {
			return "无效格式";
		}
		// The work is done in fen, rounded, so floating error cannot drop a fen: 0.29 × 100 is
		// just under 29 but rounds to 29.
		long fen = Math.round(money * 100);
		// 5 000 000 fen is 50 000 yuan; below it, yuan has at most five digits, as UNIT needs.
		if (fen >= 5000000) {
			return "充值金额须小于伍万";
		}
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int f = (int) (fen % 10);
		StringBuilder sb = new StringBuilder();
		String digits = String.valueOf(yuan);
		// A run of zeros followed by a non-zero digit writes one 零; trailing zeros write nothing.
		// So 1005 gives 壹仟零伍 and 1000 gives 壹仟.
		boolean zero = false;
		for (int i = 0; i < digits.length(); i++) {
			int d = digits.charAt(i) - '0';
			if (d == 0) {
				zero = true;
			} else {
				if (zero) {
					sb.append(NUM[0]);
				}
				zero = false;
				sb.append(NUM[d]).append(UNIT[digits.length() - 1 - i]);
			}
		}
		if (yuan > 0) {
			sb.append("元");
		}
		// With no jiao or fen the amount ends in 整, and 0 gives 零元整.
		if (jiao == 0 && f == 0) {
			return yuan == 0 ? "零元整" : sb.append("整").toString();
		}
		if (jiao > 0) {
			sb.append(NUM[jiao]).append("角");
		} else if (yuan > 0) {
			sb.append(NUM[0]);
		}
		if (f > 0) {
			sb.append(NUM[f]).append("分");
		}
		return sb.toString();
	}

	public static EditText getEditText(int id, Activity activity) {
		return (EditText) activity.findViewById(id);
	}

	public static Button getButton(int id, Activity activity) {
		return (Button) activity.findViewById(id);
	}

	public static RadioButton getRadioButton(int id, Activity activity) {
		return (RadioButton) activity.findViewById(id);
	}

	public static TextView getTextView(int id, Activity activity) {
		return (TextView) activity.findViewById(id);
	}

	public static ListView getListView(int id, Activity activity) {
		return (ListView) activity.findViewById(id);
	}

	/** Listens once through the system's speech recognizer and hands its results to the listener. */
	public static void startVoiceRecognition(final Activity activity, final DialogRecognitionListener listener) {
		// With no recognition service on the device, only a toast appears.
		if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
			show("语音识别不可用", activity);
			return;
		}
		final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
		recognizer.setRecognitionListener(new RecognitionListener() {
			public void onResults(Bundle results) {
				// Both the result and the error path destroy the recognizer, so each call uses a
				// fresh one-shot session; the other callbacks are ignored.
				recognizer.destroy();
				listener.onResults(results);
			}

			public void onError(int error) {
				recognizer.destroy();
				show("没有听清，请重试", activity);
			}

			public void onReadyForSpeech(Bundle params) {
			}

			public void onBeginningOfSpeech() {
			}

			public void onRmsChanged(float rmsdB) {
			}

			public void onBufferReceived(byte[] buffer) {
			}

			public void onEndOfSpeech() {
			}

			public void onPartialResults(Bundle partialResults) {
			}

			public void onEvent(int eventType, Bundle params) {
			}
		});
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Recognition is fixed to Mandarin as written in mainland China.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		recognizer.startListening(intent);
	}

	/** Registers a screen that close() finishes. */
	public static void add(Activity activity) {
		ActivityUtils.getAppManager().addActivity(activity);
	}

	/** Finishes every registered screen. */
	public static void close() {
		ActivityUtils.getAppManager().finishAllActivity();
	}
}
