/*
 * Describes one watermark template: a root icon file name, the local folder that holds its files,
 * and one element object for each overlay kind. isTemplateValid requires the root icon to exist,
 * then asks each element in turn and returns false at the first failure. Elements resolve their
 * files through their own watermarkModel field, so each must be linked to this model, and localUrl
 * set, before validation.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.FileUtils;

/**
 * App制作的记录视频的水印模板信息对象
 */
public class WatermarkModel {
	public static final String TAG = "WatermarkModel";



	public String iconName;
	/**
	 * Kept out of Jackson JSON, so after a template is deserialized the caller must set localUrl
	 * itself.
	 */
	@JsonIgnore
	public String localUrl;
	
	
	public WLogoInfo logoInfo = new WLogoInfo();
	public WTrackInfo trackInfo = new WTrackInfo();
	public WSpeedInfo speedInfo = new WSpeedInfo();
	public WSpeedCurveInfo speedCurveInfo = new WSpeedCurveInfo();
	public WDirectionInfo directionInfo = new WDirectionInfo();
	public WDistanceInfo distanceInfo = new WDistanceInfo();
	public WElevationInfo elevationInfo = new WElevationInfo();
	public WElevationCurveInfo elevationCurveInfo = new WElevationCurveInfo();
	public WTotalElevationInfo totalElevationInfo = new WTotalElevationInfo();
	public WGSensorInfo gsensorInfo = new WGSensorInfo();
	
	public boolean isTemplateValid(){
		if (!FileUtils.isFileExist(localUrl + "/" + iconName)) {
			return false;
		}
		boolean isValid = logoInfo.isValid();
		if (!isValid) {
			return false;
		}
		isValid = trackInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = speedInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = speedCurveInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = directionInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = distanceInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = elevationInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = elevationCurveInfo.isValid();
		if (!isValid) {
			return false;
		}
		
		isValid = totalElevationInfo.isValid();
		if (!isValid) {
			return false;
		}

		isValid = gsensorInfo.isValid();
		if (!isValid) {
			return false;
		}
		return true;
	}
	
	public String getFilePath(String url) {
		return localUrl + "/" + url;
	}

	public Drawable getFilePathDrawable(String url) {
		// decodeFile returns null for a missing or undecodable file, and the drawable then wraps
		// that null.
		Bitmap bitmap = BitmapFactory.decodeFile(localUrl + "/" + url);
		Drawable drawable = new BitmapDrawable(bitmap);
		return drawable;
	}
}
