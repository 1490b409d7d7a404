package com.bririrex.app.sdk.contast;

/**
 * Intent 传值
 *
 */
public class IntentConstant {
	
	/**报警详情记录对象**/
	public static final String JAC_ALARM_DETAIL = "jac_alarm_detail";
	/**是否打开相册**/
	public static final String JAC_IS_SHOW_ALBUM = "jac_is_show_album";
	/**打开相册对应的item**/
	public static final String JAC_SHOW_ALBUM_INDEX = "jac_show_album_index";
}
