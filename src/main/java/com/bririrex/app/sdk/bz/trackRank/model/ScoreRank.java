/*
 * Score-ranking entry with the same Parcel layout as the mileage and time entries: the user, then
 * an int score, then the rank.
 */
package com.bririrex.app.sdk.bz.trackRank.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;

public class ScoreRank implements Parcelable,Serializable {
    private static final long serialVersionUID = 3300831739738241514L;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three values back in this order, so adding a field
        // means changing both places.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.score);
        dest.writeInt(this.rank);
    }

    public User user;
    public int score;//分数
    public int rank;

    public ScoreRank() {
    }

    protected ScoreRank(Parcel in) {
        // readParcelable needs User's class loader to locate its CREATOR; null users pass through
        // as null.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.score = in.readInt();
        this.rank = in.readInt();
    }

    public static final Parcelable.Creator<ScoreRank> CREATOR = new Parcelable.Creator<ScoreRank>() {
        @Override
        public ScoreRank createFromParcel(Parcel source) {
            return new ScoreRank(source);
        }

        @Override
        public ScoreRank[] newArray(int size) {
            return new ScoreRank[size];
        }
    };
}
