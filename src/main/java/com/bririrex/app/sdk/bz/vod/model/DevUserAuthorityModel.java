/*
 * Records which user holds authority over a device, with constants for no authority, the current
 * user and another user. equals and hashCode use only devUuid and userId, so entries differing in
 * id or nickName still match, and a null devUuid equals only another null.
 */
package com.bririrex.app.sdk.bz.vod.model;

/**
 * 设备权限数据bean
 */
public class DevUserAuthorityModel {
	public static final int DEV_NOT_AUTHORITY           = 0;
	//当前用户拥有设备的权限
	public static final int DEV_AUTHORITY_BY_CUR_USER   = 1;
	//其他用户拥有设备的权限
	public static final int DEV_AUTHORITY_BY_OTHER_USER = 2;

	public int id;
	//绑定的设备id
	public String devUuid;
	public long userId;
	public String nickName;

	public DevUserAuthorityModel(){
	}

	public DevUserAuthorityModel(String devUuid, long userId,String nickName) {
		this.devUuid = devUuid;
		this.userId = userId;
		this.nickName = nickName;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DevUserAuthorityModel that = (DevUserAuthorityModel) o;

		if (userId != that.userId)
			return false;
		if (devUuid != null ? !devUuid.equals(that.devUuid) : that.devUuid != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = devUuid != null ? devUuid.hashCode() : 0;
		result = 31 * result + (int) (userId ^ (userId >>> 32));
		return result;
	}
}
