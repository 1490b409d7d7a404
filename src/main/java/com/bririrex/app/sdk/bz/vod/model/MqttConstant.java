/*
 * Holds MQTT connection settings (broker location, credentials for two logins, a product code and
 * an environment type) together with the protocol's quality-of-service levels.
 */
package com.bririrex.app.sdk.bz.vod.model;

public class MqttConstant {
    public static final String MQTT_BROKER = "tcp://203.0.113.10:1883";
    public static final String MQTT_USERNAME = "YOUR_MQTT_USERNAME";
    public static final String MQTT_PASSWORD = "YOUR_MQTT_PASSWORD";
    public static final String MQTT_SDK_PCODE = "0x100A";
    public static final String MQTT_SDK_USERNAME = "YOUR_MQTT_SDK_USERNAME";
    public static final String MQTT_SDK_PASSWORD = "YOUR_MQTT_SDK_PASSWORD";
    public static final String MQTT_ENVTYPE = "1";

    /**
     * MQTT delivery guarantees: 0 at most once, 1 at least once, 2 exactly once.
     */
    public static final int QOS_LEVEL_0 = 0;
    public static final int QOS_LEVEL_1 = 1;
    public static final int QOS_LEVEL_2 = 2;

}
