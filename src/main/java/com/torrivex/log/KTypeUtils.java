/*
 * Classifies a Java class into a small set of integer type codes by exact lookup in a static
 * table. The table is filled once in the static initializer and read by getVariableType. TypeVO
 * bundles a type code, a group code and a class for callers that need all three together.
 */
package com.torrivex.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class KTypeUtils {
    /**
     * TYPE_UNKNOWN is 0. It is the default for both TypeVO fields and the result for any class
     * missing from the table.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NORMAL = 1;    //int,long,String,Character，Float……
    public static final int TYPE_ARRAY = 2;     //int[],String[],Characters[]……
    public static final int TYPE_OBJECT = 3;
    public static final int TYPE_JSON = 4;     //org.json.JSONObject
    public static final int TYPE_JSON_ARRAY = 5; //org.json.JSONArray

    /**
     * The collection codes start at 100, so they never equal the element codes 0 to 5.
     * getVariableType returns TYPE_LIST for List and ArrayList.
     */
    public static final int TYPE_LIST = 100;
    public static final int TYPE_LIST_ARRAY = 101;

    public static final Map<Class, Integer> CLASS_TYPE_MAP;

    static {
        CLASS_TYPE_MAP = new HashMap<>();
        CLASS_TYPE_MAP.put(String.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(char.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Character.class, TYPE_NORMAL);
        // Only the CharSequence interface itself is listed, so a StringBuilder's class is not in
        // the table and resolves to TYPE_UNKNOWN.
        CLASS_TYPE_MAP.put(CharSequence.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(byte.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Byte.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(short.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Short.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(int.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Integer.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(long.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Long.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(float.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Float.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(double.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Double.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(boolean.class, TYPE_NORMAL);
        CLASS_TYPE_MAP.put(Boolean.class, TYPE_NORMAL);

        CLASS_TYPE_MAP.put(String[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(char[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Character[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(CharSequence[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(byte[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Byte[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(short[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Short[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(int[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Integer[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(long[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Long[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(float[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Float[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(double[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Double[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(boolean[].class, TYPE_ARRAY);
        CLASS_TYPE_MAP.put(Boolean[].class, TYPE_ARRAY);

        // Only List and ArrayList map to TYPE_LIST; LinkedList.class, for example, returns
        // TYPE_UNKNOWN.
        CLASS_TYPE_MAP.put(List.class, TYPE_LIST);
        CLASS_TYPE_MAP.put(ArrayList.class, TYPE_LIST);

        CLASS_TYPE_MAP.put(JSONObject.class, TYPE_JSON);

        CLASS_TYPE_MAP.put(JSONArray.class, TYPE_JSON_ARRAY);

        // Only Object.class itself gives TYPE_OBJECT; any other class not listed above falls to
        // TYPE_UNKNOWN.
        CLASS_TYPE_MAP.put(Object.class, TYPE_OBJECT);
    }

    public static int getVariableType(Class zClass) {
        // HashMap.get matches by Class equality without walking superclasses or interfaces.
        // Integer.class gives 1 while Number.class gives 0, and a null argument also yields 0.
        Integer type = CLASS_TYPE_MAP.get(zClass);
        return type == null ? TYPE_UNKNOWN : type;
    }

    public static class TypeVO {
        public int type = TYPE_UNKNOWN; // 0：未知 1：简单类型 2：简单类型数组 3：对象
        public int group = TYPE_UNKNOWN; // 0:单个(默认) 100:list，101：array，用于保存List、LinkedList等
        /**
         * clazz stays null until a caller sets it; nothing here fills it in.
         */
        public Class clazz;
    }
}
