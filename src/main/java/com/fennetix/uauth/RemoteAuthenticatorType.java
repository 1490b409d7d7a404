/*
 * Carries a single int authenticator type as a Parcelable so it can cross the remote interface.
 */
package com.fennetix.uauth;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteAuthenticatorType implements Parcelable {
    public int getAuthenticatorType() {
        return this.authenticatorType;
    }

    public final int authenticatorType;
    public static final Parcelable.Creator<RemoteAuthenticatorType> CREATOR = new RemoteAuthenticatorTypeCreator();

    public RemoteAuthenticatorType(int type) {
        this.authenticatorType = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.authenticatorType);
    }

    /**
     * Reads back the one int that writeToParcel writes; the two sides must keep the same field
     * count and order.
     */
    public RemoteAuthenticatorType(Parcel in) {
        this.authenticatorType = in.readInt();
    }
}
