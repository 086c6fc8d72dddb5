/*
 * Finds the emoji drawables once by reflecting over R.drawable and turns codes in text into image
 * spans. The shared instance's names list feeds the picker, while getResId resolves a name to its
 * resource id at call time and returns 0 when no such field exists.
 */
package com.cy666.smilies;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.cy666.activity.R;
import com.cy666.app.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字里的 "[emoji_N]" 显示为图片 R.drawable.emoji_N。
 */
public class SmiliesUtilities {
	private static SmiliesUtilities instance;
	private static final Pattern CODE = Pattern.compile("\\[(emoji_\\d+)\\]");
	/** 全部表情的名称，按编号排序 */
	final List<String> names = new ArrayList<String>();

	public static synchronized SmiliesUtilities getInstance() {
		if (instance == null)
			instance = new SmiliesUtilities();
		return instance;
	}

	private SmiliesUtilities() {
		for (Field f : R.drawable.class.getFields())
			if (CODE.matcher("[" + f.getName() + "]").matches())
				names.add(f.getName());
		Collections.sort(names, new Comparator<String>() {
			public int compare(String a, String b) {
				// Sorts numerically on the digits after the six-character prefix, so emoji_2 comes
				// before emoji_10.
				return Integer.parseInt(a.substring(6)) - Integer.parseInt(b.substring(6));
			}
		});
	}

	int getResId(String name) {
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public CharSequence replace(String text) {
		SpannableString s = new SpannableString(text == null ? "" : text);
		Matcher m = CODE.matcher(s);
		while (m.find()) {
			int id = getResId(m.group(1));
			// Codes with no matching drawable stay as plain text.
			if (id != 0)
				s.setSpan(new ImageSpan(App.getContext(), id), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}
}
