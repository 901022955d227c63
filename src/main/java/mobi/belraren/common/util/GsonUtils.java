/*
 * Converts objects to JSON through a shared Gson instance, and parses a JSON array string into a
 * list of a given class.
 */
package mobi.belraren.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * json处理工具类
 */
public class GsonUtils {

	private static Gson gson;
	static {
		if (gson == null) {
			gson = new Gson();
		}
	}

	public static String toJson(Object obj) {
		String result = null;
		if (gson != null) {
			result = gson.toJson(obj);
		}
		return result;
	}

	/**
	 * The top-level value must be an array: other JSON makes getAsJsonArray throw
	 * IllegalStateException, and malformed text throws from the parser. Each call builds its own
	 * Gson instead of using the shared one.
	 */
	public static <T> List<T> fromJsonArray(String jsonString, Class<T> clazz) {
		Gson gson = new Gson();
		List<T> beans = new ArrayList<>();
		JsonElement jsonElement = new JsonParser().parse(jsonString);
		JsonArray jsonArray = jsonElement.getAsJsonArray();
		for (JsonElement element : jsonArray) {
			beans.add(gson.fromJson(element, clazz));
		}
		return beans;
	}
}
