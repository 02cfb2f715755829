package com.tencent.rapidview.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * String helpers of the rapid templates.
 */
public class StringUtils {

    /** "a,b;c" to [a, b, c]; blanks are dropped. */
    public static List<String> splitToList(String value) {
        List<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        for (String part : value.split("[,;]")) {
            String item = part.trim();
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /** "k1=v1&k2=v2" to a map; a pair without '=' maps to "". */
    public static Map<String, String> parseMap(String value) {
        Map<String, String> map = new HashMap<>();
        if (value == null) {
            return map;
        }
        for (String pair : value.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
