/*
 * Ranking result holding three lists (by mileage, time and score) plus a no-friend flag. It is
 * read from JSON by Jackson, passed between Android components as a Parcelable and copied via
 * clone. Jackson skips createTime, but Parcel and Java serialization both carry it.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:轨迹排行信息
 */
public class AllTrackRank implements Serializable, Parcelable, Cloneable {
    private static final long serialVersionUID = 6985698590187003343L;

    @JsonIgnore
    public long createTime;

    /**
     * 是否无好友
     */
    @JsonProperty("code")
    public boolean isNoFriend;
    public ArrayList<MileageRank> mileageRank;
    public ArrayList<TimeRank> timeRank;
    public ArrayList<ScoreRank> scoreRank;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is createTime, flag byte, scoreRank, mileageRank, timeRank. The Parcel
        // constructor must read in exactly this order, which differs from the order the fields are
        // declared in.
        dest.writeLong(this.createTime);
        dest.writeByte(this.isNoFriend ? (byte) 1 : (byte) 0);
        // A null list is written with a -1 length and read back as null by createTypedArrayList,
        // so null lists survive the round trip.
        dest.writeTypedList(this.scoreRank);
        dest.writeTypedList(this.mileageRank);
        dest.writeTypedList(this.timeRank);
    }

    public AllTrackRank() {
    }

    protected AllTrackRank(Parcel in) {
        this.createTime = in.readLong();
        this.isNoFriend = in.readByte() != 0;
        this.scoreRank = in.createTypedArrayList(ScoreRank.CREATOR);
        this.mileageRank = in.createTypedArrayList(MileageRank.CREATOR);
        this.timeRank = in.createTypedArrayList(TimeRank.CREATOR);
    }

    public static final Parcelable.Creator<AllTrackRank> CREATOR = new Parcelable.Creator<AllTrackRank>() {
        @Override
        public AllTrackRank createFromParcel(Parcel source) {
            return new AllTrackRank(source);
        }

        @Override
        public AllTrackRank[] newArray(int size) {
            return new AllTrackRank[size];
        }
    };


    @Override
    public Object clone() throws CloneNotSupportedException {
        AllTrackRank clone = null;
        try {
            // super.clone copies createTime and isNoFriend and shares the list references; each
            // non-null list is then replaced with a new ArrayList copy. Adding or removing entries
            // in the clone therefore leaves this object alone, though the rank objects inside stay
            // shared.
            clone = (AllTrackRank) super.clone();
            if(this.mileageRank!=null) {
                clone.mileageRank = (ArrayList<MileageRank>) this.mileageRank.clone();
            }
            if(this.timeRank!=null) {
                clone.timeRank = (ArrayList<TimeRank>) this.timeRank.clone();
            }
            if(this.scoreRank!=null) {
                clone.scoreRank = (ArrayList<ScoreRank>) this.scoreRank.clone();
            }

        } catch (CloneNotSupportedException e) {
            // Cannot happen because the class implements Cloneable.
            throw new AssertionError();
        }
        return clone;
    }
}
