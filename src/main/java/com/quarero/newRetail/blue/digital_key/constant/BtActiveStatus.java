/*
 * Groups the Bluetooth key connection states as int constants on a source-retention annotation, so
 * the annotation itself leaves no trace in compiled classes; the codes are not numbered in
 * declaration order.
 */
package com.quarero.newRetail.blue.digital_key.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BtActiveStatus {
    //请靠近车辆
    int PLZ_CLOSE_TO_RANGE = 0X0000000;
    //不在车辆范围请刷新
    int NOT_IN_RANGE_REFRESH = 0X0000002;
    //连接中
    int CONNECTING = 0X0000001;
    //连接成功
    int CONNECTED = 0X0000003;
    //安全连接成功
    int SESSION_SUCCESS = 0X0000004;
    //蓝牙未开启
    int BLE_NOT_OPEN = 0X0000005;
    //未发现蓝牙
    int BLE_NOT_FOUND = 0X0000007;
    //连接失败
    int CONNECT_FAIL = 0X0000006;
}
