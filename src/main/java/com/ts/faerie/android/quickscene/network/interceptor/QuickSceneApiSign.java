/*
 * Runtime annotation on Retrofit interface methods; the HTTP interceptor reads isSign to decide
 * whether a request gets a signature.
 */
package com.ts.faerie.android.quickscene.network.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 签名注解
 * 标记接口请求是否需要签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface QuickSceneApiSign {
    boolean isSign();
}
