// Stand-in for com.gyf.barlibrary.BarHide (ImmersionBar library, not served by any registry):
// only the constant the app uses.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_SHOW_BAR
}
