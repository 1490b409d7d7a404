/*
 * Sends one control command to a device and waits for its response. The public entry point uses
 * the handler it is given, or else asks DevApiTypeMgr for one by the command's module and the
 * device's API type. It wraps the command in an HttpSendMsg and passes it to sendCtrlCmd, which
 * gets the command string and payload from the handler and then calls the transport's sendSynCmd.
 * The response is then tagged with the device, may start re-authentication, and goes back through
 * the handler before it is returned.
 */
package com.bririrex.app.sdk.api;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.ErrCode;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.contast.VerConstant;
import com.bririrex.app.sdk.framework.DevApiTypeMgr;
import com.bririrex.app.sdk.transport.ITransport;
import com.bririrex.app.sdk.transport.listener.DownloadProgressListener;
import com.bririrex.app.sdk.transport.listener.UploadProgressListener;
import com.bririrex.app.sdk.transport.model.HttpSendMsg;
import com.bririrex.app.sdk.transport.model.RspMsg;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

public class RemoteOptor {

	private static final String TAG = "RemoteOptor";

	/**
	 * Passes a null handler, so the handler is looked up from DevApiTypeMgr.
	 */
	public static RspMsg synSendCtrlCmd(Device device, AbsApi srcMsg, Object paramObj) {
		return synSendCtrlCmd(device, srcMsg, paramObj, null);
	}

	public static RspMsg synSendCtrlCmd(Device device, AbsApi sendCmd, Object paramObj, IMsgHandler msgHandler) {
		// A null device returns at once with faultNo -1; nothing is sent and no handler is called.
		if (device == null) {
			RspMsg rspMsg = new RspMsg();
			rspMsg.faultNo = -1;
			return rspMsg;
		}
		HttpSendMsg sendMsg = new HttpSendMsg(device);
		sendMsg.sendCmd = sendCmd;
		if (msgHandler == null) {
			msgHandler = DevApiTypeMgr.getInstance().getMsgHandler(sendCmd.module, device.devApiType);
		}
		RspMsg rspMsg = null;
		try {
			// Any exception from getting the transport or sending is logged and turned into
			// TRANSPORT_LAYER_ERR; that response carries no device and skips the handler.
			rspMsg = sendCtrlCmd(device.getTransportLayer(Device.CMD_TP), msgHandler, sendMsg, paramObj);
		} catch (Exception e) {
			VLog.e(TAG, e);
			rspMsg = new RspMsg();
			rspMsg.faultNo = ErrCode.TRANSPORT_LAYER_ERR;
			return rspMsg;
		}

		// Set before the handler runs, since handlers such as MailMsgHandler read rspMsg.device.
		rspMsg.device = device;
		// session expired on the device: re-authenticate
		if (rspMsg.faultNo == 1996488773) {
			// Without devMgr the re-authentication is skipped, but the response still goes to the
			// handler.
			if (AppLib.getInstance().devMgr != null) {
				VLog.v(TAG, "session错误");
				AppLib.getInstance().devMgr.reAuthOnSessionTimeOut(device, 0, false);
			}
		}
		try {
			// Handler failures are logged and swallowed, so the caller still gets rspMsg back.
			msgHandler.handleSynMsg(sendCmd, rspMsg);
		} catch (Throwable e) {
			VLog.e(TAG, e);
		}
		// Blocks the calling thread for 100 ms after each command unless the device needs
		// one-by-one download.
		if(!VerConstant.isDeviceNeedDownloadOneByOne(device)) {
			TimeUtils.sleep(100);
		}
		return rspMsg;
	}

	private static RspMsg sendCtrlCmd(ITransport transport, IMsgHandler msgHandler, HttpSendMsg sendMsg, Object paramObj) {
		String realCmd = msgHandler.getRealCmd((AbsApi) sendMsg.sendCmd);
		// An empty command string sends nothing and returns a new RspMsg with only its default
		// fields.
		if (StringUtils.isEmpty(realCmd)) {
			RspMsg rspMsg = new RspMsg();
			return rspMsg;
		}
		// Set before getSendCmdDetail, because the handler receives sendMsg and may read these
		// fields while building the payload.
		sendMsg.sendCmdStr = realCmd;
		sendMsg.httpMethod = DevApiTypeMgr.getInstance().getCmdHttpMethod(sendMsg.device.devApiType);
		sendMsg.paramObj = paramObj;
		sendMsg.payloadStr = msgHandler.getSendCmdDetail((AbsApi) sendMsg.sendCmd, sendMsg);
		return transport.sendSynCmd(sendMsg);
	}

	public static void download(String url, File file, DownloadProgressListener listener) {

	}

	public static void upload(String url, File file, UploadProgressListener listener) {

	}
}
