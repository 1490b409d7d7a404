/*
 * Base for watermark elements: holds the owning WatermarkModel, scales a layout given in reference
 * pixels to the real screen, and splits #-separated number and color strings. Call initData before
 * reading the margin, size or SPACEWITH fields.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import android.graphics.Color;

import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

public abstract class AbsBaseWater {
	private static final String TAG = "AbsBaseWater";



	public WatermarkModel watermarkModel;

	public String backgroundIconName;
	public String backgroundIconFrame;


	public int screenW = 0;
	public int screenH = 0;
	public float screenScaleX = 0;
	public float screenScaleY = 0;

	public int leftMargin = 0;
	public int topMargin = 0;
	public int viewWidth = 0;
	public int viewHeight = 0;


	public int SPACEWITH = 10;

	public void setWatermarkModel(WatermarkModel watermarkModel) {
		this.watermarkModel = watermarkModel;
	}

	/**
	 * The reference layout is 1920x1080 in landscape or 1080x1920 in portrait. Example: landscape
	 * 1280x720 scales both axes by 0.667, so comm 96#54#300#150 gives left 64, top 36, width 200
	 * and height 100; comm needs four integer parts.
	 */
	public void initData(int screenWidth, int screenHeight,boolean isLHSceen,String comm) {

		if (isLHSceen) {
			screenW = screenWidth > screenHeight ? screenWidth:screenHeight;
			screenH = screenWidth > screenHeight ? screenHeight:screenWidth;

			screenScaleX = screenW/1920f;
			screenScaleY = screenH/1080f;
		} else {
			screenW = screenWidth > screenHeight ? screenHeight:screenWidth;
			screenH = screenWidth > screenHeight ? screenWidth:screenHeight;

			screenScaleX = screenW/1080f;
			screenScaleY = screenH/1920f;

		}


		String[] comms = getCommSplite(comm);

		leftMargin = (int) (Integer.valueOf(comms[0]) * screenScaleX);
		topMargin = (int) (Integer.valueOf(comms[1]) * screenScaleY);
		viewWidth = (int) (Integer.valueOf(comms[2]) * screenScaleX);
		viewHeight = (int) (Integer.valueOf(comms[3]) * screenScaleY);

		// Scaled from its current value, so a second initData call scales it again.
		SPACEWITH  = (int) (SPACEWITH * screenScaleX);
	}

	public abstract boolean isValid();
	public abstract String getFilePath(String url);

	public boolean isNeedDraw(){
		if (StringUtils.isEmpty(backgroundIconFrame)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the parts as strings, and each part must parse as a float. With hasNeg, -100 is put
	 * in front: 0#50#100 becomes -100#0#50#100.
	 */
	public static String[] getSpliteSpeed(String speed,boolean hasNeg) {
		String speedTmp = speed;
		if (hasNeg) {
			speedTmp = speed.replace(speed, "-100"+"#"+speed);
		}
		String[] str = speedTmp.split("#");
		float[] sd = new float[str.length];
		for(int i=0;i<str.length;++i){
			sd[i] = Float.valueOf(str[i]);
		}

		return str;
	}

	public String[] getCommSplite(String comm) {
		return comm.split("#");
	}

	public int[] getSpliteColor(String color) {
		String[] str = color.split("#");
		int[] col = new int[str.length];
		for(int i=0; i<str.length ;++i){
			// Example: 0xFF112233 becomes #FF112233 for Color.parseColor; a part without 0x gets
			// the fallback 0xff00ff00.
			if (str[i].contains("0x")) {
				str[i] = str[i].replace("0x","#");
				int defValue = Color.parseColor(str[i]);
				col[i] = defValue;
			}else{
				VLog.v(TAG, "Color format is error");
				col[i] = 0xff00ff00;
			}
		}
		return col;
	}




}
