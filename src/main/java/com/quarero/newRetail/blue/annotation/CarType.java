/*
 * Source-retention annotation whose constant fields hold the display names of supported car
 * models.
 */
package com.quarero.newRetail.blue.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CarType {
    String E50A = "思皓E50A";
    String E50A_PRO = "思皓E50A Pro";
    String X041 = "思皓X041";
    String YW3 = "钇为3";
}
