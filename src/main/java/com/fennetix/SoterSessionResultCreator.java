/*
 * Parcelable creator that rebuilds a SoterSessionResult from a parcel through its parcel
 * constructor and makes arrays of the requested size for unparcelling.
 */
package com.fennetix;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.soter.soterserver.SoterSessionResult;

public final class SoterSessionResultCreator implements Parcelable.Creator<SoterSessionResult> {
    @Override
    public SoterSessionResult createFromParcel(Parcel source) {
        return new SoterSessionResult(source);
    }

    @Override
    public SoterSessionResult[] newArray(int size) {
        return new SoterSessionResult[size];
    }
}
