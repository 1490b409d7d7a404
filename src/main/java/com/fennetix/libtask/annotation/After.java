package com.fennetix.libtask.annotation;

import com.fennetix.Task2;

/**
 * Declares that a Task2 runs after the named task class.
 */
public @interface After {
  Class<? extends Task2> value();

  /**
   * Whether a failure of the named task also fails this one.
   */
  boolean cascadeFail();
}
