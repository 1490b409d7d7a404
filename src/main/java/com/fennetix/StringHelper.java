/*
 * Small static helpers for building strings, summing ints and storing boxed integers in a
 * Hashtable.
 */
package com.fennetix;

import java.util.Hashtable;

public class StringHelper {

    public static int sum(int a, int b, int c, int d) {
        // Plain int addition, so a total past Integer.MAX_VALUE wraps to a negative value.
        return a + b + c + d;
    }

    public static String exceptionToString(Exception exception, StringBuilder stringBuilder) {
        // Text already in the caller's builder stays in front of the exception text, and the
        // builder is left modified.
        stringBuilder.append(exception.toString());
        return stringBuilder.toString();
    }

    public static String appendClassName(Object obj, StringBuffer stringBuffer) {
        stringBuffer.append(obj.getClass().getName());
        return stringBuffer.toString();
    }

    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    public static StringBuffer newStringBuffer(String str) {
        return new StringBuffer().append(str);
    }

    /**
     * appendAll(sb, "a", '=', "b") adds "a=b" and returns the same builder for chaining.
     */
    public static StringBuilder appendAll(StringBuilder stringBuilder, String str, char c, String str2) {
        stringBuilder.append(str);
        stringBuilder.append(c);
        stringBuilder.append(str2);
        return stringBuilder;
    }

    /**
     * The value comes first and obj is the key. An existing key's value is replaced, and a null
     * key throws.
     */
    public static void putInteger(int i, Hashtable table, Object obj) {
        table.put(obj, new Integer(i));
    }

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }


}
