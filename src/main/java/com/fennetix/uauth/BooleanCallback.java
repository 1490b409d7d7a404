/*
 * Yes/no callback; its boxed Boolean parameter also admits null.
 */
package com.fennetix.uauth;

public interface BooleanCallback {
  void onBooleanResult(Boolean success);
}
