/*
 * Holds the endpoints of the bluetooth-control service as constants: one absolute base URL and
 * relative paths for digital keys, certificates, instructions and vehicles, each meant to be
 * appended to the base.
 */
package com.quarero.newRetail.blue;

import com.quarero.newRetail.constant.ConstantHttp;

public class Api {
    /**
     * Built once when the class is initialised, from the host ConstantHttp returns at that moment;
     * because the field is static final, a later change of host is not seen. It ends with a slash,
     * so API_BLUE_HEAD_URL + GET_KEY_LIST gives host +
     * "/api/bluetooth-control/public/digitalKey/list".
     */
    public static final String API_BLUE_HEAD_URL = ConstantHttp.getHttpHostCurrentGlobal() + "/api/bluetooth-control/";

    public static final String GET_KEY_LIST = "public/digitalKey/list";

    /**
     * Unlike the other paths, this one sits under "inpublic/" rather than "public/".
     */
    public static final String GET_KSS = "inpublic/cert/kssCertChain";

    public static final String GET_BLUETOOTHVEHICLE = "public/digitalKey/getDefaultBlueToothVehicle";

    public static final String GET_SHARE_KEY_LIST = "public/digitalKey/getShareList";
    /**
     * 获取钥匙解绑申请
     */
    public static final String UNDO_KEY = "public/digitalKey/applyUndo";

    /**
     * 查询钥匙解绑申请
     */
    public static final String UNDO_KEY_CALLBACK = "public/digitalKey/applyUndoCallback";

    /**
     * 生成密钥
     */
    public static final String CREATE_KEY = "public/digitalKey/gen";

    /**
     * 手机数字钥匙蓝牙校准
     * 上传配置信息：
     */
    public static final String DEVICE_SET_CALIBRATION = "public/digitalKey/downloadCalibrationData";
    /**
     * TSP将设备验签信息写入TSP
     * ：
     */
    public static final String DEVICE_GET_CALIBRATION = "public/digitalKey/getVehicleCode";
    /**
     * 申请分享手机数字钥匙
     */
    public static final String SHARE_KEY = "public/digitalKey/applyShare";
    /**
     * 指令执行返回
     */
    public static final String EXEC_RESULT_SYNC = "public/instructions/execResultSync";
    /**
     * 编号数字钥匙
     */
    public static final String GET_KEY_BY_ID = "public/digitalKey/getByIds";
    /**
     * 获取下载代办手机数字和车钥匙下载链接（）
     */
    public static final String GET_DK_LIST = "public/digitalKey/downloadDk";

    /**
     * 申请dkd
     */
    public static final String APPLY_DKD = "public/cert/dkdApply";
    /**
     * 查询dkd
     */
    public static final String QUERY_DKD = "public/cert/dkdQuery";
    /**
     * 获取用户下车辆列表
     */
    public static final String GET_ALLVEHICLE = "public/digitalKey/getAllVehicle";
    /**
     * 查询欲执行指令
     */
    public static final String QUERY_ORE_EXEC = "public/instructions/queryPreExec";

    /**
     * 查询是否能够发起分享
     */
    public static final String SHARE_VALIDATION = "public/digitalKey/checkShareRelationByPhone";
}
