/*
 * Holds the broadcast action and extra names exchanged between the UI process and the background
 * sync process, plus process-level flags. Static fields exist separately in each process, so
 * isSyncProcess is true only where BgProcessService called init(true).
 */
package com.bririrex.app.sdk.sync;

/**
 * 
 * 类描述：跟进程相关的通用常量类，多个进程间公用
 *
 *
 */
public class ProcessConstant {
	private static boolean isSyncProcess;
	/**
	 * Package-private, so only classes in this package can set the flag.
	 */
	static void init(boolean isSyncProcess){
		ProcessConstant.isSyncProcess = isSyncProcess;
	}
	public static boolean isSyncProcess(){
		return isSyncProcess;
	}
	/**
	 * UI STATUS 广播action和extra
	 */
	//ui进程中,正在直播
	public static final String ACTION_NAME_UI_PROCESS_LIVE = "vyou_action_name_ui_process_live";
	
	/**
	 * The extra keys are not final. Reassigning one in only one process breaks the match between
	 * sender and receiver.
	 */
	public static String EXTRA_UI_STATUS_LIVE = "vyou_extra_ui_status_live";
	
	//ui进程中,正在连接设备
	public static final String ACTION_NAME_UI_PROCESS_CONNECT_DEV = "vyou_action_name_ui_process_connect_dev";
	public static String EXTRA_UI_STATUS_CONNECT_DEV = "vyou_extra_ui_status_connect_dev";
		
	//ui进程中,正在下载
	public static final String ACTION_NAME_UI_PROCESS_DOWNLOAD = "vyou_action_name_ui_process_download";
	public static String EXTRA_UI_STATUS_DOWNLOAD = "vyou_extra_ui_status_download";
	//序列化的键值
	public static final String EXTRA_SERIALIZABLE = "extra_serializable";
	public static final String ACTION_CHILD_PROCESS_EXCEPTION = "BELTETIX_ACTION_NAME_CHILD_PROCESS_EXCEPTION";
	//UI进程广播相关信息给后台进程的周期时间
	public static long UI_BBROADCAST_MSG_PERIOD = 10*1000;//单位，毫秒
	//是否开启后台下载
	public static boolean IS_ENABLE_BG_DOWN = false;
}
