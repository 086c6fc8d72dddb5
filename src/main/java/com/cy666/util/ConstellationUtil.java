/*
 * Maps a Gregorian year to its zodiac animal and a month and day to a star sign by table lookup.
 */
package com.cy666.util;

/**
 * 生肖与星座
 */
public class ConstellationUtil {
	private static final String[] zodiac = { "猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊" };
	private static final String[] constellation = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中换星座的那一天 */
	private static final int[] firstDay = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** 公历年份的生肖（以公历年计） */
	public static String date2Zodica(int year) {
		// Adding 12 before the second modulo keeps negative years in range: 2020 gives index 4, 鼠,
		// and -1 gives index 11, 羊.
		return zodiac[(year % 12 + 12) % 12];
	}

	/** 月份为 1 到 12 */
	public static String date2Constellation(int month, int day) {
		// The thirteenth entry lets December from the 22nd wrap back to 摩羯座. For example, March 20
		// falls before day 21, so the result is 双鱼座.
		return day < firstDay[month - 1] ? constellation[month - 1] : constellation[month];
	}
}
