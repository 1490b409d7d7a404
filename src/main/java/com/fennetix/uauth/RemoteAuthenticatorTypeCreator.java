/*
 * Android Parcelable creator that rebuilds RemoteAuthenticatorType objects from a Parcel and
 * allocates arrays for them.
 */
package com.fennetix.uauth;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteAuthenticatorTypeCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel source) {
        return new RemoteAuthenticatorType(source);
    }

    public Object[] newArray(int size) {
        // Array elements start as null.
        return new RemoteAuthenticatorType[size];
    }
}
