package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterSessionResultCreator;

/**
 * Stand-in for the SOTER service's signing-session result (the SOTER SDK is not served by any
 * registry): the session handle (a) and a result code (b, 0 on success); only the members this
 * app calls.
 */
public class SoterSessionResult implements Parcelable {
    public static final Parcelable.Creator<SoterSessionResult> CREATOR = new SoterSessionResultCreator();
    public long a;
    public int b;

    public SoterSessionResult(long session, int resultCode) {
        this.a = session;
        this.b = resultCode;
    }

    public SoterSessionResult(Parcel parcel) {
        this.a = parcel.readLong();
        this.b = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
        dest.writeInt(b);
    }
}
