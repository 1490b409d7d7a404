/*
 * Private identity data: real name, ID card number, bank card number and bank info. Two checks
 * differ in strength: isValid accepts any single non-empty field, while isStrictValid needs all
 * four. Both Parcel paths use the order realName, idCardNo, bankCardNo, bankInfo.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;

/******************************************************
 * 
 * @ClassName: SecrecyInfo.java
 * @Description: 用户隐私信息
 * 
 ******************************************************/
public class SecrecyInfo implements Serializable, Parcelable {
    private static final long serialVersionUID = 7820779711547980005L;
    public String realName;
    public String idCardNo;
    public String bankCardNo;
    public String bankInfo;
    
    public SecrecyInfo() {}

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    public SecrecyInfo(Parcel in){
        realName=in.readString();
        idCardNo=in.readString();
        bankCardNo=in.readString();
        bankInfo=in.readString();
    }

    /**
     * JsonIgnore stops Jackson from exposing this as a boolean property named valid. The method
     * returns true at the first non-empty field. For example, only bankInfo set gives true, and
     * all four empty gives false.
     */
    @JsonIgnore
    public boolean isValid() {
        if (!StringUtils.isEmpty(realName)) {
            return true;
        }
        if (!StringUtils.isEmpty(idCardNo)) {
            return true;
        }
        if (!StringUtils.isEmpty(bankCardNo)) {
            return true;
        }
        if (!StringUtils.isEmpty(bankInfo)) {
            return true;
        }
        return false;
    }
    
    /**
     * Returns false at the first empty field, so all four must be non-empty. For example, a name
     * and ID set with no bank card number gives false.
     */
    @JsonIgnore
    public boolean isStrictValid() {
        if (StringUtils.isEmpty(realName)) {
            return false;
        }
        if (StringUtils.isEmpty(idCardNo)) {
            return false;
        }
        if (StringUtils.isEmpty(bankCardNo)) {
            return false;
        }
        if (StringUtils.isEmpty(bankInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(idCardNo);
        dest.writeString(bankCardNo);
        dest.writeString(bankInfo);
    }
    
    @Override
    public String toString() {
        // The field order here differs from the Parcel order; it affects only this text.
        StringBuilder sb = new StringBuilder("SecrecyInfo{");
        sb.append("bankCardNo='").append(bankCardNo).append('\'');
        sb.append(", realName='").append(realName).append('\'');
        sb.append(", idCardNo='").append(idCardNo).append('\'');
        sb.append(", bankInfo='").append(bankInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
    public static final Parcelable.Creator<SecrecyInfo> CREATOR = new Parcelable.Creator<SecrecyInfo>() {
        @Override
        public SecrecyInfo createFromParcel(Parcel in) {
            return new SecrecyInfo(in);
        }

        @Override
        public SecrecyInfo[] newArray(int size) {
            return new SecrecyInfo[size];
        }
    };

}
