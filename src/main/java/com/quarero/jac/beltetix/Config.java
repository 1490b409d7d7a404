/*
 * Declares an empty public class with no fields or methods.
 */
package com.quarero.jac.beltetix;

public class Config {
}
