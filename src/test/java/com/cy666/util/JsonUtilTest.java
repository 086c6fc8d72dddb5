/*
 * Checks that getNewApiJson flattens the top-level fields into strings: a numeric code 200 reads
 * as "200", and the list stays as JSON text that getPersons then parses with a TypeToken. Input
 * that is not JSON gives an empty map rather than an exception.
 */
package com.cy666.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

public class JsonUtilTest {

	/**
	 * Gson fills these fields by matching the JSON keys id and picture to the field names.
	 */
	public static class Item {
		String id;
		String picture;
	}

	@Test
	public void getNewApiJsonReadsCodeMessageAndListAsText() {
		Map<String, String> map = JsonUtil.getNewApiJson(
				"{\"code\":200,\"message\":\"成功\",\"list\":[{\"id\":\"7\",\"picture\":\"/a.jpg\"}]}");
		assertEquals("200", map.get("code"));
		assertEquals("成功", map.get("message"));
		List<Item> items = JsonUtil.getPersons(map.get("list"), new TypeToken<List<Item>>() {
		});
		assertEquals(1, items.size());
		assertEquals("/a.jpg", items.get(0).picture);

		assertEquals("500", JsonUtil.getNewApiJson("{\"code\":\"500\",\"message\":\"失败\"}").get("code"));
		assertTrue(JsonUtil.getNewApiJson("success:1").isEmpty());
	}
}
