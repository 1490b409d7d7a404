/*
 * Honorary title with an id, a numeric type and display text. Attention keeps these in a list and
 * picks the highest type among them. The Parcel paths write and read id, type and des in that one
 * order.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

/******************************************************
 * 
 * @ClassName: Designation.java
 * @Description: 荣誉称呼
 * 
 ******************************************************/
public class Designation implements Parcelable ,Serializable{
    public int id;
    /** 类型用于管理后台 */
    public int type;
    /** 显示称呼 */
    public String des;
    
    /**体验官*/
    @JsonIgnore
    public static final int DESIGNATION_TYPE_EXPERIENCE = 5;
    
    
    /**
     * Public no-argument constructor, which Jackson's default binding needs because the Parcel
     * constructor is protected.
     */
    public Designation() {}

    /**
     * Reads in the order writeToParcel writes: id, type, des.
     */
    protected Designation(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        des = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(des);
    }

    public static final Creator<Designation> CREATOR = new Creator<Designation>() {
        @Override
        public Designation createFromParcel(Parcel in) {
            return new Designation(in);
        }

        @Override
        public Designation[] newArray(int size) {
            return new Designation[size];
        }
    };
}
