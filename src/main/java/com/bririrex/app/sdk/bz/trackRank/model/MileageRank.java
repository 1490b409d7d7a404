/*
 * One user's entry in the mileage ranking: the user, a mileage value and a rank, written to and
 * read from a Parcel field by field.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class MileageRank implements Parcelable,Serializable{
    private static final long serialVersionUID = -4778676097594174694L;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order user, mileage, rank must match the Parcel constructor exactly.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.mileage);
        dest.writeInt(this.rank);
    }

    public User user;
    public int mileage;// 里程
    public int rank;

    public MileageRank() {
    }

    protected MileageRank(Parcel in) {
        // User's class loader lets readParcelable find User's CREATOR; a user written as null
        // reads back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.mileage = in.readInt();
        this.rank = in.readInt();
    }

    public static final Parcelable.Creator<MileageRank> CREATOR = new Parcelable.Creator<MileageRank>() {
        @Override
        public MileageRank createFromParcel(Parcel source) {
            return new MileageRank(source);
        }

        @Override
        public MileageRank[] newArray(int size) {
            return new MileageRank[size];
        }
    };
}
