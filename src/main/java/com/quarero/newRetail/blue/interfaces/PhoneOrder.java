/*
 * Byte commands that the app sends over BLE, each a two-byte array. The first byte picks a command
 * group and the second picks the operation within it. Two groups use the literal prefixes 0x60 and
 * 0x70. The rest take their first byte from the BLE_OPERAT_ID or BLE_STATUS_ID constants, so
 * changing one of those constants moves every command built from it.
 */
package com.quarero.newRetail.blue.interfaces;

public interface PhoneOrder {
    /**
     * Interface fields are implicitly public static final. Each array below is therefore one
     * instance shared by every user, and only the reference is final, not the bytes inside it.
     */
    byte BLE_STATUS_ID = 83;
    byte BLE_OPERAT_ID = 82;

    /**
     * Summon-mode group: the prefix is the literal 0x60 rather than one of the ID constants above,
     * with second bytes 0x01 to 0x05.
     */
    byte[] MP_APP_RemCtrl_SUMMON_MODE = new byte[]{0x60, 0x01};//소환모드
    byte[] MP_APP_RemCtrl_SUMMON_NOOPERATE = new byte[]{0x60, 0x02};//소환모드사용불가
    byte[] MP_APP_RemCtrl_SUMMON_FORWARD = new byte[]{0x60, 0x03};//소환모드정방향
    byte[] MP_APP_RemCtrl_SUMMON_BACK = new byte[]{0x60, 0x04};//소환모드후진
    byte[] MP_APP_RemCtrl_SUMMON_EXITMODE = new byte[]{0x60, 0x05};//소환모드종료
    /**
     * Parking group with the literal prefix 0x70: 0x01 is followed directly by 0x05 to 0x0C, and
     * no constant here uses 0x02 to 0x04.
     */
    byte[] MP_APP_RemCtrl_PARK_ForwardIn = new byte[]{0x70, 0x01};//순방향주차
    byte[] MP_APP_RemCtrl_PARK_StraightBackwardOut = new byte[]{0x70, 0x05};//직진후진출고
    byte[] MP_APP_RemCtrl_PARK_StraightForwardOut = new byte[]{0x70, 0x06};//직진전방출고
    byte[] MP_APP_RemCtrl_PARK_ForwardLeftOut = new byte[]{0x70, 0x07};//전진좌회전출고
    byte[] MP_APP_RemCtrl_PARK_ForwardRightOut = new byte[]{0x70, 0x08};//전진우회전출고
    byte[] MP_APP_RemCtrl_PARK_BackwardLeftOut = new byte[]{0x70, 0x09};//후진좌회전출고
    byte[] MP_APP_RemCtrl_PARK_BackwardRightOut = new byte[]{0x70, 0x0A};//후진우회전출고
    byte[] MP_APP_RemCtrl_PARK_LeftForwardOut = new byte[]{0x70, 0x0B};//좌회전전진출고
    byte[] MP_APP_RemCtrl_PARK_RightForwardOut = new byte[]{0x70, 0x0C};//우회전전진출고


    /**
     * Operation commands built on BLE_OPERAT_ID, with second bytes between 0x01 and 0x19. They are
     * not declared in numeric order; for example, 0x18 appears before 0x12.
     */
    byte[] MP_APP_RemLockCmd_DOOR_LOCK = new byte[]{BLE_OPERAT_ID, 0x01};
    byte[] MP_APP_RemLockCmd_DOOR_UNLOCK = new byte[]{BLE_OPERAT_ID, 0x02};
    byte[] MP_APP_RemLockCmd_FIND_CAR = new byte[]{BLE_OPERAT_ID, 0x03};
    byte[] MP_APP_RemLockCmd_TAILGATE_UNLOCK = new byte[]{BLE_OPERAT_ID, 0x03};
    byte[] MP_APP_RemCtrlWinCmd_WINDOW_UP = new byte[]{BLE_OPERAT_ID, 0x04};
    byte[] MP_APP_RemCtrlWinCmd_WINDOW_DOWN = new byte[]{BLE_OPERAT_ID, 0x05};
    byte[] MP_APP_RemCtrl_START_REMOTE = new byte[]{BLE_OPERAT_ID, 0x06};
    byte[] MP_APP_RemCtrl_START_CALL = new byte[]{BLE_OPERAT_ID, 0x07};
    byte[] MP_APP_RemCtrl_GO_FORWARD = new byte[]{BLE_OPERAT_ID, 0x08};
    byte[] MP_APP_RemCtrl_GO_BACK = new byte[]{BLE_OPERAT_ID, 0x09};
    byte[] MP_APP_RemCtrl_TURN_LEFT = new byte[]{BLE_OPERAT_ID, 0x0A};
    byte[] MP_APP_RemCtrl_TURN_RIGHT = new byte[]{BLE_OPERAT_ID, 0x0B};
    byte[] MP_APP_RemCtrl_EXIT_REMOTE = new byte[]{BLE_OPERAT_ID, 0x0c};
    byte[] MP_APP_RemCtrl_EXIT_LOCK = new byte[]{BLE_OPERAT_ID, 0x0d};
    byte[] MP_APP_RemCtrl_PARKING_IN = new byte[]{BLE_OPERAT_ID, 0x0E};
    byte[] MP_APP_RemCtrl_PARKING_OUT = new byte[]{BLE_OPERAT_ID, 0x0F};
    byte[] MP_APP_RemCtrl_PAUSE_PARKING = new byte[]{BLE_OPERAT_ID, 0x10};

    byte[] MP_APP_RemCtrl_CONTINUE_PARKING = new byte[]{BLE_OPERAT_ID, 0x11};

    byte[] MP_APP_RemCtrl_LEFT_PARK_OUT = new byte[]{BLE_OPERAT_ID, 0x18};



    byte[] MP_APP_RemCtrl_FORWARD_LEFT = new byte[]{BLE_OPERAT_ID, 0x12};

    byte[] MP_APP_RemCtrl_FORWARD_RIGHT = new byte[]{BLE_OPERAT_ID, 0x13};
    byte[] MP_APP_RemCtrl_BACK_LEFT = new byte[]{BLE_OPERAT_ID, 0x14};


    byte[] MP_APP_RemCtrl_BACK_RIGHT = new byte[]{BLE_OPERAT_ID, 0x15};
    byte[] MP_APP_RemCtrl_LEFT_PARK_IN = new byte[]{BLE_OPERAT_ID, 0x16};
    byte[] MP_APP_RemCtrl_RIGHT_PARK_IN = new byte[]{BLE_OPERAT_ID, 0x17};
    byte[] MP_APP_RemCtrl_RIGHT_PARK_OUT = new byte[]{BLE_OPERAT_ID, 0x19};

    /**
     * The only command built on BLE_STATUS_ID, with second byte 0x00.
     */
    byte[] MP_APP_RemCtrl_CAR_STATUE = new byte[]{BLE_STATUS_ID, 0x00};


}
