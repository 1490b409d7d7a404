/*
 * Converts between a video mode index and its pair of before and after event values, rounds floats
 * to a scale, and masks the middle of a string.
 */
package com.bririrex.app.ui.util;

import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.app.sdk.utils.StringUtils;

import java.math.BigDecimal;

public class NumUtil {

	/**
	 * The float widens exactly to a double and is then rounded half up to index decimal places;
	 * getScaleFloat(1, 2.25f) gives 2.3.
	 */
	public static float getScaleFloat(int index, float value) {
		BigDecimal bigDecimal = new BigDecimal(value);
		return bigDecimal.setScale(index, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * Indexes 0 to 3 map to equal before and after values of 0, 5, 10 and 15; any other index
	 * yields {0, 0}.
	 */
	public static int[] getFetchVideoModeValue(int value) {
		int before = 0;
		int after = 0;
		
		if (value == 0) {
			before = 0;
			after = 0;
		} else if (value == 1) {
			before = 5;
			after = 5;
		} else if (value == 2) {
			before = 10;
			after = 10;
		} else if (value == 3) {
			before = 15;
			after = 15;
		}
		
		int[] values = new int[2];
		values[0] = before;
		values[1] = after;
		
		return values;
	}

	/**
	 * The inverse of getFetchVideoModeValue; any pair that matches none of the four yields mode 0.
	 */
	public static int initFetchVideoMode(DeviceParamInfo deviceParamInfo) {
		if (deviceParamInfo.eventBefore == 0 && deviceParamInfo.eventAfter == 0) {
			return 0;
		} else if (deviceParamInfo.eventBefore == 5 && deviceParamInfo.eventAfter == 5) {
			return 1;
		} else if (deviceParamInfo.eventBefore == 10 && deviceParamInfo.eventAfter == 10) {
			return 2;
		} else if (deviceParamInfo.eventBefore == 15 && deviceParamInfo.eventAfter == 15) {
			return 3;
		} else {
			return 0;
		}
	}

	/**
	 * Null or empty input gives "", and strings shorter than 6 come back unchanged; otherwise the
	 * first 3 and last 2 chars are kept, so "abcdefg" becomes "abc**fg".
	 */
	public static String hideChars(String str){
		if(StringUtils.isEmpty(str)){
			return "";
		}
		if(str.length() >= 6){
			StringBuilder sb = new StringBuilder();
			char ch;
			for(int i = 0 ; i < str.length(); i++){
				ch = str.charAt(i);
				if(i < 3 || i >= str.length() - 2){
					sb.append(ch);
				}else{
					sb.append('*');
				}
			}
			return sb.toString();
		}else{
			return str;
		}

	}
}
