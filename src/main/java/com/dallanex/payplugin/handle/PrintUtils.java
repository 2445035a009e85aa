package com.dallanex.payplugin.handle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the entries of a receipt's "spos" array, which DallaNex.print sends to the plugin.
 */
public class PrintUtils {

    /**
     * 文字行
     *
     * @param text     要打印的文字
     * @param position 对齐：1居左，2居中，3居右
     * @param size     字号：1小，2中，3大
     */
    public static JSONObject setStringContent(String text, int position, int size) {
        JSONObject object = new JSONObject();
        try {
            object.put("content-type", "txt");
            object.put("content", text);
            object.put("position", position);
            object.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 走纸空行
     *
     * @param lines 空行数
     */
    public static JSONObject setfreeLine(String lines) {
        JSONObject object = new JSONObject();
        try {
            object.put("content-type", "freeline");
            object.put("content", lines);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
