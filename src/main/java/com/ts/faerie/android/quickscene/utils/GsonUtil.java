/*
 * Serializes and deserializes JSON through a Gson that writes null fields, built anew on every ser
 * or deser call. getGsonObject reflects into Gson's private factories list, which is a Collections
 * unmodifiable wrapper, reaches its backing list field and swaps ObjectTypeAdapter.FACTORY for
 * MapTypeAdapter.FACTORY. If a reflective lookup fails, the exception is printed and the Gson is
 * returned unchanged. The class also reads asset files as text and coerces numbers to int.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.ObjectTypeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class GsonUtil {

    public static final String STR_UNMODIFYLIST = "java.util.Collections$UnmodifiableList";
    public static final String FIELD_FACTORIES = "factories";
    public static final String FIELD_LIST = "list";

    private GsonUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 创建序列化 null 值的 Gson，并通过反射将其中的 ObjectTypeAdapter.FACTORY 替换为 MapTypeAdapter.FACTORY
     */
    private static Gson getGsonObject() {
        final Gson gson = new GsonBuilder()
                .serializeNulls()//可以将字段值为null的序列化
                .create();
        try {
            Field factoriesField = Gson.class.getDeclaredField(FIELD_FACTORIES);
            factoriesField.setAccessible(true);
            Object factories = factoriesField.get(gson);
            // The wrapper class is not public, so it is found by name among Collections' nested
            // classes; its list field is the mutable list underneath, so the set below edits
            // Gson's own factory chain.
            Class<?>[] declaredClasses = Collections.class.getDeclaredClasses();
            for (Class c : declaredClasses) {
                if (STR_UNMODIFYLIST.equals(c.getName())) {
                    Field listField = c.getDeclaredField(FIELD_LIST);
                    listField.setAccessible(true);
                    List list = (List) listField.get(factories);
                    int i = list.indexOf(ObjectTypeAdapter.FACTORY);
                    // Setting at the found index keeps the new factory at the same priority as the
                    // one it replaces.
                    list.set(i, MapTypeAdapter.FACTORY);
                    break;
                }
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return gson;
    }

    //⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩序列化⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩

    /**
     * 序列化普通对象成Json串
     *
     * @param object 对象
     * @return 返回json串
     */
    public static <T> String ser(T object) {
        return getGsonObject().toJson(object);
    }
    //⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩反序列化⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩⇩


    public static <T> T deser(String jsonStr, Class<T> cls) {
        return getGsonObject().fromJson(jsonStr, cls);
    }

    public static <T> T deser(String jsonStr, Type type) {
        return getGsonObject().fromJson(jsonStr, type);
    }

    public static String getJson(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are appended without separators, so a file holding "{" and "}" on two lines
            // yields "{}". On IOException, whatever was read so far is returned, which is empty if
            // the open failed.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Doubles truncate toward zero, so 3.9 gives 3 and -2.7 gives -2; null and any other type give
     * 0.
     */
    public static int objectToInt(Object object) {
        if (object instanceof Double) {
            return ((Double) object).intValue();
        }
        if (object instanceof Integer) {
            return (int) object;
        }
        return 0;
    }
}
