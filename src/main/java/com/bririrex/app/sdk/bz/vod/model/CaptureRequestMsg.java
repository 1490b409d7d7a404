/*
 * Builds a request message for a device with a given action, tags the sender as "app", and assigns
 * a random msgid from 0 to 99999, which replies carry back to msgCallback. With no device, the
 * camera is 0.
 */
package com.bririrex.app.sdk.bz.vod.model;

import java.util.Random;

/**
 * 拍照请求
 */
public class CaptureRequestMsg extends TopvdnMsg {

    private static final long serialVersionUID = -6266417659231479573L;
    
	//这是请求拍照的消息实体
	public String from = "app";			// 消息来源
	public int remoteOptCam;			//切换摄像头指令

	public CaptureRequestMsg(VodDevice vodDevice,String action) {
	    this.action = action;
		remoteOptCam = vodDevice != null ? vodDevice.getCurRemoteOptCam() : 0;
		msgid = String.valueOf(new Random().nextInt(100000));
	}

	public CaptureRequestMsg(String action){
	    this.action = action;
        msgid = String.valueOf(new Random().nextInt(100000));
	}


}
