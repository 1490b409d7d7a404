/*
 * Counts feature usage in a private SharedPreferences file, one long per key, and uploads the
 * totals to the statistics server. updateData increments a key and commits at once. getJson reads
 * the fifteen known keys into a FunctionCount, counting missing keys as 0, and serialises it with
 * the inherited omapper. submitStatistics posts that JSON and clears every stored count only on
 * HTTP 200, so the next upload starts from zero. initData runs the upload on a VRunnable
 * background thread.
 */
package com.bririrex.app.sdk.bz.statistic.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.bririrex.app.sdk.bz.statistic.model.FunctionCount;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;
import com.bririrex.app.sdk.bz.usermgr.service.ServerUtils;
import com.bririrex.app.sdk.transport.impl.http.HttpRequest;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;

import java.net.HttpURLConnection;

public class FunctionCountDao extends AbsSrvDao{
	public static final String TAG = "FunctionCountDao";
	private Context context;
	public static final String SHAREPERFENCE = "FunctionCount";
	public static final String DEVPICTURE = "devPicture";
	public static final String APPPICTURE = "appPicture";
	public static final String CUT = "cut";
	public static final String VIDICON = "vidicon";
	public static final String PLAYBACK = "playback";
	public static final String LINK = "link";
	public static final String DOWNLOAD = "download";
	public static final String WEIXINLINK = "weixinLink";
	public static final String WEIBOLINK = "weiboLink";
	public static final String WEIXINIMG = "weixinImg";
	public static final String WEIBOIMG = "weiboImg";
	public static final String WEIXINLIVE = "weixinLive";
	public static final String WEIBOLIVE = "weiboLive";
	public static final String WEIXINVIDEO = "weixinVideo";
	public static final String WEIBOVIDEO = "weiboVideo";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	public static final String ISLASTDATASUBMIT = "islastdataupdate";
	public FunctionCountDao(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences(SHAREPERFENCE, context.MODE_PRIVATE);
		this.editor = sp.edit();
	}

	public void initData(){
		new VRunnable("submit_statistical_data") {
			@Override
			public void vrun() {
				submitStatistics();
			}
		}.start();
	}

	/**
	 * Returns -1 on a non-200 reply, after passing the body to ServerUtils.handleErrRsp. Returns 0
	 * on success, and also when the request throws, since the exception is only logged. Counts are
	 * kept in both failure cases.
	 */
	public int submitStatistics(){
		String param = getJson();
		String url = ServerApiV1.SERVER_UPDATE_STATISTIC;
		int rc = -1;
		try {
			HttpRequest req = HttpRequest.post(url);
			req.contentType("application/json");
			req.send(param);
			rc = req.code();
			String rsp = req.body();
			VLog.v(TAG, String.format("url:%s|param:%s|rsp:%s|rbody:%s", url, param, rc, rsp));
			// Clearing only after a 200 reply keeps the counts stored, so a failed upload is sent
			// again next time.
			if (rc != HttpURLConnection.HTTP_OK) {
				ServerUtils.handleErrRsp(rsp);
				return -1;
			}else {
				clearAll();
			}
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
		return 0;
	}

	public void clearAll(){
		// Removes every key in the file, including any not among the fifteen that getJson reads.
		editor.clear().commit();
	}

	public void update(String key){
		updateData(key);
	}

	public void updateData(String key){
		// A key with no stored value starts from 0, so its first update stores 1; the next stores
		// 2.
		long count = sp.getLong(key, 0);
		count ++;
		editor.putLong(key, count).commit();
		VLog.i(TAG, sp.getAll().toString());
	}

	public String getJson(){
		FunctionCount funcount = new FunctionCount();
		funcount.setAppPicture(sp.getLong(APPPICTURE, 0));
		funcount.setCut(sp.getLong(CUT, 0));
		funcount.setDevPicture(sp.getLong(DEVPICTURE, 0));
		funcount.setDownload(sp.getLong(DOWNLOAD, 0));
		funcount.setLink(sp.getLong(LINK, 0));
		funcount.setPlayback(sp.getLong(PLAYBACK, 0));
		funcount.setVidicon(sp.getLong(VIDICON,0));
		funcount.setWeiboImg(sp.getLong(WEIBOIMG, 0));
		funcount.setWeiboLink(sp.getLong(WEIBOLINK, 0));
		funcount.setWeiboLive(sp.getLong(WEIBOLIVE, 0));
		funcount.setWeiboVideo(sp.getLong(WEIBOVIDEO, 0));
		funcount.setWeixinImg(sp.getLong(WEIXINIMG, 0));
		funcount.setWeixinLink(sp.getLong(WEIXINLINK, 0));
		funcount.setWeixinLive(sp.getLong(WEIXINLIVE, 0));
		funcount.setWeixinVideo(sp.getLong(WEIXINVIDEO, 0));
		String json = "";
		try {
			json = omapper.writeValueAsString(funcount);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
		return json;
	}
}
