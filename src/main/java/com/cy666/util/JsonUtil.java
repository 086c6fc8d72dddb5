package com.cy666.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {

	/**
	 * Reads a server answer such as {"code":200,"message":"…","list":[…]}: every top-level key
	 * with its value as text (numbers as digits, arrays and objects as JSON). Text that is not a
	 * JSON object gives an empty map.
	 */
	public static Map<String, String> getNewApiJson(String json) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject obj;
		try {
			obj = JSON.parseObject(json);
		} catch (RuntimeException e) {
			return map;
		}
		if (obj != null) {
			for (Map.Entry<String, Object> e : obj.entrySet()) {
				map.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
			}
		}
		return map;
	}

	public static <T> List<T> getPersons(String json, TypeToken<List<T>> type) {
		return new Gson().fromJson(json, type.getType());
	}

	public static <T> T getPerson(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
