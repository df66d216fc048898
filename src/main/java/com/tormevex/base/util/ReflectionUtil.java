package com.tormevex.base.util;

import com.tormevex.base.ETMan;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves data between beans and the maps/lists that Gson parses JSON into, by the beans' fields.
 */
public class ReflectionUtil {

    /**
     * Builds one bean of clazz from each map of map's "datas" list, setting each field from the
     * entry of the same name. Nested maps and lists of maps become beans of the field's type.
     */
    public static <T> List<T> fillMapByReflect(Class<T> clazz, Map map) {
        List<T> beans = new ArrayList<T>();
        // map must hold a "datas" List of Maps. A missing key throws NullPointerException, and
        // other shapes throw ClassCastException.
        for (Object item : (List) map.get("datas")) {
            beans.add(toBean(clazz, (Map) item));
        }
        return beans;
    }

    /**
     * Same for a JSON object: the returned map holds the parsed JSON with "datas" replaced by
     * the List of beans.
     */
    public static Map fillMapByReflect(Class clazz, JSONObject json) {
        // Gson reads nested objects as Maps, arrays as Lists, and every number as a Double.
        Map map = ETMan.getMananger().getGson().fromJson(json.toString(), HashMap.class);
        // Only "datas" is replaced; every other key keeps its parsed value.
        map.put("datas", fillMapByReflect(clazz, map));
        return map;
    }

    /**
     * The POST pairs of a request object: a Map's entries, or else the bean's non-null String,
     * number and boolean fields.
     */
    public static List<NameValuePair> getPostUrlDataByReflect(Object input) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (input instanceof Map) {
            for (Object o : ((Map) input).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // String.valueOf turns null keys or values into "null".
                pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
            return pairs;
        }
        try {
            for (Field field : fields(input.getClass())) {
                Object value = field.get(input);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    pairs.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return pairs;
    }

    private static List<Field> fields(Class clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Walks up to Object, not including it; subclass fields come first, then each
        // superclass's.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and synthetic fields, such as an inner class's outer reference, are left
                // out.
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    // This lets private fields be read and set.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static <T> T toBean(Class<T> clazz, Map map) {
        try {
            // clazz needs an accessible no-arg constructor; otherwise the exception is rethrown
            // unchecked.
            T bean = clazz.newInstance();
            for (Field field : fields(clazz)) {
                Object value = convert(map.get(field.getName()), field.getType(), field.getGenericType());
                // An absent or null entry leaves the field at its default.
                if (value != null) {
                    field.set(bean, value);
                }
            }
            return bean;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object convert(Object value, Class type, Type genericType) {
        if (value == null) {
            return null;
        }
        // Numbers always go through toNumber; strings only do when the field is primitive, numeric
        // or Boolean.
        if (value instanceof Number || (value instanceof String
                && (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class))) {
            return toNumber(value, type);
        }
        // A Map becomes a bean unless the field is itself a Map or Object, which keeps the raw
        // map.
        if (value instanceof Map && !Map.class.isAssignableFrom(type) && type != Object.class) {
            return toBean(type, (Map) value);
        }
        if (value instanceof List && genericType instanceof ParameterizedType) {
            // Only lists whose element type is a plain class, e.g. List<Book>, are converted. Raw
            // lists or List<?> keep the raw list.
            Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (item instanceof Class) {
                List list = new ArrayList();
                for (Object o : (List) value) {
                    // Null items stay null; numbers and maps inside are converted like fields.
                    list.add(convert(o, (Class) item, item));
                }
                return list;
            }
        }
        // Anything else is set as is, so its runtime type must fit the field.
        return value;
    }

    /**
     * Gson reads every JSON number as a Double; this gives it the field's type.
     */
    private static Object toNumber(Object value, Class type) {
        if (type == String.class) {
            double d = ((Number) value).doubleValue();
            // Whole numbers drop the ".0": 12.0 becomes "12", and 12.5 stays "12.5".
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any case, gives true; 1 or 1.0 gives false.
            return Boolean.valueOf(String.valueOf(value));
        }
        // A string that is not a number throws NumberFormatException.
        double d = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
        // int and long truncate toward zero and saturate: 3.9 gives 3, and 1e10 as an int gives
        // Integer.MAX_VALUE.
        if (type == int.class || type == Integer.class) return (int) d;
        if (type == long.class || type == Long.class) return (long) d;
        if (type == float.class || type == Float.class) return (float) d;
        // short and byte narrow through int and wrap: 40000.0 as a short gives -25536.
        if (type == short.class || type == Short.class) return (short) d;
        if (type == byte.class || type == Byte.class) return (byte) d;
        // Double and any other type get the double itself.
        return d;
    }
}
