package com.fennetix.libtask.annotation;

import com.fennetix.TreeTask;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Declares that a TreeTask runs after the named task class.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface After {
  Class<? extends TreeTask> value();

  /**
   * Whether a failure of the named task also fails this one.
   */
  boolean cascadeFail();
}
