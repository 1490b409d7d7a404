/*
 * Coupon value with an id, a code, a validity window, a worth, a usage status and a factor.
 * Equality and hashing use the code, start, end and worth but not the id, usedStatus or factor, so
 * coupons differing only in those are equal. compareTo sorts by worth, highest first. Both Parcel
 * paths use one field order.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/******************************************************
 * 
 * @ClassName: Coupon.java
 * @Description: 优惠券
 * 
 ******************************************************/
public class Coupon implements Serializable, Parcelable, Comparable<Coupon>{

    private static final long serialVersionUID = 2413952136459397713L;
    public long id;
    public String code;
    //开始时间
    public long startTime;
    public long endTime;//结束时间
    public int worth;
    public int usedStatus;
    public String factor;
    
    public Coupon() {
		super();
	}

    public Coupon(String code, long startTime, long endTime, int worth, int usedStatus) {
        super();
        this.code = code;
        this.startTime = startTime;
        this.endTime = endTime;
        this.worth = worth;
        this.usedStatus = usedStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coupon coupon = (Coupon) o;

        if (startTime != coupon.startTime) return false;
        if (endTime != coupon.endTime) return false;
        if (worth != coupon.worth) return false;
        // Requires a non-null code on this coupon; a null code throws NullPointerException here.
        return code.equals(coupon.code);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual multiplier of 31, folding each
        // long by XOR of its halves. Like equals, it throws on a null code.
        int result = code.hashCode();
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + worth;
        return result;
    }

    @Override
    public int compareTo(Coupon another) {
        // Worth 50 against 20 returns -1, so 50 comes first in a sorted list. Equal worth returns
        // 0 even when the codes differ.
        if(this.worth > another.worth){
            return -1;
        }else if(this.worth < another.worth) {
            return 1;
        }
        return 0;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order id, code, start, end, worth, usedStatus, factor must match the Parcel
        // constructor below.
        dest.writeLong(this.id);
        dest.writeString(this.code);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.worth);
        dest.writeInt(this.usedStatus);
        dest.writeString(this.factor);
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected Coupon(Parcel in) {
        this.id = in.readLong();
        this.code = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.worth = in.readInt();
        this.usedStatus = in.readInt();
        this.factor = in.readString();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
