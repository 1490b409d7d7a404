/*
 * Builds the message asking a device to upload one picture by its path on the device, with a
 * random msgid from 0 to 99999.
 */
package com.bririrex.app.sdk.bz.vod.model;

import java.util.Random;

/**
 * 请求设备上传高清图片的消息
 */
public class ImgDownRequestMsg extends TopvdnMsg {

    private static final long serialVersionUID = -1730815412378617309L;

	public String from = "app";			// 消息来源
	public String picPath;				// 设备上的图片路径

	public ImgDownRequestMsg(String action, String picPath) {
	    this.action = action;
	    this.picPath = picPath;
		msgid = String.valueOf(new Random().nextInt(100000));
	}
}
