package com.evvivo.jcardsim.io;

/**
 * A simulated Java Card as CardManager drives it: jcardsim's card interface (install, select,
 * transmit).
 */
public interface JavaCardInterface extends com.licel.jcardsim.io.JavaCardInterface {
}
