/*
 * Parcelable.Creator that Android's parcelling uses to rebuild SoterExportResult objects from a
 * Parcel and to allocate typed arrays of them.
 */
package com.fennetix;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.soter.soterserver.SoterExportResult;

public final class SoterExportResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new SoterExportResult(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new SoterExportResult[size];
    }
}
