/*
 * Records one task's progress, code and time window, and writes them to and reads them from an
 * Android Parcel in the fixed order progress, code, startTime, endTime, which writeToParcel and
 * the Parcel constructor must both keep.
 */
package com.bririrex.app.sdk.bz.usermgr.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TaskProgress implements Parcelable, Serializable {

	private static final long serialVersionUID = 4067505504793517439L;
	//目前进度
	public int progress;
	//任务code,唯一值
	public int code;
	//任务开始时间
	public long startTime;
	//任务结束时间
	public long endTime;

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.progress);
		dest.writeInt(this.code);
		dest.writeLong(this.startTime);
		dest.writeLong(this.endTime);
	}

	public TaskProgress() {
	}

	protected TaskProgress(Parcel in) {
		this.progress = in.readInt();
		this.code = in.readInt();
		this.startTime = in.readLong();
		this.endTime = in.readLong();
	}

	@Override
	public boolean equals(Object o) {

		if (this == o){
			return true;
		}
		if (o == null || getClass() != o.getClass()){
			return false;
		}

		TaskProgress that = (TaskProgress) o;

		// Only progress and code decide equality; two entries that differ just in startTime or
		// endTime are equal.
		if (progress != that.progress){
			return false;
		}
		return code == that.code;

	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals: progress 2 and code 5 give 31 * 2 + 5 = 67.
		int result = progress;
		result = 31 * result + code;
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<TaskProgress> CREATOR = new Creator<TaskProgress>() {
		@Override
		public TaskProgress createFromParcel(Parcel source) {
			return new TaskProgress(source);
		}

		@Override
		public TaskProgress[] newArray(int size) {
			return new TaskProgress[size];
		}
	};
}
