/*
 * Status code, optional data string and message; the adapters pass null data on failure codes.
 */
package com.fennetix.uauth;

public interface ResultCallback {
  void onResult(int code, String data, String msg);
}
