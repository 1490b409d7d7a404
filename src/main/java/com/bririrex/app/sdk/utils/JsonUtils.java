/*
 * Converts between Java objects and JSON text with Jackson, and maps values in org.json objects
 * through parallel lookup arrays. The Jackson helpers build or receive an ObjectMapper and return
 * null instead of throwing when reading or writing fails. The org.json helpers turn string or int
 * codes into ints, booleans or strings by array index. They also build key/value pair objects and
 * key lists, and flatten int_params and string_params lists into one object. Most of them catch
 * exceptions and return a fixed fallback value.
 */
package com.bririrex.app.sdk.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * A new mapper is built on each call. It is set to skip JSON fields that have no matching
     * property instead of failing.
     */
    public static ObjectMapper getObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        //忽略多余的字段
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }

    /**
     * Every read error is swallowed, so null covers both bad input and a JSON null.
     */
    public static <T> T toObject(ObjectMapper objectMapper, Class<T> t, String src) {
        try {
            return objectMapper.readValue(src, t);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T toObject(Class<T> t, String src) {
        return toObject(getObjectMapper(), t, src);
    }

    public static <T> String toString(ObjectMapper objectMapper, T t) {
        try {
            return objectMapper.writeValueAsString(t);
        } catch (JsonProcessingException e) {
        }
        return null;
    }

    public static <T> List<T> toObjectList(ObjectMapper objectMapper, String src, Class<?> parametrized, Class<T>... parameterClasses) {
        // The target type takes parametrized with parameterClasses as its type arguments. It is
        // built before the try block, so a failure here reaches the caller, while a parse failure
        // is logged and returns null.
        JavaType type = objectMapper.getTypeFactory().constructParametrizedType(parametrized, List.class, parameterClasses);
        try {
            return objectMapper.readValue(src, type);
        } catch (Exception e) {
            VLog.e("toObjectList", e);
        }
        return null;
    }
    public static <T> String toString(T t) {
        return toString(getObjectMapper(), t);
    }

    //analy json object to match to app
    public static boolean turn2Boolean(JSONObject param, String key, Object value) {
        try {
            // opt gives null for a missing key, and calling equals on it throws, which ends in
            // false. Otherwise the stored value must be equal to value under equals, so types must
            // match as well as values.
            return param.opt(key).equals(value);
        } catch (Exception e) {
            VLog.i("JSONException", "json itemName turn to boolean exception : " + e);
        }
        return false;
    }
    /**
     * stringArr and intArr are parallel arrays: the first index whose string equals the key's text
     * picks the int. For example, {"off","on"} with {0,1} and the value "on" gives 1. No match, or
     * an intArr too short for the matched index, gives -1.
     */
    public static int turnString2Int(JSONObject param, String key, String[] stringArr, int[] intArr) {
        try {
            String reqParam = param.optString(key);
            for(int i = 0; i < stringArr.length;i++) {
                if(stringArr[i].equals(reqParam)) {
                    return intArr[i];
                }
            }
        } catch (Exception e) {
            VLog.i("JSONException", "json item string value turn to int exception : " + e);
        }
        return -1;
    }

    /**
     * Uses the same parallel-array lookup as turnString2Int, with false as the result when nothing
     * matches or an exception occurs.
     */
    public static boolean turnString2Boolean(JSONObject param, String key, String[] stringArr, boolean[] booleanArr) {
        try {
            String reqParam = param.optString(key);
            for(int i = 0; i < stringArr.length;i++) {
                if(stringArr[i].equals(reqParam)) {
                    return booleanArr[i];
                }
            }
        } catch (Exception e) {
            VLog.i("JSONException", "json item string value turn to int exception : " + e);
        }
        return false;
    }

    /**
     * Reverse lookup: the first inArr index equal to param selects outArr at that index. No match
     * gives an empty string.
     */
    public static String turnInt2String(int param, int[] inArr, String[] outArr) {
        try {
            for(int i = 0; i < inArr.length;i++) {
                if(param == inArr[i]) {
                    return outArr[i];
                }
            }
        } catch (Exception e) {
            VLog.i("JSONException", "int value turn to string exception : " + e);
        }
        return "";
    }

    /** 传入一个字符串，通过string array里面查找对应的key值*/
    public static int turnVaule2Key(int param, String[] strArry) {
        // The int is compared as its decimal text, e.g. 5 as "5".
        return turnVaule2Key(String.valueOf(param), strArry);
    }
    /** 传入一个字符串，通过string array里面查找对应的key值*/
    public static int turnVaule2Key(String param, String[] strArry) {
        // Returns the index of the first equal element, or 0 when none matches. A result of 0
        // therefore also occurs for a match at the first position.
        for(int i = 0; i < strArry.length;i++) {
            if(param.equals(strArry[i])) {
                return i;
            }
        }
        return 0;
    }

    public static JSONObject createIntGeneralObj(String key, int value){
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("key", key);
            jObj.put("value", value);
        }catch (JSONException e) {
            VLog.i("JSONException", "json put int in Json Object exception : " + e);
        }
        return jObj;
    }

    public static JSONObject createStringGeneralObj(String key, String value){
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("key", key);
            jObj.put("value", value);
        }catch (JSONException e) {
            VLog.i("JSONException", "json put string in Json Object exception : " + e);
        }
        return jObj;
    }

    /**
     * For the input {"a","b"} this produces {"keys":[{"key":"a"},{"key":"b"}]}. An empty input
     * gives an empty keys list.
     */
    public static String packGeneralKey(String[] keyArr) {
        JSONObject jObj =new JSONObject();
        JSONArray jArr = new JSONArray();
        try {
            jObj.put("keys",jArr);
            for(int i =0; i < keyArr.length; i++) {
                JSONObject itemInfo = new JSONObject();
                itemInfo.put("key",keyArr[i]);

                jArr.put(itemInfo);
            }
            jObj.put("keys",jArr);
        } catch (JSONException e) {
            VLog.i("JSONException", "json package Key exception : " + e);
        }
        return jObj.toString();
    }
    /**
     * Flattens lists of key/value objects into one object. For example, int_params
     * [{"key":"a","value":1}] and string_params [{"key":"b","value":"x"}] give {"a":1,"b":"x"}.
     * String entries are put last, so they overwrite an int entry with the same key, and a missing
     * list is skipped.
     */
    public static JSONObject unpackGeneralRes2Comm(JSONObject wifiGetRspObj) {
        JSONObject reqObj =new JSONObject();
        try {
            JSONArray intArr = wifiGetRspObj.optJSONArray("int_params");
            JSONArray strArr = wifiGetRspObj.optJSONArray("string_params");

            for (int i = 0; intArr != null && i < intArr.length(); i++) {
                JSONObject obj = intArr.optJSONObject(i);
                reqObj.put(obj.optString("key"),obj.optInt("value"));
            }
            for (int i = 0; strArr != null && i < strArr.length(); i++) {
                JSONObject obj = strArr.optJSONObject(i);
                reqObj.put(obj.optString("key"),obj.optString("value"));
            }
        } catch (Exception e) {
            VLog.i("JSONException", "json turn exception : " + wifiGetRspObj.toString());
            // On any failure the partly built result is dropped and the input object itself is
            // returned.
            reqObj = wifiGetRspObj;
        }
        return reqObj;
    }
}
