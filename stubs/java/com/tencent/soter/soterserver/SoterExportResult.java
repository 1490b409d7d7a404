package com.tencent.soter.soterserver;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennetix.SoterExportResultCreator;

/**
 * Stand-in for the SOTER service's export result (the SOTER SDK is not served by any registry):
 * a result code (0 on success) and the exported key blob; only the members this app calls.
 */
public class SoterExportResult implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SoterExportResultCreator();
    public int resultCode;
    public byte[] exportData;

    public SoterExportResult(int resultCode, byte[] exportData) {
        this.resultCode = resultCode;
        this.exportData = exportData;
    }

    public SoterExportResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        this.exportData = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeByteArray(exportData);
    }
}
