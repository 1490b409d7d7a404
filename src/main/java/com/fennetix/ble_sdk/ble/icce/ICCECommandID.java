/*
 * Decodes a raw command number within a given ICCE message type. Each message type has its own
 * enum of valid numbers, all implementing ValueCode, and the constructor searches only the enum
 * that matches the type, storing the hit in code. The same number means different things per type:
 * 0x01 is Auth.DEFAULT, Command.REQUEST_RANGING_LOCATION, Notification.PHONE_INFO or
 * Custom.DISCONNECT.
 */
package com.fennetix.ble_sdk.ble.icce;

public class ICCECommandID {

    /**
     * Holds whichever enum constant matched; callers read its number back through getValue without
     * needing to know which enum it came from.
     */
    public ValueCode code;

    public interface ValueCode {
        int getValue();
    }

    public enum Auth implements ValueCode {
        DEFAULT(0x01);

        public int value;

        Auth(int value) {
            this.value = value;
        }

        @Override
        public int getValue(){
            return value;
        }
    }

    public enum Command implements ValueCode {
        REQUEST_RANGING_LOCATION(0x01),
        REQUEST_START_RELAY(0x02),
        OPERATION(0x03),
        CHALLENGE(0x04),
        VEHICLE_INFO(0x05),
        PHONE_INFO(0x06),
        TIME_INFO(0x07),
        VERSION(0x08);

        public int value;

        Command(int value) {
            this.value = value;
        }

        @Override
        public int getValue(){
            return value;
        }
    }

    public enum Notification implements ValueCode {
        PHONE_INFO(0x01),
        VEHICLE_INFO(0x02),
        VEHICLE_EXTRA_INFO(0x03),
        VEHICLE_SERVER_INFO(0x04),
        PHONE_SERVER_INFO(0x05);

        public int value;

        Notification(int value) {
            this.value = value;
        }

        @Override
        public int getValue(){
            return value;
        }
    }

    public enum Custom implements ValueCode {
        DISCONNECT(0x01);

        public int value;

        Custom(int value) {
            this.value = value;
        }

        @Override
        public int getValue(){
            return value;
        }
    }


    /**
     * Runs a linear search of the type's enum. For example, (COMMAND, 0x05) yields
     * Command.VEHICLE_INFO, while (AUTH, 0x02) finds no match and throws ICCEStatus with 0x03,
     * which prints as unsupported command. A null type fails at the switch with a
     * NullPointerException.
     */
    public ICCECommandID(ICCEMessageID type, int value) throws ICCEStatus {
        switch (type) {
            case AUTH:
                for (Auth m : Auth.values()) {
                    if (m.value == value) {
                        code = m;
                        return;
                    }
                }
                throw new ICCEStatus(0x03);
            case COMMAND:
                for (Command m : Command.values()) {
                    if (m.value == value) {
                        code = m;
                        return;
                    }
                }
                throw new ICCEStatus(0x03);
            case NOTIFICATION:
                for (Notification m : Notification.values()) {
                    if (m.value == value) {
                        code = m;
                        return;
                    }
                }
                throw new ICCEStatus(0x03);
            case CUSTOM:
                for (Custom m : Custom.values()) {
                    if (m.value == value) {
                        code = m;
                        return;
                    }
                }
                throw new ICCEStatus(0x03);
        }
    }
}
