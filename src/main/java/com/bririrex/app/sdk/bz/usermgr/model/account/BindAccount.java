/*
 * Bound account details: a third-party user id, a phone number and an email. The object can travel
 * as a Parcel or through Java serialization. The three strings are written and read in the same
 * order, and that order must stay matched.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/******************************************************
 * 
 * @ClassName: BindAccount.java
 * @Description: 绑定账号
 * 
 ******************************************************/
public class BindAccount implements Serializable ,Parcelable {
    private static final long serialVersionUID = -4440627249719846045L;
    /** 绑定第三方用户 */
    public String bindUserId;
   /** 绑定电话号码 */
    public String bindPhoneNo;
    /** 绑定邮箱 */
    public String email;
    
    public BindAccount() {
        super();
    }
    
    /**
     * Reads in the order writeToParcel writes: bindUserId, bindPhoneNo, email.
     */
    protected BindAccount(Parcel in) {
        bindUserId = in.readString();
        bindPhoneNo = in.readString();
        email = in.readString();
    }
    /**
     * The Android framework looks up this static CREATOR field to rebuild instances from a Parcel
     * and to allocate typed arrays.
     */
    public static final Creator<BindAccount> CREATOR = new Creator<BindAccount>() {
        @Override
        public BindAccount createFromParcel(Parcel in) {
            return new BindAccount(in);
        }
        
        @Override
        public BindAccount[] newArray(int size) {
            return new BindAccount[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bindUserId);
        dest.writeString(bindPhoneNo);
        dest.writeString(email);
    }

}
