/*
 * Turns request parameters into the forms the HTTP layer sends: name-value pairs, a JSON object
 * string, or a key=value query string. formatToJSON maps each entry by its runtime type. It hands
 * other objects, including list elements that are neither Integer nor String, to wrap, which
 * copies an object's own declared fields into a JSONObject by reflection. All methods are static
 * and keep no state; XPost and XPut build their request bodies with formatToJSON.
 */
package com.lorredor.supei.model.xhttp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamFormater {

    /**
     * 将参数Map转成List
     *
     * @param map
     * @return
     */
    public static List<NameValuePair> formatToPairs(Map<String, String> map) {
        // One pair per map entry, in the map's iteration order, with each value kept as given.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return params;
    }

    /**
     * JSON化参数
     *
     * @param params
     * @return
     */
    public static String formatToJSON(Map<String, Object> params) {
        // Builds the object entry by entry; a JSONException on one entry is printed and that key
        // left out while the rest still go in. Example: {a=1, b=null, c=[1, null, "x"]} gives a=1,
        // b="", c=[1,"x"].
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            try {
                // Strings, boxed numbers, Booleans and existing JSON values go in unchanged.
                if (value instanceof String) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof Integer) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof Float) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof Double) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof Long) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof Boolean) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof JSONObject) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof JSONArray) {
                    json.put(entry.getKey(), value);
                } else if (value instanceof List<?>) {
                    // A list becomes a JSONArray: Integer and String elements go in directly, and
                    // anything else non-null is turned into an object by wrap.
                    List<?> list = (List<?>) value;
                    JSONArray jsonArray = new JSONArray();
                    for (Object object : list) {
                        if (object instanceof Integer) {
                            jsonArray.put(((Integer) object).intValue());
                        } else if (object instanceof String) {
                            jsonArray.put(object);
                        } else if (object == null) {
                            //此处抛弃NULL对象
                        } else {
                            jsonArray.put(wrap(object));
                        }
                    }
                    json.put(entry.getKey(), jsonArray);
                } else if (value == null) {
                    // A null value is sent as an empty string rather than omitted, so the key
                    // still appears.
                    json.put(entry.getKey(), "");
                } else {
                    // Any other object is copied field by field through wrap.
                    json.put(entry.getKey(), wrap(entry.getValue()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public static String parseParams(Map<String, Object> params) {
        // Joins entries as key=value with '&' in map iteration order by plain concatenation, with
        // no URL encoding, so a null value appears as the text null. Example: {a=1, b=x} gives
        // "a=1&b=x".
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        String string = sb.toString();
        // Drops the trailing '&'; an empty map gives an empty string, which the length check keeps
        // from being cut.
        if (string.length() != 0)
            string = string.substring(0, string.length() - 1);
        return string;
    }

    public static JSONObject wrap(Object object) {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields covers only the runtime class's own fields, not inherited ones; a
        // failure on one field is printed and skips just that field.
        for (Field field : object.getClass().getDeclaredFields()) {
            // 跳过内部类对外部类的引用
            if (field.getName().equals("this$0")) {
                continue;
            }
            try {
                field.setAccessible(true);
                // Primitive fields are matched by type name and read with the matching typed
                // getter.
                if (field.getType().getName().equals("int")) {
                    jsonObject.put(field.getName(), field.getInt(object));
                } else if (field.getType().getName().equals("float")) {
                    jsonObject.put(field.getName(), field.getFloat(object));
                } else if (field.getType().getName().equals("boolean")) {
                    jsonObject.put(field.getName(), field.getBoolean(object));
                } else if (field.getType().getName().equals("double")) {
                    jsonObject.put(field.getName(), field.getDouble(object));
                } else if (field.getType().getName().equals("byte")) {
                    jsonObject.put(field.getName(), field.getByte(object));
                } else if (field.getType().getName().equals("long")) {
                    jsonObject.put(field.getName(), field.getLong(object));
                } else if (field.getType().getName().equals("int")) {
                    jsonObject.put(field.getName(), field.getInt(object));
                } else if (field.getType().getName().equals("Float")) {
                    jsonObject.put(field.getName(), field.getFloat(object));
                } else if (field.getType().getName().equals("Boolean")) {
                    jsonObject.put(field.getName(), field.getBoolean(object));
                } else if (field.getType().getName().equals("Double")) {
                    jsonObject.put(field.getName(), field.getDouble(object));
                } else if (field.getType().getName().equals("Byte")) {
                    jsonObject.put(field.getName(), field.getByte(object));
                } else if (field.getType().getName().equals("Long")) {
                    jsonObject.put(field.getName(), field.getLong(object));
                } else if (field.getType().getName().equals("String")) {
                    // A String field is written as its text, with null becoming an empty string.
                    jsonObject.put(field.getName(), Objects.toString(field.get(object), ""));
                } else {
                    // Fields not matched above are stored as the text of their value; a null one as an
                    // empty string, as formatToJSON sends a null value.
                    jsonObject.put(field.getName(), Objects.toString(field.get(object), ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

}
