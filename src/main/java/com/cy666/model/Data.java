/*
 * Reads the zone file once when the class loads, then builds fresh Zone lists from those lines on
 * each call.
 */
package com.cy666.model;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据，读自随应用发布的 zone.txt：每行一个省，省名在前，其后是它的城市，以空格分隔。
 * 省的编号是行号，市的编号是省的编号加两位序号。
 */
public class Data {
	/**
	 * If reading fails the list stays empty and both lookups return empty lists.
	 */
	private static final List<String[]> lines = read();

	private static List<String[]> read() {
		List<String[]> list = new ArrayList<String[]>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(Data.class.getResourceAsStream("zone.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				// Blank lines are skipped, so they take no province number.
				if (line.trim().length() > 0)
					list.add(line.trim().split("\\s+"));
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 全部省 */
	public static List<Zone> getShen() {
		List<Zone> list = new ArrayList<Zone>();
		for (int i = 0; i < lines.size(); i++)
			list.add(new Zone(String.valueOf(i + 1), lines.get(i)[0]));
		return list;
	}

	/** 一个省的城市，编号不明时为空 */
	public static List<Zone> getShi(String provinceId) {
		List<Zone> list = new ArrayList<Zone>();
		for (int i = 0; i < lines.size(); i++) {
			if (String.valueOf(i + 1).equals(provinceId)) {
				String[] line = lines.get(i);
				for (int j = 1; j < line.length; j++)
					list.add(new Zone(provinceId + String.format("%02d", j), line[j]));
			}
		}
		return list;
	}
}
