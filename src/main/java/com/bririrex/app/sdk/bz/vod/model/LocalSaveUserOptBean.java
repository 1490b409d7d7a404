/*
 * A locally stored user operation on a device (delete 0, authorize 1, bind 2) with a flag saying
 * whether it has reached the server. The full constructor stamps optTime with the current clock,
 * while the no-argument one leaves it 0. compareTo orders by optTime ascending, but equals and
 * hashCode use userServerId, devUuid and operateType. Two operations recorded at different times
 * can therefore be equal yet compare as non-zero. Because equals and hashCode call devUuid's
 * methods, devUuid must be set before these objects enter hash collections.
 */
package com.bririrex.app.sdk.bz.vod.model;

/**
 * 本地保存鉴权操作数据bean
 */
public class LocalSaveUserOptBean implements Comparable<LocalSaveUserOptBean> {
    public static final int OPERATE_TYPE_AUTHORITY_REMOTE = 1;
 	public static final int OPERATE_TYPE_BIND_REMOTE      = 2;
 	public static final int OPERATE_TYPE_DELETE_REMOTE    = 0;

 	public int id;
 	public long userServerId;
 	public String devUuid;
 	public int operateType;
 	public boolean isSyncServer;//操作是否已经上传到服务器
 	public long optTime;

 	public LocalSaveUserOptBean(long userServerId, String devUuid, int operateType, boolean isSyncServer) {
 		this.userServerId = userServerId;
 		this.devUuid = devUuid;
 		this.operateType = operateType;
 		this.isSyncServer = isSyncServer;
 		this.optTime = System.currentTimeMillis();
 	}
 	public LocalSaveUserOptBean(){}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		LocalSaveUserOptBean that = (LocalSaveUserOptBean) o;

		if (userServerId != that.userServerId)
			return false;
		if (operateType != that.operateType)
			return false;
		return devUuid.equals(that.devUuid);
	}

	@Override
	public int compareTo(LocalSaveUserOptBean another) {
		if (optTime > another.optTime) {
			return 1;
		} else if (optTime < another.optTime) {
 			return -1;
 		}
 		return 0;
 	}

	@Override
	public int hashCode() {
		int result = (int) (userServerId ^ (userServerId >>> 32));
		result = 31 * result + devUuid.hashCode();
		result = 31 * result + operateType;
		return result;
	}

	@Override
	public String toString() {
		return "LocalSaveUserOptBean{" +
				"id=" + id +
				", userServerId=" + userServerId +
				", devUuid='" + devUuid + '\'' +
				", operateType=" + operateType +
				", isSyncServer=" + isSyncServer +
				", optTime=" + optTime +
				'}';
	}
}
