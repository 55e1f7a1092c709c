/*
 * Both parsers first reduce the input to JSON text and then let fastjson bind that text to the
 * requested class. Null input gives null.
 */
package com.calvevia.base;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 数据模型基类（fastjson）
 * parseObject/parseArray 接受json字符串、JSONObject/JSONArray、List 或另一个模型对象
 */
public class BaseModel implements Serializable {

    public static <T> T parseObject(Object data, Class<T> clazz) {
        if (data == null) return null;
        return JSON.parseObject(toJsonString(data), clazz);
    }

    public static <T> List<T> parseArray(Object data, Class<T> clazz) {
        if (data == null) return null;
        return JSON.parseArray(toJsonString(data), clazz);
    }

    private static String toJsonString(Object data) {
        // A String is taken as JSON as it is. Anything else is serialised first, so a JSONObject,
        // a List of maps or another model can be rebound to a different class.
        return data instanceof String ? (String) data : JSON.toJSONString(data);
    }
}
