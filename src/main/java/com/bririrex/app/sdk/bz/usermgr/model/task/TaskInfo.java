/*
 * Holds a user's task state, made of two lists of TaskProgress plus login-day and gold counts, so
 * it can be written to an Android Parcel or serialized with Java serialization. writeToParcel and
 * the protected Parcel constructor must keep the same field order, and the nested lists are
 * rebuilt through TaskProgress.CREATOR.
 */
package com.bririrex.app.sdk.bz.usermgr.model.task;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class TaskInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 5898955249002864532L;

	public long id;
	
	public long userId;
	
	public List<TaskProgress> normalTasks;
    
    public List<TaskProgress> uniqueTask;
	
	public int loginDays;
	
	public int gold;

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		TaskInfo taskInfo = (TaskInfo) o;
		// Equality rests on id alone, and so does hashCode.
		if (taskInfo.id != id)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves; for id 0x100000002
		// that gives 1 ^ 2 = 3.
		int result = (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public String toString() {
		return "TaskInfo{" + "id=" + id + ", userId=" + userId + ", task='"
				+ normalTasks + '\'' + ", uniqueTask='" + uniqueTask + '\'' + ", loginDays="
				+ loginDays + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out in the order id, userId, normalTasks, uniqueTask, loginDays; gold is not
		// written, so a copy rebuilt from the Parcel has gold 0.
		dest.writeLong(this.id);
		dest.writeLong(this.userId);
		dest.writeTypedList(this.normalTasks);
        dest.writeTypedList(this.uniqueTask);
		dest.writeInt(this.loginDays);
	}

	public TaskInfo() {
	}

	protected TaskInfo(Parcel in) {
		this.id = in.readLong();
		this.userId = in.readLong();
		this.normalTasks = in.createTypedArrayList(TaskProgress.CREATOR);
        this.uniqueTask = in.createTypedArrayList(TaskProgress.CREATOR);
		this.loginDays = in.readInt();
	}

	public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
		@Override
		public TaskInfo createFromParcel(Parcel source) {
			return new TaskInfo(source);
		}

		@Override
		public TaskInfo[] newArray(int size) {
			return new TaskInfo[size];
		}
	};
}
