/*
 * Gives its message subclasses a reflective toString: it prints the runtime class's simple name,
 * then a name:value pair for each non-synthetic field, so nested message objects print through
 * this same method.
 */
package com.fennetix.tam.agent.app.message;

import java.lang.reflect.Field;

public abstract class AbsMessage {

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty("line.separator");
        sb.append(getClass().getSimpleName()+ " { " + lineSeparator);

        // getDeclaredFields returns only the runtime class's own fields, so inherited ones such as
        // BaseRequest's payload do not appear. Pairs are separated only by three leading spaces,
        // not by line breaks.
        Field[] fields = getClass().getDeclaredFields();
        for(Field f:fields){
            sb.append("   ");
            try {
                if(!f.isSynthetic()) {
                    // setAccessible lets private subclass fields be read; an
                    // IllegalAccessException is printed and the loop continues with the next
                    // field.
                    f.setAccessible(true);
                    sb.append(f.getName() + ":");
                    sb.append(f.get(AbsMessage.this));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        sb.append("}");

        return sb.toString();
    }
}
