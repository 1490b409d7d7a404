/*
 * Parcelable creator for SoterSignResult: it reads an instance through its parcel constructor and
 * allocates typed arrays of the given size.
 */
package com.fennetix;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.soter.soterserver.SoterSignResult;

public final class SoterSignResultCreator implements Parcelable.Creator<SoterSignResult> {
    @Override
    public SoterSignResult createFromParcel(Parcel source) {
        return new SoterSignResult(source);
    }

    @Override
    public SoterSignResult[] newArray(int size) {
        return new SoterSignResult[size];
    }
}
