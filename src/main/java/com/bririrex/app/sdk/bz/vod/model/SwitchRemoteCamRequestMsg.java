/*
 * Builds the switch-camera message, taking the target camera from the device's current choice; a
 * null device sends camera 0, and msgid is random from 0 to 99999.
 */
package com.bririrex.app.sdk.bz.vod.model;

import java.util.Random;

/**
 * 切换远程摄像头（前/后）的消息
 */
public class SwitchRemoteCamRequestMsg extends TopvdnMsg {

    private static final long serialVersionUID = 4830011753416826591L;

	public String from = "app";			// 消息来源
	public int remoteOptCam;			// 切换到的摄像头

	public SwitchRemoteCamRequestMsg(VodDevice vodDevice, String action) {
	    this.action = action;
		remoteOptCam = vodDevice != null ? vodDevice.getCurRemoteOptCam() : 0;
		msgid = String.valueOf(new Random().nextInt(100000));
	}
}
