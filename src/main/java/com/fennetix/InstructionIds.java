package com.fennetix;

/**
 * The pre-instruction ids the SDK keeps per card; null keeps only id 0. Also the text of the
 * wake-up service's notification.
 */
public class InstructionIds {
    /**
     * Static and shared by every card; null keeps only id 0.
     */
    public static int[] ids;
    public static final String NOTIFICATION_TITLE = "Digital key";
    public static final String NOTIFICATION_TEXT = "Looking for your vehicle";
}
