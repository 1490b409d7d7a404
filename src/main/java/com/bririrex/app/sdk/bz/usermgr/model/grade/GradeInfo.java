/*
 * Carries a user's level, experience and gold between Android components as a Parcelable, writing
 * the seven fields to a Parcel and reading them back in the same order.
 */
package com.bririrex.app.sdk.bz.usermgr.model.grade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户等级、经验与金币
 */
public class GradeInfo implements Parcelable {
    public int level;
    public double experience;
    public int gold;
    public int totalGold;
    public int weekGold;
    public int weekUseGold;
    public double weekGetExp;

    public GradeInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with ints and doubles
     * interleaved; adding or moving a field means changing both places the same way.
     */
    protected GradeInfo(Parcel in) {
        level = in.readInt();
        experience = in.readDouble();
        gold = in.readInt();
        totalGold = in.readInt();
        weekGold = in.readInt();
        weekUseGold = in.readInt();
        weekGetExp = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeDouble(experience);
        dest.writeInt(gold);
        dest.writeInt(totalGold);
        dest.writeInt(weekGold);
        dest.writeInt(weekUseGold);
        dest.writeDouble(weekGetExp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this so the platform can rebuild single instances and arrays.
     */
    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
        }
    };
}
