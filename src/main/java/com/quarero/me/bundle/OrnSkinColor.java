/*
 * Serializable holder for r, g and b components, plus an index and an intensity.
 */
package com.quarero.me.bundle;

import java.io.Serializable;

public class OrnSkinColor implements Serializable {
    public int r;
    public int g;
    public int b;
    public int index;
    public int intensity;

}
