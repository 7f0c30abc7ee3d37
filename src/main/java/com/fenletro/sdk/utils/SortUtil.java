/*
 * Builds a query-style string of name=value pairs from an object's instance fields, ordered by
 * field name. getFields collects the non-static fields of the class and its superclasses, drops
 * excluded names, sorts them and caches the array per class and exclusion list. Each name is then
 * read through its public no-argument getter. join appends values as they are, joinEncoder
 * URL-encodes them first, and both skip null values and fields without a getter.
 */
package com.fenletro.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SortUtil {

    private final static String TAG = "SortUtil";

    /**
     * Sorted field names keyed by class name plus exclusion list; two threads may build the same
     * entry, and the later put just replaces it with equal contents.
     */
    private static Map<String, String[]> clazzFields = new ConcurrentHashMap<String, String[]>();

    /**
     * 单签按照字母排序 剔除数据为零的
     *
     * @param excludeFields 需要剔除的字段
     */
    public static String join(Object arg, String... excludeFields) {
        // arg must be non-null, or getClass throws NullPointerException.
        Class<?> clazz = arg.getClass();
        String[] fieldNames = getFields(clazz, excludeFields);
        // Null means no usable fields at all; an empty string means fields exist but every value
        // was null.
        if (fieldNames.length == 0)
            return null;
        StringBuffer joinBuffer = new StringBuffer();

        Method method;
        Object object;
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            if (fieldName != null) {
                // Getter name upper-cases the first letter, e.g. field orderId gives getOrderId; a
                // field with only an isX getter finds no method and is skipped.
                method = findMethod(clazz, "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
                object = invokeMethod(method, arg);
                // Only null values are dropped; an empty string still produces name=.
                if (object != null)
                    joinBuffer.append(fieldName).append("=").append(object).append("&");
            }
        }
        // Drops the trailing ampersand, so amount=5 and id=7 give amount=5&id=7.
        return joinBuffer.length() == 0 ? "" : joinBuffer.substring(0, joinBuffer.length() - 1);
    }


    /**
     * 单签按照字母排序 URL编码
     *
     * @param excludeFields 需要剔除的字段
     */
    public static String joinEncoder(Object arg, String... excludeFields) {
        Class<?> clazz = arg.getClass();
        String[] fieldNames = getFields(clazz, excludeFields);
        if (fieldNames.length == 0)
            return null;
        StringBuffer joinBuffer = new StringBuffer();

        Method method;
        Object object;
        String encodedValue;
        for (int i = 0; i < fieldNames.length; i++) {
            String fieldName = fieldNames[i];
            if (fieldName != null) {
                method = findMethod(clazz, "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
                object = invokeMethod(method, arg);
                if (object == null)
                    continue;
                try {
                    // Value is stringified then encoded in UTF-8, e.g. a b&c becomes a+b%26c.
                    encodedValue = URLEncoder.encode(object + "", "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedValue = object + "encodefail";
                }

                // Unlike join, an empty value encodes to an empty string and is left out entirely.
                if (encodedValue != null && encodedValue.trim().length() > 0)
                    joinBuffer.append(fieldName).append("=").append(encodedValue).append("&");
            }
        }

        return joinBuffer.length() == 0 ? "" : joinBuffer.substring(0, joinBuffer.length() - 1);
    }

    /**
     * Any reflective failure, including an exception thrown inside the getter, is printed and
     * turned into null, so the caller skips that field.
     */
    private static Object invokeMethod(Method method, Object target) {
        Object object = null;
        if (method == null)
            return null;
        try {
            object = method.invoke(target);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * getMethod sees only public methods, inherited ones included; a missing getter prints a stack
     * trace and yields null.
     */
    private static Method findMethod(Class<?> clazz, String methodName) {
        Method method = null;
        try {
            method = clazz.getMethod(methodName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    private static String[] getFields(Class<?> clazz, String... excludeFields) {
        // Key is class name plus the printed exclusion array, e.g. com.x.Order[sign], so the same
        // names in another order form a separate entry.
        String key = clazz.getName() + Arrays.toString(excludeFields);
        String[] fieldNames = clazzFields.get(key);
        if (fieldNames == null) {
            List<String> fieldNameList = new ArrayList<String>();
            for (Field field : getFields(clazz)) {
                if (excludeFields == null || excludeFields.length <= 0
                        || indexOf(excludeFields, field.getName()) == -1) {//匹配上就不放进去
                    fieldNameList.add(field.getName());
                }
            }

            fieldNames = new String[fieldNameList.size()];
            for (int i = 0; i < fieldNames.length; i++) {
                fieldNames[i] = fieldNameList.get(i);
            }

            // Case-sensitive natural order puts uppercase names first; a field hiding a same-named
            // superclass field appears twice and is joined twice.
            Arrays.sort(fieldNames);
            // The cached array itself goes to every caller, so it must not be modified.
            clazzFields.put(key, fieldNames);
        }
        return fieldNames;
    }

    /**
     * Returns 1 on a match rather than its position; callers only test against -1. Elements must
     * be non-null.
     */
    private static int indexOf(String[] excludeFields, String fieldName) {
        for (int i = 0; excludeFields != null && i < excludeFields.length; i++) {
            if (excludeFields[i].equals(fieldName)) {
                return 1;
            }
        }
        return -1;
    }

    public static Field[] getFields(Class<?> clazz, boolean skipStatic) {
        List<Field> fieldsList = new ArrayList<Field>();
        // Stops before Object; an interface reaches a null superclass and throws
        // NullPointerException.
        while (clazz != Object.class) {
            // Fields of every visibility are taken, subclass first, in reflection order, which is
            // why the caller sorts them.
            for (Field aField : clazz.getDeclaredFields()) {
                // when the flag is set, static fields are skipped
                if (!skipStatic || !Modifier.isStatic(aField.getModifiers())) {
                    fieldsList.add(aField);
                }
            }
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldsList.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = fieldsList.get(i);
        }
        return fields;
    }

    public static Field[] getFields(Class<?> clazz) {
        return getFields(clazz, true);
    }
}
