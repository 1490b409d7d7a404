/*
 * Routes device-management API traffic to one shared helper in three directions: building the
 * parameter string for an outgoing command, processing a synchronous reply, and dispatching an
 * asynchronous mail message for a device. Each method is a switch over an enum, and every call
 * goes through the single helper field, so any state the helper keeps is shared by all three
 * paths. getRealCmd passes the API's own command name through unchanged. Replies carrying a
 * nonzero fault number stop before any helper runs. APIs with no case fall through: outgoing
 * commands get an empty parameter string, and unmatched replies or mails are ignored.
 */
package com.bririrex.app.sdk.bz.devmgr.handler;

import com.bririrex.app.sdk.api.AbsApi;
import com.bririrex.app.sdk.api.IMsgHandler;
import com.bririrex.app.sdk.api.mail.VYMailMsg;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.handler.WifiHandler;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.transport.model.SendMsg;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class DeviceMsgHandler implements IMsgHandler {
    private static final String TAG = "DeviceMsgHandler";
    /**
     * One helper instance for the life of the handler; send, reply and mail handling all call into
     * it.
     */
    private DeviceMsgHandlerHepler helper = new DeviceMsgHandlerHepler();

    @Override
    public String getRealCmd(AbsApi api) {
        // The command sent to the transport is the enum's own cmdName field, with no mapping or
        // lookup.
        return api.cmdName;
    }

    @Override
    public String getSendCmdDetail(AbsApi api, SendMsg msg) {
        // This default is what any API without a case below returns, so commands that need no
        // parameters are sent with an empty string.
        String params = "";
        switch (api) {
            case DEV_LOGIN_AUTH:
                params = helper.devAuthParams(msg);
                break;
            case DEV_LOGIN_MODIFY_AUTH_USER:
            case DEV_LOGIN_MODIFY_AUTH_PWD:
                // For these two APIs paramObj must already be the finished parameter String; any
                // other type throws ClassCastException here.
                params = (String) msg.paramObj;
                break;
            case DEV_ROUTER_AUTH_SET:
                // The router-auth case requires paramObj to be a WifiHandler.VWifi; a different
                // type throws ClassCastException.
                params = helper.handleSetRouterAuth((WifiHandler.VWifi) msg.paramObj);
                break;
            case DEV_SET_DATE:
                // msg is not passed here; the parameter is built from the current date and time
                // when the command is sent.
                params = helper.handleCurrDateTimeParam();
                break;
            case DEV_GENERAL_SAVE_PARAM://保存用户参数
                params = helper.handleSaveCameraParam(msg);
                break;
            case DEV_GENERAL_QUERY_PARAM://查询用户参数
                params = helper.handleQueryCameraParam(msg);
                break;
            case DEV_SPERAKER_TURN:
                params = helper.handleVoiceParam(msg);
                break;
            case DEV_SEND_MD5_CODE:
                params = helper.handleMD5Code(msg);
                break;
            case DEV_SEND_MD5_CODE_FOR_DEPART:
                params = helper.handlePartMD5Code(msg);
                break;
            case DEV_SEND_PHONE_IMEI:
                params = helper.handlePhoneImei(msg);
                break;
            case DEV_SEND_LOGON_INFO:
                params = helper.handleSendLogonInfo(msg);
                break;
            case DEV_QUERY_RUN_TIME:
                params = helper.handleQueryRunTime(msg);
                break;
            case DEV_GetLogonInfo:
                params = helper.handleLogonInfoDetail(msg);
                break;
            case DEV_SUPER_DOWNLOAD:
                params = helper.handleSuperDownload(msg);
                break;
            case DEV_S3_BUCKET_AUTH_SET:
                params = helper.handleS3AuthSet(msg);
                break;
            case DEV_SET_UUID:
                params = helper.handleSetDevUuid(msg);
                break;
            case DEV_OPR_CALLREQUEST_ACTION:
                params = helper.handleResponeCallRequest(msg);
                break;
            case DEV_SET_SIM_STATE:
                params = helper.handleSetDevSimState(msg);
                break;
            case DEV_PAUSE_SIMCARD_STATE:
                params = helper.handlePauseSimcardState(msg);
                break;
            case DEV_GET_SIM_STATE:
                params = helper.handleGetSimState(msg);
                break;
            case DEV_GET_BANMASYNC:
                params = helper.handleGetBanMaSync(msg);
                break;
        }
        return params;
    }

    @Override
    public void handleSynMsg(AbsApi api, RspMsg msg) {
        // A nonzero faultNo is only logged as a warning, and the method returns before any helper
        // runs, so msg.cusObj is left as it was.
        if (msg.faultNo != 0) {
            VLog.w(TAG, "faultNo:" + msg.faultNo);
            return;
        }
        switch (api) {
            case DEV_QUERY_RUN_TIME:
                helper.handleQueryRunTimeRes(msg);
                break;
            case DEV_GetLogonInfo:
                // Only this case stores a result on the message itself, in cusObj, for the caller
                // to read; the other cases hand msg to the helper and keep nothing here.
                msg.cusObj = helper.handleLogonInfoReq(msg);
                break;
            case DEV_PAUSE_SIMCARD_STATE:
                helper.handleSimPauseState(msg);
                break;
            case DEV_GET_SIM_STATE:
                helper.handleSimStateInfo(msg);
                break;
            case G_DEV_TYPE:
                helper.handleGeneralDev(msg);
                break;
            case DEV_LOGIN_SESSION_REQ:
                helper.handleSessionReq(msg);
                break;
            case DEV_GET_BASE_INFO:
                helper.handleDevBaseInfo(msg);
                break;
            case DEV_GET_POST_CAM_BASE_INFO:
                helper.handlePostDevBaseInfo(msg);
                break;
            case DEV_GET_MODULE_STATE:
                helper.handleDevModuleState(msg);
                break;
            case DEV_QUERY_TrackInfo:
                helper.handleQueryTrackInfo(msg);
                break;
            case DEV_ROUTER_STATUS_QUERY:
                helper.handleRouterStatus(msg);
                break;
            case DEV_S3_BUCKET_AUTH_GET:
                helper.handleS3AuthInfo(msg);
                break;
            case API_GetStorageInfo:
                helper.handlerRemoteStorageStatis(msg);
                break;
            case DEV_GET_WIFI_NETWORK_INFO:
                helper.handlerWifiNetWorkInfo(msg);
                break;
            case DEV_GET_CAM_WIFI_CAPACITY:
                helper.handlerWifiCapacity(msg);
                break;
            case DEV_QUERY_VOD_STATUS_INFO:
                helper.handlerVodStatusInfo(msg);
                break;
            case RES_GET_GPS_GSENSOR_REFRESH:
                helper.handlerGpsAndGsensorRefresh(msg);
                break;
            case DEV_GET_TEST_DATE:
                helper.handlerDevTestDate(msg);
                break;
            case DEV_QUERY_NET_DATA_INFO:
                helper.handleNetDataInfo(msg);
                break;
            case DEV_GET_4G_CAMERA_STATUS:
                helper.handle4gCameraStatusInfo(msg);
                break;
            case DEV_GET_SIM_FLOW_INFO:
                helper.handleQueryFlow(msg);
                break;
            case RES_GET_EACH_FILE_SIZE:
                helper.handleQueryStorageFileSize(msg);
                break;
            case DEV_GET_AUTHQUERY:
                helper.handleQueryWifiSsidAndPassword(msg);
                break;
            case RES_GET_EVENT_NUM_FOR_STATIS:
                helper.handleQueryEventNum(msg);
                break;
            case DEV_GET_REAR_CAM_CONNECT_INFO:
                helper.handlerPostPositiveCamConnectInfo(msg);
                break;
            case DEV_QUERY_PARKING_EVENT_LIST:
                helper.handleDevParkingEventList(msg);
                break;
        }
    }

    @Override
    public void handleMailMsg(Device dev, Object type, JSONObject msg) {
        // type must be a VYMailMsg; the cast throws ClassCastException for any other object, and a
        // null type throws NullPointerException at the switch.
        switch ((VYMailMsg) type) {
            case MSG_TopvdnStatus://分享状态
                helper.mailShareState(dev, msg);
                break;
            case MSG_CallTopVdnMedia://收到与摄像机音视频通道
                helper.mailCallRequest(dev, msg);
                break;
            case MSG_MMCWarning://memery card Warning
                helper.mailSDcardWarn(dev, msg);
                break;
            case MSG_RecordSizeWarning:
                // Unlike the other mail cases, the record-size warning is handled without the
                // device.
                helper.mailRecordStore(msg);
                break;
            case MSG_PowerDown://摄像机关机
                helper.mailCameraPowerOff(dev, msg);
                break;
            case MSG_ButtonMatch://摄像机匹配状态改变时
                helper.mailCameraMatch(dev, msg);
                break;
            case MSG_ButtonBattery://摄像机匹配状电池状态改变时
                helper.mailCameraBtnBattery(dev, msg);
                break;
            case MSG_CameraNeedUpdate:// 固件需要升级
                helper.mailUpdateStatusChange(dev, msg);
                break;
            case MSG_SetRouterAuth:
                helper.mailSetRouterRsp(dev, msg);
                break;
            case MSG_UpdateFailed:// 升级固件失败
                // Firmware-update failure mails go to the same helper as router-auth mails, so
                // both take the same path.
                helper.mailSetRouterRsp(dev, msg);
                break;
            case MSG_RecordStatusChanged:// 录音状态改变
                helper.mailRecordStatusRsp(dev, msg);
                break;
            case MSG_TrackInfoChanged:// 车辆轨迹状态改变
                helper.mailTrackInfoRsp(dev, msg);
                break;
            case MSG_EDogStatusChanged:
                helper.mailEDogStatusChanged(dev, msg);
                break;
            case MSG_OtherWifiStateChanged:// 前/后置摄像机wifi状态改变
                helper.mailDevOnlineChanged(dev, msg);
                break;
            case MSG_BindWifiResult:
                helper.mailBindWifiResult(dev, msg);
                break;
            case MSG_BindWifiBegin:
                helper.mailBindWifiBegin(dev, msg);
                break;
            case MSG_ModuleState:
                helper.mailModuleState(dev, msg);
                break;
            case MSG_RearCamStateChanged:
                helper.mailPostCamOnlineChanged(dev, msg);
                break;
            case MSG_WiFi_To_Sta:
                helper.mailWifiChangeSta(dev, msg);
                break;
            case MSG_4GStatusChange:
                helper.mail4GWorkingStatusChange(dev, msg);
                break;
            case MSG_4GPlugStatus:
                helper.mail4gPlugStatusChange(dev, msg);
                break;

        }

    }


}
