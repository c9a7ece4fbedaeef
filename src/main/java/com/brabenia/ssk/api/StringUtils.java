/*
 * encode and decode use UTF-8, give "" for null or empty input and hand back the input unchanged
 * when conversion fails.
 */
package com.brabenia.ssk.api;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 微信昵称（可能带 emoji）URL 编码后传给后端，显示时再解码
 */
public class StringUtils {

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Round trip: "a b" encodes to "a+b" and decodes back to "a b", so ordinary text comes back
     * unchanged while null becomes "".
     */
    public static String convert(String text) {
        return decode(encode(text));
    }
}
