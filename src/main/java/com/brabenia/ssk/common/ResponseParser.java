/*
 * Pulls single fields out of a JSON reply string, parsing the whole string again on each call.
 */
package com.brabenia.ssk.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 读后端应答 {code, msg, data} 的字段，顶层没有的到 data 里找
 */
public class ResponseParser {

    /**
     * A top-level key wins over one of the same name inside data; text that is not a JSON object,
     * or a data value that is not an object, gives null.
     */
    private static JsonElement find(String json, String key) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            if (object.has(key)) {
                return object.get(key);
            }
            JsonElement data = object.get("data");
            if (data != null && data.isJsonObject() && data.getAsJsonObject().has(key)) {
                return data.getAsJsonObject().get(key);
            }
        } catch (RuntimeException e) {
            // 不是 JSON 对象
        }
        return null;
    }

    public static int getCode(String json) {
        return getInt(json, "code");
    }

    public static String getMessage(String json) {
        return getString(json, "msg");
    }

    public static String getString(String json, String key) {
        JsonElement value = find(json, key);
        // Missing or JSON null gives ""; e.g. {"code":0,"data":{"share_url":"u"}} with key
        // share_url returns "u".
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static int getInt(String json, String key) {
        JsonElement value = find(json, key);
        try {
            // -1 stands for a missing, null or non-numeric value, so unparseable text never looks
            // like success code 0.
            return value == null || value.isJsonNull() ? -1 : value.getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
