/*
 * Writes readable log lines, under the tag BLE_CONNECT, for byte commands exchanged with the
 * vehicle over Bluetooth. The first byte selects the command family (82 or 83), and for family 82
 * the second byte selects a named remote command; the two send methods share this mapping and
 * differ only in the closing words of the message. Nothing is returned or changed, so the methods
 * only affect the log.
 */
package com.quarero.newRetail.blue;

import java.util.Arrays;

import timber.log.Timber;

public class BleInstructionDescUtils {

    /**
     * Shared log tag so every line from these methods can be filtered together.
     */
    public static final String TAG = "BLE_CONNECT";

    /**
     * 输出接收数据的可读指令
     */
    public static void printReceiveFriendlyTips(byte[] tempArr) {
        // Only frames whose first byte is 83 are logged and any other frame is ignored; an empty
        // array throws ArrayIndexOutOfBoundsException here.
        if (tempArr[0] == 83) {
            Timber.tag(TAG).i("手机钥匙--->" + Arrays.toString(tempArr));
            byte subCommand = tempArr[1];
        }
    }

    /**
     * 输出发送数据的可读指令
     */
    public static void printSendFriendlyTips(byte[] tempArr) throws ArrayIndexOutOfBoundsException {
        // Frames outside families 82 and 83 are logged as unknown with their raw bytes and the
        // method returns before the second byte is read. An empty array fails on this first read.
        if (tempArr[0] != 82 && tempArr[0] != 83) {
            Timber.tag(TAG).i("发送<UNKNOW>指令Success " + Arrays.toString(tempArr) + "::size::" + tempArr.length);
            return;
        }
        StringBuilder content = new StringBuilder();
        if (tempArr[0] == 82) {
            // Reading the second byte means a family-82 frame of length one throws
            // ArrayIndexOutOfBoundsException. A second byte outside 0 to 6 matches no case, so the
            // description stays empty and only the raw bytes are logged.
            switch (tempArr[1]) {
                case 0:
                    //预留
                    content.append("<遥控命令 Reserved 预留>");
                    break;
                case 1:
                    //开锁
                    content.append("<遥控命令 Unlock 解锁>");
                    break;
                case 2:
                    //关锁
                    content.append("<遥控命令 Lock 开锁>");

                    break;
                case 3:
                    //后备箱开锁
                    content.append("<遥控命令 Tailgate Release 后备箱解锁>");

                    break;
                case 4:
                    //寻车指令
                    content.append("<遥控命令 Panic(寻车）>");

                    break;
                case 5:
                    //降窗
                    content.append("<遥控升降窗命令 Down>");

                    break;
                case 6:
                    //升窗
                    content.append("<遥控升降窗命令 up>");
                    break;
            }
        } else if (tempArr[0] == 83) {
            content.append("<获取车辆状态>");
        }
        // Example: {82, 1} logs the unlock description followed by "[82, 1]::size::2".
        Timber.tag(TAG).i("开始发送指令" + content + Arrays.toString(tempArr) + "::size::" + tempArr.length);
    }

    /**
     * 输出发送数据的可读指令
     */
    public static void printSendFriendlyTips(byte[] tempArr, boolean success) throws ArrayIndexOutOfBoundsException {
        if (tempArr[0] != 82 && tempArr[0] != 83) {
            Timber.tag(TAG).i("发送<UNKNOW>指令Success " + Arrays.toString(tempArr) + "::size::" + tempArr.length);
            return;
        }
        StringBuilder content = new StringBuilder();
        if (tempArr[0] == 82) {
            switch (tempArr[1]) {
                case 0:
                    //预留
                    content.append("<遥控命令 Reserved 预留>");
                    break;
                case 1:
                    //开锁
                    content.append("<遥控命令 Unlock 解锁>");
                    break;
                case 2:
                    //关锁
                    content.append("<遥控命令 Lock 开锁>");

                    break;
                case 3:
                    //后备箱开锁
                    content.append("<遥控命令 Tailgate Release 后备箱解锁>");

                    break;
                case 4:
                    //寻车指令
                    content.append("<遥控命令 Panic(寻车）>");

                    break;
                case 5:
                    //降窗
                    content.append("<遥控升降窗命令 Down>");

                    break;
                case 6:
                    //升窗
                    content.append("<遥控升降窗命令 up>");
                    break;
            }
        } else if (tempArr[0] == 83) {
            content.append("<获取车辆状态>");
        }
        // The flag only picks the Success or Failure wording; the description is built the same
        // way as in the one-argument overload.
        if (success) {
            Timber.tag(TAG).i("发送" + content + "指令Success " + Arrays.toString(tempArr) + "::size::" + tempArr.length);
        } else {
            Timber.tag(TAG).i("发送" + content + "指令Failure " + Arrays.toString(tempArr) + "::size::" + tempArr.length);
        }
    }
}
