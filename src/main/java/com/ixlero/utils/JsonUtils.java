/*
 * Converts nested Java maps and lists into org.json values for serializing, and parses a JSON
 * array into SplashConfAD beans. mapToJson and listToJsonArray recurse into each other for HashMap
 * and ArrayList values. Other values are passed to org.json as they are.
 */
package com.ixlero.utils;

import com.ixlero.bean.SplashConfAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON 相关操作 */
public class JsonUtils {

    public static String toJsonString(Map<String, ?> map) {
        String jsonString = "";
        try {
            // Any failure, including a null map, yields an empty string instead of an exception.
            jsonString = mapToJson(map).toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static boolean hasItems(JSONArray jsonArray) {
        return jsonArray != null && jsonArray.length() > 0;
    }

    public static ArrayList<SplashConfAD> parseSplashConfList(JSONArray jsonArray) {
        // Null or empty input gives null, not an empty list.
        if (!hasItems(jsonArray)) {
            return null;
        }
        ArrayList<SplashConfAD> splashAds = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws on an element that is not an object, which ends the loop,
                // so only the items before it are returned.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    SplashConfAD infoBean = new SplashConfAD();
                    infoBean.parseJSON(jsonObject);
                    splashAds.add(infoBean);
                }
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }
        return splashAds;
    }

    private static JSONObject mapToJson(Map<String, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            Object value = map.get(key);
            // Only HashMap and ArrayList are converted; other Map or List types go to put
            // unchanged. For example, {a: {b: [1, {c: 2}]}} becomes {"a":{"b":[1,{"c":2}]}}.
            if (value instanceof HashMap<?, ?>) {
                value = mapToJson((HashMap<String, ?>) value);
            } else if (value instanceof ArrayList<?>) {
                value = listToJsonArray((ArrayList<?>) value);
            }
            json.put(key, value);
        }
        return json;
    }

    private static JSONArray listToJsonArray(ArrayList<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object ele : list) {
            if (ele instanceof HashMap<?, ?>) {
                ele = mapToJson((HashMap<String, ?>) ele);
            } else if (ele instanceof ArrayList<?>) {
                ele = listToJsonArray((ArrayList<?>) ele);
            }
            array.put(ele);
        }
        return array;
    }
}
