/*
 * Reads and writes object fields through a dotted path such as "address.city". Both methods walk
 * each segment with getDeclaredField on the runtime class of the current object. Any reflective
 * failure is rethrown wrapped in a RuntimeException.
 */
package com.quarero.app.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ReflectionUtil {

    private ReflectionUtil() {
        // Blocks instantiation even when the private constructor is invoked through reflection.
        throw new AssertionError();
    }

    public static Object getValue(Object obj, String fieldName) {
        Class<?> clazz = obj.getClass();
        Object lastObj = obj;
        // A name with no dot yields a single-element array, so the loop is skipped and the field
        // is read directly on obj.
        String[] fieldNames = fieldName.split("\\.");
        try {
            // Walks every segment but the last. For "address.city" it reads obj.address, then
            // looks up city on that value's class.
            for (int i = 0; i < fieldNames.length - 1; i++) {
                Field field = clazz.getDeclaredField(fieldNames[i]);
                field.setAccessible(true);
                lastObj = field.get(lastObj);
                // A null intermediate value throws here, and the exception surfaces as the
                // RuntimeException below.
                clazz = lastObj.getClass();
            }
            // getDeclaredField sees only fields declared on that exact class, not inherited ones.
            Field field = clazz.getDeclaredField(fieldNames[fieldNames.length - 1]);
            field.setAccessible(true);
            return field.get(lastObj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setValue(Object obj, String fieldName, Object fieldValue) {
        Class<?> clazz = obj.getClass();
        Object lastObj = obj;
        String[] fieldNames = fieldName.split("\\.");
        try {
            for (int i = 0; i < fieldNames.length - 1; i++) {
                Field field = clazz.getDeclaredField(fieldNames[i]);
                field.setAccessible(true);
                Object fieldObj = field.get(lastObj);
                // Unlike getValue, a null intermediate is filled in with a new instance of the
                // field's declared type. This needs a no-argument constructor, otherwise the call
                // fails.
                if (fieldObj == null) {
                    Constructor<?> constructor = field.getType().getDeclaredConstructor();
                    constructor.setAccessible(true);
                    fieldObj = constructor.newInstance();
                    field.set(lastObj, fieldObj);
                }
                lastObj = fieldObj;
                // Using the created or existing object's own class means fields of a subclass
                // instance are still found.
                clazz = lastObj.getClass();
            }
            Field field = clazz.getDeclaredField(fieldNames[fieldNames.length - 1]);
            field.setAccessible(true);
            field.set(lastObj, fieldValue);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
