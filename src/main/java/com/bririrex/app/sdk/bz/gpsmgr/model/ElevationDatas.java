/*
 * Holds one GGA sentence split into its raw text, UTC time, latitude and longitude strings and
 * altitude. build splits the sentence on commas and takes fields 1, 2, 4 and 9. Any failure, such
 * as null input, too few fields or an altitude that is not a number, gives a fixed placeholder
 * instead. That placeholder is marked invalid and has altitude GpsRmcInfo.ELEVATION_INVAILD.
 */
package com.bririrex.app.sdk.bz.gpsmgr.model;

public class ElevationDatas {
	public final String originalFlag;// 原始标志
	public final String utcTime;// UTC时间
	public final String latitude;// 纬度ddmm.mmmm度分格式
	public final String longitude;// 经度dddmm.mmmm度分格式
	public final double high;// 海拔
	public final boolean isValid;// 数据是否有效

	private ElevationDatas(String originalFlag, String utcTime, String latitude, String longitude, double hign,
			boolean isValid) {
		this.originalFlag = originalFlag;
		this.utcTime = utcTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.high = hign;
		this.isValid = isValid;
	}

	public ElevationDatas(String originalFlag, String utcTime, String latitude, String longitude, double hign) {
		// Instances made through this public constructor are always valid; only build's fallback
		// creates an invalid one.
		this(originalFlag, utcTime, latitude, longitude, hign, true);
	}

	public static ElevationDatas build(String str) {
		ElevationDatas datas;
		try {
			// GPGGA字段: [1]UTC时间 [2]纬度 [4]经度 [9]海拔
			String parts[] = str.split(",");
			datas = new ElevationDatas(str, parts[1], parts[2], parts[4], Double
					.parseDouble(parts[9]));
		} catch (Exception e) {
			datas = new ElevationDatas("$GPGGA,000000.000,0000.0000,N,00000.0000,E,0,00,0.0,0.0,M,0.0,M,,0000*61",
					"000000.000", "0000.0000", "00000.0000", GpsRmcInfo.ELEVATION_INVAILD, false);
		}
		return datas;
	}
}
