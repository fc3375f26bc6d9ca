/*
 * Copies and reads object fields by reflection. getFieldList gathers declared fields from the
 * superclass chain, deepest ancestor first and stopping below java.lang.Object, then the object's
 * own class. deepCopy pairs destination and source fields by name through that list and moves
 * values with getFieldValue, which reads a private field through a getX getter that findMethod
 * locates; setFieldValue does the reverse with a setX setter. The private helpers turn an org.json
 * JSONArray into a typed primitive or String array.
 */
package com.torrivex.log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class KClassUtils {

    /**
     * Class의 value중 동일한 이름+동일한 타입만 copy
     * @param dst 값을 받을 객체
     * @param src 값을 가져올 객체
     */

    public static void deepCopy(Object dst, Object src){
        // Later puts replace earlier ones, and getFieldList lists own fields last, so when a
        // subclass redeclares an inherited name the subclass's field is the one used.
        Map<String, Field> sParentMap = new HashMap<>();
        for(Field f: getFieldList(src)){
            String name = f.getName();
            sParentMap.put(name, f);
        }

        for(Field f: getFieldList(dst)) {

            String name = f.getName();
            // Destination fields with no same-named source field are left untouched; types are not
            // compared here, so an incompatible value makes f.set throw and the catch below skips
            // just that field.
            Field parentField = sParentMap.get(name);
            if (parentField == null)
                continue;

            try {
                parentField.setAccessible(true);
                Object value = getFieldValue(src, parentField, name);
                // A null source value is never copied, so the destination keeps its current value;
                // any failure, such as a private source field with no getter, skips only this
                // field.
                if (value != null){
                    f.setAccessible(true);
                    f.set(dst, value);
                }
            } catch (Exception e) {}
        }
    }

    public static List<Field> getFieldList(Object ob){
        List<Field> fieldList = new ArrayList<>();
        // Static and synthetic fields are included, since getDeclaredFields returns them.
        getSuperClassFields(fieldList, ob.getClass().getSuperclass());
        Collections.addAll(fieldList, ob.getClass().getDeclaredFields());
        return fieldList;
    }

    private static void getSuperClassFields(List<Field>fieldList, Class c) {
        Class sc = c.getSuperclass();

        // Recursing before adding makes the top-most ancestor come first: for C extends B extends
        // A, the list reads A's, then B's, then C's fields.
        if(sc != null && !"java.lang.Object".equals(sc.getName()))
            getSuperClassFields(fieldList, sc);

        Collections.addAll(fieldList, c.getDeclaredFields());
    }

    private static String[] getStringArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        String[] values = new String[length];
        for(int i = 0; i < length; i++)
            values[i] = jArray.getString(i);
        return values;
    }

    private static int[] getIntArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        int[] values = new int[length];
        for(int i = 0; i < length; i++)
            values[i] = jArray.getInt(i);
        return values;
    }

    private static long[] getLongArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        long[] values = new long[length];
        for(int i = 0; i < length; i++)
            values[i] = jArray.getLong(i);
        return values;
    }

    private static double[] getDoubleArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        double[] values = new double[length];
        for(int i = 0; i < length; i++)
            values[i] = jArray.getDouble(i);
        return values;
    }

    private static float[] getFloatArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        float[] values = new float[length];
        for(int i = 0; i < length; i++)
            values[i] = (float)jArray.getDouble(i);
        return values;
    }

    private static boolean[] getBooleanArray(JSONArray jArray) throws JSONException {
        int length = jArray.length();
        boolean[] values = new boolean[length];
        for(int i = 0; i < length; i++)
            values[i] = jArray.getBoolean(i);
        return values;
    }

    /**
     * A private field is read through a getter found on ob's runtime class or one of its
     * superclasses, so a field named "count" needs getCount(). Non-private fields are read
     * directly.
     */
    public static Object getFieldValue(Object ob , Field f, String name) throws Exception{
        int modifiers = f.getModifiers();
        if(( modifiers & Modifier.PRIVATE) == Modifier.PRIVATE ){
            // Only the first character is upper-cased and the getter must take no arguments; if
            // none is found, findMethod throws NoSuchMethodException.
            name = "get"+name.substring(0,1).toUpperCase()+name.substring(1);
            Method m = findMethod(ob.getClass(), name);
            m.setAccessible(true);
            return m.invoke(ob);
        }
        // Non-private fields are read straight from f; deepCopy makes the field accessible before
        // calling this.
        return f.get(ob);
    }

    private static Method findMethod(Class<?> c, String name, Class<?>... types) throws NoSuchMethodException {
        // getDeclaredMethod also sees private and protected methods, and the nearest class wins,
        // so a subclass override is found before its parent's.
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {}
        }
        throw new NoSuchMethodException(name);
    }

    public static void setFieldValue(Object ob, Field f, String name, Object value) throws Exception{
        int modifiers = f.getModifiers();
        if((modifiers & Modifier.PRIVATE) == Modifier.PRIVATE){
            // The setter must take exactly the field's declared type: an int field named count
            // needs setCount(int), not setCount(Integer).
            name = "set"+name.substring(0,1).toUpperCase()+name.substring(1);
            Method m = findMethod(ob.getClass(), name, f.getType());
            m.setAccessible(true);
            m.invoke(ob, value);
        }else {
            f.setAccessible(true);
            f.set(ob, value);
        }
    }

}
