/*
 * Thin static wrappers over fastjson's JSON class that parse JSON text into beans, lists and maps,
 * and serialize objects back to JSON text.
 */
package com.dallanex.payplugin.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.List;
import java.util.Map;

public class FastJsonUtils {

	public static <T> List<T> getBeanList(String jsonString, Class<T> clazz) {
		return JSON.parseArray(jsonString, clazz);
	}
	
	public static List<Map<String, Object>> getBeanMapList(String jsonString) {
        // The anonymous TypeReference subclass keeps the generic type, so the full
        // List<Map<String, Object>> type reaches the parser.
        return JSON.parseObject(jsonString, new TypeReference<List<Map<String, Object>>>() {});
	}

	public static <T> T getSingleBean(String jsonString, Class<T> cls){
        return JSON.parseObject(jsonString,cls);
	}

	public static List<String> getStringList(String jsonString) {
		return JSON.parseArray(jsonString, String.class);
	}

	public static String toJson(Object object) {
		return JSON.toJSONString(object);
	}
}
