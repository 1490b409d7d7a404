/*
 * A serializable entry for a stored watermark template, holding its id, status, weight, name and
 * storage path.
 */
package com.bririrex.app.sdk.bz.ddsport.model;

import java.io.Serializable;

public class WatermarkRes implements Serializable, Comparable<WatermarkRes>{
	private static final long serialVersionUID = 5387295399895262902L;

	public long id;
	public int status;
	public int weight;//权重
	public String name;//模板名字
	public String path;//模板存放地址
	
	@Override
	public int compareTo(WatermarkRes o) {
		if(o.weight > weight){
			return 1;
		} else if(o.weight < weight){
			return -1;
		}
		return 0;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("WatermarkRes{");
		sb.append("id=").append(id);
		sb.append(", status=").append(status);
		sb.append(", weight=").append(weight);
		sb.append(", name='").append(name).append('\'');
		sb.append(", path='").append(path).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
