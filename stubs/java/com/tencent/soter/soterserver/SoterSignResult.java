package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterSignResultCreator;

/**
 * Stand-in for the SOTER service's signing result (the SOTER SDK is not served by any registry):
 * a result code (a, 0 on success) and the signed blob (b); only the members this app calls.
 */
public class SoterSignResult implements Parcelable {
    public static final Parcelable.Creator<SoterSignResult> CREATOR = new SoterSignResultCreator();
    public int a;
    public byte[] b;

    public SoterSignResult(int resultCode, byte[] signature) {
        this.a = resultCode;
        this.b = signature;
    }

    public SoterSignResult(Parcel parcel) {
        this.a = parcel.readInt();
        this.b = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeByteArray(b);
    }
}
