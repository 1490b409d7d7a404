/*
 * Gives a field the parameter name that BaseBean.toMap reads at runtime in place of the field's
 * own name.
 */
package com.ts.faerie.android.quickscene.base.basebean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamsName {
    /** 属性的映射名称 */
    String value();
}
