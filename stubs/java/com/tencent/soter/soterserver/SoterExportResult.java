package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterExportResultCreator;

/**
 * Stand-in for the SOTER service's export result (the SOTER SDK is not served by any registry):
 * a result code (a, 0 on success) and the exported key blob (b); only the members this app calls.
 */
public class SoterExportResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SoterExportResultCreator();
    public int a;
    public byte[] b;

    public SoterExportResult(int resultCode, byte[] exportData) {
        this.a = resultCode;
        this.b = exportData;
    }

    public SoterExportResult(Parcel parcel) {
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
