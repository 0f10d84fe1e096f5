package com.sx.edu.xabmanage.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversalJsonConverter {

    /**
     * 将任意对象转换为 JSONObject
     *
     * @param obj 目标对象
     * @return 转换后的 JSONObject
     */
    public static JSONObject convertToJson(Object obj) {
        // Null input gives an empty object, not JSONObject.NULL.
        if (obj == null) {
            return new JSONObject();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            Class<?> clazz = obj.getClass();
            // getDeclaredFields returns only this class's own fields, so inherited fields never
            // appear in the output.
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                // 跳过静态字段和特殊字段（如 Parcelable 的 CREATOR）
                if (Modifier.isStatic(field.getModifiers()) ||
                        field.getName().equals("CREATOR") ||
                        field.getName().equals("serialVersionUID")) {
                    continue;
                }

                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = field.get(obj);

                // 处理null值
                if (value == null) {
                    jsonObject.put(fieldName, JSONObject.NULL);
                }
                // 处理列表
                else if (value instanceof List) {
                    jsonObject.put(fieldName, convertListToJsonArray((List<?>) value));
                }
                // 处理基本类型和字符串
                else if (isPrimitiveOrString(value)) {
                    jsonObject.put(fieldName, value);
                }
                // 处理自定义对象
                else {
                    // Nested objects are converted recursively, so the result mirrors the whole
                    // reachable object graph.
                    jsonObject.put(fieldName, convertToJson(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading a field throws, the object is returned with only the fields added before the
        // failure.
        return jsonObject;
    }

    /**
     * 将List转换为JSONArray
     */
    public static JSONArray convertListToJsonArray(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                // 处理列表中的null元素
                if (item == null) {
                    jsonArray.put(JSONObject.NULL);
                }
                // 处理基本类型和字符串
                else if (isPrimitiveOrString(item)) {
                    jsonArray.put(item);
                }
                // 处理自定义对象
                else {
                    jsonArray.put(convertToJson(item));
                }
            }
        }
        return jsonArray;
    }

    /**
     * 检查对象是否为基本类型或字符串
     */
    private static boolean isPrimitiveOrString(Object obj) {
        return obj instanceof String ||
                obj instanceof Number ||
                obj instanceof Boolean ||
                obj instanceof Character;
    }
}
