/*
 * Holds a mutable int value and a boolean flag that starts false.
 */
package com.fennetix;

public class IntFlagHolder {
  public int value;
  public boolean enabled;

  public IntFlagHolder(int value) {
    this.value = value;
  }
}
