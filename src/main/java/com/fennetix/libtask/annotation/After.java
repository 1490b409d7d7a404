package com.fennetix.libtask.annotation;

import com.fennetix.TreeTask;

/**
 * Declares that a TreeTask runs after the named task class.
 */
public @interface After {
  Class<? extends TreeTask> value();

  /**
   * Whether a failure of the named task also fails this one.
   */
  boolean cascadeFail();
}
