package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterSignResultCreator;

/**
 * Stand-in for the SOTER service's signing result (the SOTER SDK is not served by any registry):
 * a result code (0 on success) and the signed blob; only the members this app calls.
 */
public class SoterSignResult implements Parcelable {
    public static final Parcelable.Creator<SoterSignResult> CREATOR = new SoterSignResultCreator();
    public int resultCode;
    public byte[] signature;

    public SoterSignResult(int resultCode, byte[] signature) {
        this.resultCode = resultCode;
        this.signature = signature;
    }

    public SoterSignResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        this.signature = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeByteArray(signature);
    }
}
