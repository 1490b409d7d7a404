package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterSessionResultCreator;

/**
 * Stand-in for the SOTER service's signing-session result (the SOTER SDK is not served by any
 * registry): the session handle and a result code (0 on success); only the members this
 * app calls.
 */
public class SoterSessionResult implements Parcelable {
    public static final Parcelable.Creator<SoterSessionResult> CREATOR = new SoterSessionResultCreator();
    public long session;
    public int resultCode;

    public SoterSessionResult(long session, int resultCode) {
        this.session = session;
        this.resultCode = resultCode;
    }

    public SoterSessionResult(Parcel parcel) {
        this.session = parcel.readLong();
        this.resultCode = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(session);
        dest.writeInt(resultCode);
    }
}
