/*
 * Holds feature switches as mutable statics, so any code can change them at runtime;
 * supportNetwordType takes one of the three NETWORD_ values and starts as AP.
 */
package com.bririrex.app.sdk;

public class FunctionCons {
	//0 ap 1 station 2 appandstation
	public static final int NETWORD_AP = 0;
	public static final int NETWORD_STATION = 1;
	public static final int NETWORD_AP_AND_STATION = 2;

    public static int supportNetwordType = NETWORD_AP;
    public static boolean isSupportCarNum = true;
    public static boolean isRestoreOriginalNetwork = true;
    public static boolean isSupportShowMore = true;
    public static boolean isSupportRemotePreview = true;
}
