/*
 * Entry in the time ranking: a user, an int time value and a rank, carried through Parcels and
 * Java serialization.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class TimeRank implements Parcelable,Serializable {
    private static final long serialVersionUID = 6567093482998298455L;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the constructor reads: user, time, rank.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.time);
        dest.writeInt(this.rank);
    }

    public User user;
    public int time;// 时间
    public int rank;

    public TimeRank() {
    }

    protected TimeRank(Parcel in) {
        this.user = in.readParcelable(User.class.getClassLoader());
        // Reading the user first, with its class loader, keeps the stream aligned for the two ints
        // that follow; a null user reads back as null.
        this.time = in.readInt();
        this.rank = in.readInt();
    }

    public static final Parcelable.Creator<TimeRank> CREATOR = new Parcelable.Creator<TimeRank>() {
        @Override
        public TimeRank createFromParcel(Parcel source) {
            return new TimeRank(source);
        }

        @Override
        public TimeRank[] newArray(int size) {
            return new TimeRank[size];
        }
    };
}
