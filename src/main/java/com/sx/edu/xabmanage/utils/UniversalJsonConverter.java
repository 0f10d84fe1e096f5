/*
 * Turns an arbitrary Java object into an org.json JSONObject by reading its fields through
 * reflection and choosing a conversion for each value. convertToJson walks the fields and hands
 * lists to convertListToJsonArray, while arrays, other collections, maps and enums go to
 * convertContainerOrEnum. Other objects go back into convertToJson, so the three converters
 * recurse into one another until only strings, numbers, booleans, characters and nulls remain.
 * Every method is static and no state is shared.
 */
package com.sx.edu.xabmanage.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        // A null input yields an empty object rather than JSONObject.NULL, so callers cannot tell
        // null apart from an object with no kept fields.
        if (obj == null) {
            return new JSONObject();
        }

        JSONObject jsonObject = new JSONObject();
        try {
            Class<?> clazz = obj.getClass();
            // getDeclaredFields covers only fields declared on the runtime class itself, so fields
            // inherited from superclasses are not written; the JSON keys are the Java field names.
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                // 跳过静态字段、编译器生成的字段（如内部类指回外部对象的 this$0）
                // 和特殊字段（如 Parcelable 的 CREATOR）
                if (Modifier.isStatic(field.getModifiers()) ||
                        field.isSynthetic() ||
                        field.getName().equals("CREATOR") ||
                        field.getName().equals("serialVersionUID")) {
                    continue;
                }

                // Needed to read private fields; without it field.get throws
                // IllegalAccessException, which the catch below would turn into a truncated
                // result.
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
                // 处理数组、Set 等集合、Map 和枚举
                else if (isContainerOrEnum(value)) {
                    jsonObject.put(fieldName, convertContainerOrEnum(value));
                }
                // 处理自定义对象
                else {
                    // Nested objects are converted recursively, so the result mirrors the object
                    // graph reachable through the fields kept above.
                    jsonObject.put(fieldName, convertToJson(value));
                }
            }
        } catch (Exception e) {
            // Any failure stops the loop and is only printed, and the fields converted before it
            // are still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 将List转换为JSONArray
     */
    public static JSONArray convertListToJsonArray(List<?> list) {
        // A null list gives an empty array. Each element keeps its position, with nulls written as
        // JSONObject.NULL so indexes still line up: a list of "a", null and an enum constant RED
        // becomes ["a", null, "RED"].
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
                // 处理数组、集合、Map 和枚举
                else if (isContainerOrEnum(item)) {
                    jsonArray.put(convertContainerOrEnum(item));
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

    /**
     * 检查对象是否为数组、集合、Map 或枚举
     */
    private static boolean isContainerOrEnum(Object obj) {
        // Only reached after the null and scalar checks, so obj is never null here; isArray also
        // matches primitive arrays such as int[].
        return obj.getClass().isArray() ||
                obj instanceof Collection ||
                obj instanceof Map ||
                obj instanceof Enum;
    }

    /**
     * 将数组和集合转换为JSONArray，Map转换为以键为名的JSONObject，枚举转换为其名称
     */
    private static Object convertContainerOrEnum(Object obj) {
        if (obj instanceof Enum) {
            return ((Enum<?>) obj).name();
        }
        if (obj instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) obj;
            // 值按键的顺序转换，再逐一放回各自的键下
            JSONArray values = convertListToJsonArray(new ArrayList<>(map.values()));
            Map<String, Object> converted = new LinkedHashMap<>();
            // Values and keys are paired by index, relying on one map's keySet and values
            // iterating in the same order. For example, {1: RED, 2: null} converts its values to
            // ["RED", null] and gives {"1": "RED", "2": null}.
            int i = 0;
            for (Object key : map.keySet()) {
                // Keys go through String.valueOf, so distinct keys with the same string form
                // collide and the later one wins.
                converted.put(String.valueOf(key), values.opt(i++));
            }
            return new JSONObject(converted);
        }
        List<Object> items = new ArrayList<>();
        if (obj instanceof Collection) {
            items.addAll((Collection<?>) obj);
        } else {
            // Array.get boxes each element of a primitive array, so int[]{1, 2} becomes [1, 2].
            for (int i = 0; i < Array.getLength(obj); i++) {
                items.add(Array.get(obj, i));
            }
        }
        return convertListToJsonArray(items);
    }
}
