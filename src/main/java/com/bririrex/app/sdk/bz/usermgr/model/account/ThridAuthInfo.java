/*
 * Third-party login profile: platform type, nickname, avatar URL, uid, sex, location and
 * description. Static helpers map between type codes and account-name prefixes. getAuthType and
 * getAuthPre are inverses for the five known platforms; other inputs map to UNKNOWN_AUTH_TYPE or
 * the unknown- prefix. Only five fields travel through a Parcel: location and des are neither
 * written nor read, so they are null after unparceling.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.utils.StringUtils;

public class ThridAuthInfo implements Parcelable {
    /** 未知 */
    public static final int UNKNOWN_AUTH_TYPE = -1;
    /** 微信授权类型 */
    public static final int WECHAT_AUTH_TYPE =1;
    /** 微博授权类型 */
    public static final int WEIBO_AUTH_TYPE  = 2;
    /** facebook */
    public static final int FACEBOOK_AUTH_TYPE = 3;
    /** instagram */
    public static final int INSTAGRAM_AUTH_TYPE = 4;
    /** twitter */
    public static final int TWITTER_AUTH_TYPE = 5;
    
    /** 授权类型 */
    public int authType = WECHAT_AUTH_TYPE;
    /** 第三方昵称 */
    public String nickName;
    /** 第三方头像地址 */
    public String headImgUrl;
    /** 第三方用户标识 */
    public String uid;
    /** 用户性别 */
    public int sex = -1;
    /** 地址 */
    public String location;
    /** 自我描述 */
    public String des;
    
    /**
     * An account name is classified by startsWith on these prefixes, so wechat-abc maps to
     * WECHAT_AUTH_TYPE.
     */
    public static final String WECHAT_AUTH_PRE  = "wechat-";
    public static final String WEIBO_AUTH_PRE  = "weibo-";
    public static final String FACEBOOK_AUTH_PRE = "facebook-";
    public static final String INSTAGRAM_AUTH_PRE = "instagram-";
    public static final String TWITTER_AUTH_PRE = "twitter-";
    /**
     * getAuthPre returns this prefix, but isAuthUserName and getAuthType do not match it. A name
     * such as unknown-x gives false and UNKNOWN_AUTH_TYPE.
     */
    public static final String UNKNOW_AUTH_PRE = "unknown-";
    
    
    /**
     * Returns true when the name starts with any of the five platform prefixes. A null accountId
     * throws NullPointerException here, since there is no empty check as in getAuthType.
     */
    public static Boolean isAuthUserName(String accountId){
        if(accountId.startsWith(WECHAT_AUTH_PRE)){
            return true;
        }
        if(accountId.startsWith(WEIBO_AUTH_PRE)){
            return true;
        }
        if(accountId.startsWith(FACEBOOK_AUTH_PRE)){
            return true;
        }
        if(accountId.startsWith(INSTAGRAM_AUTH_PRE)){
            return true;
        }
        if(accountId.startsWith(TWITTER_AUTH_PRE)){
            return true;
        }
        return false;
    }
    
    /**
     * A name that StringUtils.isEmpty reports as empty gives UNKNOWN_AUTH_TYPE. Otherwise the
     * prefixes are tested in a fixed order and the first match wins. For example, weibo-123 gives
     * 2.
     */
    @JsonIgnore
    public static int getAuthType(String authUserName){
        if(StringUtils.isEmpty(authUserName)){
            return UNKNOWN_AUTH_TYPE;
        }
        if(authUserName.startsWith(WECHAT_AUTH_PRE)){
            return WECHAT_AUTH_TYPE;
        }
        if(authUserName.startsWith(WEIBO_AUTH_PRE)){
            return WEIBO_AUTH_TYPE;
        }
        if(authUserName.startsWith(FACEBOOK_AUTH_PRE)){
            return FACEBOOK_AUTH_TYPE;
        }
        if(authUserName.startsWith(INSTAGRAM_AUTH_PRE)){
            return INSTAGRAM_AUTH_TYPE;
        }
        if(authUserName.startsWith(TWITTER_AUTH_PRE)){
            return TWITTER_AUTH_TYPE;
        }
        return UNKNOWN_AUTH_TYPE;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order authType, nickName, headImgUrl, uid, sex must match createFromParcel below.
        dest.writeInt(authType);
        dest.writeString(nickName);
        dest.writeString(headImgUrl);
        dest.writeString(uid);
        dest.writeInt(sex);
    }

    public static final Parcelable.Creator<ThridAuthInfo> CREATOR = new Parcelable.Creator<ThridAuthInfo>() {
        
        @Override
        public ThridAuthInfo[] newArray(int size) {
            return new ThridAuthInfo[size];
        }
        
        @Override
        public ThridAuthInfo createFromParcel(Parcel in) {
            // Starts from the no-argument constructor and overwrites the five parceled fields in
            // write order, so location and des keep their null defaults.
            ThridAuthInfo thridAuthInfo = new ThridAuthInfo();
            thridAuthInfo.authType = in.readInt();
            thridAuthInfo.nickName = in.readString();
            thridAuthInfo.headImgUrl = in.readString();
            thridAuthInfo.uid = in.readString();
            thridAuthInfo.sex = in.readInt();
            return thridAuthInfo;
        }
    };
    
    @Override
    public String toString() {
        return "ThridAuthInfo [authType=" + authType + ", nickName=" + nickName  
                + ", headImgUrl=" + headImgUrl + ", uid=" + uid + ", sex=" + sex
                + ", location=" + location + ", des=" + des + "]";
    }
    
    /**
     * Maps a type code back to its prefix; for example, 3 gives facebook-. UNKNOWN_AUTH_TYPE and
     * any other unmatched code give unknown-.
     */
    @JsonIgnore
    public static String getAuthPre(int authType){
        switch (authType) {
            case WECHAT_AUTH_TYPE:
                return WECHAT_AUTH_PRE;
            case WEIBO_AUTH_TYPE:
                return WEIBO_AUTH_PRE;
            case FACEBOOK_AUTH_TYPE:
                return FACEBOOK_AUTH_PRE;
            case INSTAGRAM_AUTH_TYPE:
                return INSTAGRAM_AUTH_PRE;
            case TWITTER_AUTH_TYPE:
                return TWITTER_AUTH_PRE;
            default:
                return UNKNOW_AUTH_PRE;
        }
    }
}
