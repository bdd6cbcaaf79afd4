package com.telrivio.library.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class FastJsonTools {

	/** Parses a JSON array; bad or empty input gives an empty list, never null. */
	public static <T> List<T> getBeans(String json, Class<T> cls) {
		try {
			List<T> list = JSON.parseArray(json, cls);
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
			// not a JSON array: fall through to the empty list
		}
		return new ArrayList<T>();
	}
}
