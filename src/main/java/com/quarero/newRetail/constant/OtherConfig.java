/*
 * Holds a VIN, a latitude, a longitude and a time value as public static fields shared by the
 * whole process. They start empty or zero and can be changed through the setters or directly.
 */
package com.quarero.newRetail.constant;

public class OtherConfig {
    public static String VIN = "";
    public static String LAT = "";
    public static String LON = "";
    public static Long TIME = 0L;

    public static String getVIN() {
        return VIN;
    }

    public static void setVIN(String VIN) {
        OtherConfig.VIN = VIN;
    }

    public static Long getTIME() {
        return TIME;
    }

    public static void setTIME(Long TIME) {
        OtherConfig.TIME = TIME;
    }

    public static void setLAT(String LAT) {
        OtherConfig.LAT = LAT;
    }

    public static void setLON(String LON) {
        OtherConfig.LON = LON;
    }

    public static String getLON() {
        return LON;
    }

    public static String getLAT() {
        return LAT;
    }
}
