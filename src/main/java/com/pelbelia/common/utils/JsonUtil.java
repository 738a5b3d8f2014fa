/*
 * Parses a JSON string into an object of the given class with fastjson.
 */
package com.pelbelia.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static <T> T getJsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
