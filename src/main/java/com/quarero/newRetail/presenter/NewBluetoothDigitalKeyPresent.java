/*
 * Declares an empty public class in the presenter package with no members.
 */
package com.quarero.newRetail.presenter;

public class NewBluetoothDigitalKeyPresent {

}
