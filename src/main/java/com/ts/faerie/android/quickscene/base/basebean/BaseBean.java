/*
 * Turns a bean's non-null fields into a string map of request parameters by reflection. toMap
 * walks the fields declared by the runtime class first, renaming those without an annotation. It
 * then walks the fields of the direct superclass, keeping their annotated or declared names. Each
 * value goes through String.valueOf.
 */
package com.ts.faerie.android.quickscene.base.basebean;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 所有与服务器通信的实体基类，可以快速实现属性到参数Map的转换
 */
public class BaseBean {
    /** 将Bean对象属性转化为Map */
    public Map<String, String> toMap() {
        // Only the runtime class and its immediate superclass are read, and fields of classes
        // further up are skipped; on a plain BaseBean the superclass is Object.
        Class myClass = this.getClass();
        Class superClass = myClass.getSuperclass();

        Field[] classFields = myClass.getDeclaredFields();
        Field[] superClassFields = superClass.getDeclaredFields();

        // If the runtime class declares no fields, an immutable empty map is returned at once,
        // even when the superclass has fields; otherwise the caller gets a mutable HashMap.
        if(classFields == null || classFields.length == 0) {
            return Collections.emptyMap();
        }

        Map<String, String> map = new HashMap<>();

        try {
            for (Field field : classFields) {
                // setAccessible lets private fields be read; static fields declared by the class
                // are included as well.
                field.setAccessible(true);
                if(field.get(BaseBean.this) == null) { // 参数不存在
                    continue;
                }
                ParamsName annotation = field.getAnnotation(ParamsName.class);
                String paramsName = annotation == null ? field.getName() : annotation.value();
                // 去掉字段名前缀并将首字母转为小写
                StringBuilder sb = new StringBuilder(paramsName);
                // For this class's own fields without the annotation, the first character of the
                // name is dropped and the next one is lowercased. For example, mSceneId becomes
                // sceneId. A name one character long throws StringIndexOutOfBoundsException. An
                // annotation value is used as it is.
                if(annotation == null) {
                    sb = sb.deleteCharAt(0);
                    paramsName = sb.substring(0, 1).toLowerCase() + sb.substring(1);
                }
                if(field.get(BaseBean.this) != null) {
                    map.put(paramsName, String.valueOf(field.get(BaseBean.this)));
                } else {
                    map.put(paramsName, "null");
                }
            }

            // Superclass fields are put after the class's own, so a superclass entry with the same
            // parameter name replaces the earlier one; these names keep their first character.
            for (Field field : superClassFields) {
                field.setAccessible(true);
                if(field.get(BaseBean.this) == null) { // 参数不存在
                    continue;
                }
                ParamsName annotation = field.getAnnotation(ParamsName.class);
                String paramsName = annotation == null ? field.getName() : annotation.value();
                if(field.get(BaseBean.this) != null) {
                    map.put(paramsName, String.valueOf(field.get(BaseBean.this)));
                } else {
                    map.put(paramsName, "null");
                }
            }
        } catch (IllegalAccessException e) {
            // An IllegalAccessException ends the walk, and whatever map was built so far is
            // returned.
            e.printStackTrace();
        }

        return map;
    }
}
