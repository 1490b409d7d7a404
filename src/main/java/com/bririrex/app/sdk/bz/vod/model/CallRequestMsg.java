/*
 * Builds a call request to a device from the callee name, the calling user and an action; a null
 * user gives userid 0 and an empty nick.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.util.Random;

/**
 * 用户呼叫设备（打开音视频通道）的消息
 */
public class CallRequestMsg extends TopvdnMsg {

    private static final long serialVersionUID = 2231766204837014426L;

	public String from = "app";			// 消息来源
	public String fname;				// 呼叫的对方
	public long userid;					// 呼叫者
	public String nick;					// 呼叫者的昵称

	public CallRequestMsg() {
	}

	public CallRequestMsg(String fname, User user, String action) {
	    this.action = action;
	    this.fname = fname;
	    this.userid = user == null ? 0 : user.id;
	    this.nick = user == null ? "" : user.nickName;
		// msgid is the decimal string of a random int from 0 to 99999.
		msgid = String.valueOf(new Random().nextInt(100000));
	}
}
