/*
 * Holds one user account and lets it be carried three ways: as JSON through Jackson annotations,
 * by Java serialization, and as an Android Parcel. Only a subset of fields goes into a Parcel, and
 * the Parcel constructor and writeToParcel must handle that subset in the same order. The display
 * helpers mask or pass through names by asking AppLib's userMgr for the current logged-in user, so
 * their result depends on shared login state. The three identity checks are equals (login name,
 * phone, email and id), simpleEquals (id only) and hashCode (the three strings).
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 用户模型
 */
public class User implements Serializable, Parcelable {

    /**
     * Java deserialization rejects a stream written with a different serialVersionUID, so changing
     * it makes stored User objects unreadable.
     */
    private static final long serialVersionUID = -4561871293612344333L;

    /**
     * Codes stored in sex; a new User starts at SEX_UNKNOW (0).
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int SEX_UNKNOW = 0;

    /**
     * Codes stored in status, which starts at USER_HEALTH (0).
     */
    public static final int USER_HEALTH = 0;
    /**锁定*/
    public static final int  USER_LOCKED = 1;
    /**删除*/
    public static final int  USER_DEL = 2;
    /**未激活*/
    public static final int  USER_UNACTIVATED = 3;
    /**禁言*/
    public static final int  USER_BANNED_TO_POST = 4;
    
    
    /**
     * File name prefixes used under StorageMgr.CACHE_PATH_COVER; the cover and background files
     * share that directory and differ only by prefix.
     */
    public static final String COVER_HEAD = "user_";
    public static final String COVER_BG = "bg_";
    //绑定表使用的服务器
    public static final int APP_SVR = 1;
    public static final int DDP_HOMEPAGE_SVR = 2;
    
    /**上次session刷新数据时间*/
    @JsonIgnore
    public long lastSessionRefreshData;
    /**
     * 生成用于用户目录的文件前缀flag
     * @return
     */
    @JsonIgnore
    public String getFlag() {
        // String concatenation turns a null loginName into the text "null", so every user without
        // a login name gets the same flag and therefore the same cache file names.
        return MD5Utils.Md5(loginName + "");
    }

    /**
     * 本地ddp默认封面存放的路径
     * @return
     */
    @JsonIgnore
    public String getLocalDftCoverPath() {
        // The result is the cover cache directory, then "user_", then the MD5 flag, then ".jpg";
        // getLocalBgPath differs only in using "bg_".
        return StorageMgr.CACHE_PATH_COVER + COVER_HEAD + getFlag() + ".jpg";
    }

    /**
     * ddp 背景墙默认存放路径
     *
     * @return
     */
    @JsonIgnore
    public String getLocalBgPath() {
        return StorageMgr.CACHE_PATH_COVER + COVER_BG + getFlag() + ".jpg";
    }

    /**
     * 过滤用户昵称和登录名称，各取前20个字符
     * @return
     */
    @JsonIgnore
    public String getUserNameForFile() {
        // Both halves go through the display rules first, so another user's third-party login name
        // arrives here already masked, and each half is passed to stringFilter with a limit of 20.
        return StringUtils.stringFilter(getShowNickName(), 20) + "_"
                + StringUtils.stringFilter(getShowLoginName(), 20);
    }

    /**
     * No-argument constructor used by Jackson and by callers building a user field by field.
     */
    public User() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side must
     * be added at the same position on the other, or every later read is misaligned. Fields not
     * read here, such as isLogon, roles, status and uid, keep their initializer defaults.
     */
    protected User(Parcel in) {
        id = in.readLong();
        loginName = in.readString();
        nickName = in.readString();
        des = in.readString();
        plainPassword = in.readString();
        password = in.readString();
        phoneNo = in.readString();
        email = in.readString();
        location = in.readString();
        sex = in.readInt();
        vcode = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing
        // designation list stays null after the round trip.
        designation = in.createTypedArrayList(Designation.CREATOR);
        registerDate = in.readLong();
        coverPath = in.readString();
        backgroundPath = in.readString();
        localBackGroundPath = in.readString();
        localCoverPath = in.readString();
        points = in.readInt();
        fromWhere = in.readInt();
        followNum = in.readInt();
        inviteNum = in.readInt();
        attentionType = in.readInt();
        temporaryContact = in.readString();
        cloudName = in.readString();
        cloudPassword = in.readString();
        // A null written by writeParcelable reads back as null, replacing the default instance the
        // field initializer created.
        secrecyInfo = in.readParcelable(SecrecyInfo.class.getClassLoader());
        bindAccount = in.readParcelable(BindAccount.class.getClassLoader());
        grade = in.readParcelable(GradeInfo.class.getClassLoader());
    }

    /**
     * Android rebuilds User objects from a Parcel through this static CREATOR.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * 获取用户昵称，<br/>
     * 昵称与登录名相同时，显示登录名；
     * @return
     */
    @JsonIgnore
    public String getShowNickName() {
        // An empty nickname gives "" and does not fall back to the login name.
        if (StringUtils.isEmpty(nickName)) {
            return "";
        }
        // When the nickname equals the login name, the login name's masking rules apply instead.
        if (nickName.equals(loginName)) {
            return getShowLoginName();
        }

        User logUser = AppLib.getInstance().userMgr.getUser();
        if(logUser != null && logUser.isLogon && logUser.simpleEquals(this)){
            return nickName;
        }

        return nickName;
    }



    /**
     * 获取或显示登录名，用于第三方认证用户更换登录名display自定义第三方标识<br/>
     * 如果是第三方登录用户并且登录名显示不全，则显示为：认证类型前缀和3个字符 + "...."<br/>
     * @return
     */
    @JsonIgnore
    public String getShowLoginName() {
        // An empty login name gives "".
        if (StringUtils.isEmpty(loginName)) {
            return "";
        }

        // The logged-in user's own login name is shown in full; the match is on loginName text,
        // while isPhoneSelfLogon matches on id.
        User logUser = AppLib.getInstance().userMgr.getUser();
        if(logUser != null && logUser.isLogon && loginName.equals(logUser.loginName)){
            return loginName;
        }

        // For third-party login names, only the auth prefix and a few characters are kept.
        if(ThridAuthInfo.isAuthUserName(loginName)) {
            int type = ThridAuthInfo.getAuthType(loginName);
            String prefix = ThridAuthInfo.getAuthPre(type);
            if(loginName.contains(prefix)){
                int maxLen = 0;
                int minLen = 3;
                // Example: with a 4-character prefix and a 12-character login name, 8 is greater
                // than 3, so the first 7 characters plus "...." are returned; with a 6-character
                // name the remainder is 2, and the code falls through to prefix plus "....".
                if((maxLen=loginName.length()-prefix.length())>minLen){
                    return loginName.substring(0, prefix.length()+minLen) + "....";
                }
            }else{
                // When the prefix is absent, the mismatch is logged and the code still returns the
                // prefix plus "....".
                VLog.e("User", loginName+" "+authType+" pre and type unmatched.");
            }

            //兜底方案，用户直接显示类型前缀
            return prefix+"....";
        }

        return loginName;
    }

    /**
     * 是否注册topvdn
     * @return
     */
    @JsonIgnore
    public boolean isRegisterTopvdn(){
        // The literal text "null" counts as unregistered, just as an empty name does.
        return !StringUtils.isEmpty(cloudName) && !"null".equals(cloudName);
    }

    @JsonIgnore
    public int getShowDesignationType() {
        // Starts at -1, so a null or empty list gives -1; otherwise it returns the highest type,
        // for example 3 from types 1, 3 and 2.
        int type = -1;
        if(designation != null) {
            for (Designation d : designation) {
                if (d.type > type) {
                    type = d.type;
                }
            }
        }
        return type;
    }

    @JsonIgnore
    public String getTemporaryContact() {
        // Checks sources in a fixed order: explicit temporary contact, then own phone number, then
        // the bound phone number, then "".
        if(!StringUtils.isEmpty(temporaryContact)){
            return temporaryContact;
        }
        if(!StringUtils.isEmpty(phoneNo)){
            return phoneNo;
        }
        if(bindAccount != null && !StringUtils.isEmpty(bindAccount.bindPhoneNo)){
            return bindAccount.bindPhoneNo;
        }
        return "";
    }

    @JsonIgnore
    public boolean isPhoneSelfLogon(){
        // Matches the logged-in user by id alone, through simpleEquals.
        User logUser = AppLib.getInstance().userMgr.getUser();
        return logUser != null && logUser.isLogon && simpleEquals(logUser);
    }


    @Override
    public int hashCode() {
        // id is left out, so users that differ only by id share a hash; a null string adds 0, the
        // same as an empty string's hashCode.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loginName == null) ? 0 : loginName.hashCode());
        result = prime * result + ((phoneNo == null) ? 0 : phoneNo.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        return result;
    }

    /**是本人，比较登录名、电话、邮箱和id*/
    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null)
            return false;
        if (getClass() != object.getClass())
            return false;
        User other = (User) object;
        // The same pattern holds for each string field: both empty matches, only one empty fails,
        // and otherwise the values must be exactly equal.
        if (StringUtils.isEmpty(loginName)) {
            if (!StringUtils.isEmpty(other.loginName))
                return false;
        } else if (StringUtils.isEmpty(other.loginName))
            return false;
        else if (!loginName.equals(other.loginName))
            return false;
        if (StringUtils.isEmpty(phoneNo)) {
            if (!StringUtils.isEmpty(other.phoneNo))
                return false;
        } else if (StringUtils.isEmpty(other.phoneNo))
            return false;
        else if (!phoneNo.equals(other.phoneNo))
            return false;
        if (StringUtils.isEmpty(email)) {
            if (!StringUtils.isEmpty(other.email))
                return false;
        } else if (StringUtils.isEmpty(other.email))
            return false;
        else if (!email.equals(other.email))
            return false;
        
        // The ids must also match, so two records with identical login name, phone and email but
        // different ids are not equal.
        if(id != other.id)
        	return false;
        
        return true;
    }

    /**
     * Identity by id only: two users still at the default id 0 count as the same person here, even
     * if every other field differs.
     */
    public boolean simpleEquals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (getClass() != other.getClass())
            return false;
        User otherUser = (User) other;
        if(this.id != otherUser.id)
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out plainPassword, cloudName, cloudPassword, bindAccount,
        // grade and secrecyInfo.
        return "User{" + "id=" + id + ", loginName='" + loginName + '\'' + ", nickName='" + nickName
                + '\'' + ", des='" + des + "''" + ", password='" + password + '\'' + ", roles="
                + roles + ", phoneNo='" + phoneNo + '\'' + ", email='" + email + '\''
                + ", location='" + location + '\'' + ", friends=" + friends + ", sex=" + sex
                + ", groups=" + groups + ", isLogon=" + isLogon + ", isManualLogout="
                + isManualLogout + ", vcode='" + vcode + '\'' + ", designation=" + designation
                + ", registerDate=" + registerDate + ", lastLoginDate=" + lastLoginDate
                + ", coverPath='" + coverPath + '\'' + ", uid='" + uid + '\'' + ", authType="
                + authType + ", localCoverPath='" + localCoverPath + '\''  + ", isSvrDirty="
                + isSvrDirty + ", points=" + points  + ", point=" + point + ", sessionOutNum=" + sessionOutNum 
                + ", language='" + language + '\'' + ", fromWhere=" + fromWhere + ", followNum=" + followNum
                + ", inviteNum=" + inviteNum + ", followList=" + followList + ", fansList="
                + fansList + ", attentionType=" + attentionType + ", status=" + status
                + ", lockTime=" + lockTime + ", temporaryContact='" + temporaryContact + '\''
                + '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the reads in User(Parcel).
        dest.writeLong(id);
        dest.writeString(loginName);
        dest.writeString(nickName);
        dest.writeString(des);
        dest.writeString(plainPassword);
        dest.writeString(password);
        dest.writeString(phoneNo);
        dest.writeString(email);
        dest.writeString(location);
        dest.writeInt(sex);
        dest.writeString(vcode);
        dest.writeTypedList(designation);
        dest.writeLong(registerDate);
        dest.writeString(coverPath);
        dest.writeString(backgroundPath);
        dest.writeString(localBackGroundPath);
        dest.writeString(localCoverPath);
        dest.writeInt(points);
        dest.writeInt(fromWhere);
        dest.writeInt(followNum);
        dest.writeInt(inviteNum);
        dest.writeInt(attentionType);
        dest.writeString(temporaryContact);
        dest.writeString(cloudName);
        dest.writeString(cloudPassword);
        // flags are passed through so the nested objects follow the same write mode.
        dest.writeParcelable(this.secrecyInfo, flags);
        dest.writeParcelable(this.bindAccount, flags);
        dest.writeParcelable(this.grade,flags);
    }


    /**
     * 0 until assigned; it is the only key for simpleEquals and one of the keys for equals.
     */
    public long id;
    /** 登录名 */
    @JsonProperty("loginName")
    public String loginName;
    /** 昵称 */
    @JsonProperty("name")
    public String nickName;
    /** 简介 */
    public String des = "";
    /**
     * 明文密码
     */
    @JsonProperty("plainPassword")
    public String plainPassword;
    /**
     * 密码
     */
    @JsonIgnore
    @Deprecated
    public String password;
    /** 电话 */
    @JsonProperty("phoneNo")
    public String phoneNo;
    /** 邮箱 */
    @JsonProperty("email")
    public String email;
    /** 地区 */
    @JsonProperty("location")
    public String location = "";

    /** 好友 */
    @JsonProperty("friends")
    public Set<User> friends = new HashSet<>();

    /** 性别 */
    @JsonProperty("sex")
    public int sex = SEX_UNKNOW;
    /** 用户拥有的角色 */
    public Set<Role> roles = new HashSet<>();
    /**用户分组信息*/
    @JsonProperty("groups")
    public Set<Group> groups = new HashSet<Group>();

    /** 是否已经登录 */
    @JsonIgnore
    public boolean isLogon = false;

    /**用户是否主动注销*/
    @JsonIgnore
    public boolean isManualLogout = false;

    @JsonProperty("vcode")
    public String vcode = "";

    /**
     * Has no initializer, so it may be null; getShowDesignationType checks for that.
     */
    @JsonProperty("designation")
    public List<Designation> designation;
    /** 注册时间 */
    public long registerDate = 0;

    /** 最后登录时间 */
    public long lastLoginDate = 0;

    /** 封面 */
    public String coverPath = "";

    /**用户和服务绑定时的id*/
    @JsonIgnore
    public String uid = "";

    @JsonIgnore
    public int authType = -1;//-1:没有绑定

    //封面本地路径
    @JsonIgnore
    public String localCoverPath = "";

    /**ddp服务端背景路径*/
    @JsonProperty("backgroundPath")
    public String backgroundPath;

    /**ddp背景本地路径*/
    @JsonIgnore
    public String localBackGroundPath;

    /** 服务器数据是否脏了*/
    @JsonIgnore
    public boolean isSvrDirty = false;

    @JsonIgnore
    public int couponNum;

    /** 积分*/
    public int points = 0;
    /** 累计登录天数 */
    public int loginDays;

    /**
     * Mapped from the JSON key "pointsObj" and separate from the int points; it is not written to
     * a Parcel.
     */
    @JsonProperty("pointsObj")
    public Points point;

    //session过期数
    @JsonIgnore
    public int sessionOutNum = 0;

    /**用户返回语言类型*/
    public String language;

    /**用户信息来自哪里*/
    public int fromWhere = 1;

    //关注数
    @JsonIgnore
    public int followNum;

    /**
     * Excluded from JSON and not parceled, so it is lost when a User crosses a Parcel.
     */
    @JsonIgnore
    public long serverUserId;

    @JsonIgnore
    public int inviteNum;

    //第三方认证信息
    @JsonIgnore
    public List<Integer> thirdAuthInfos = new ArrayList<>();

    /**关注列表*/
    @JsonIgnore
    public List<Attention> followList = new ArrayList<>();

    /**粉丝列表*/
    @JsonIgnore
    public List<Attention> fansList = new ArrayList<>();

    /**关注枚举状态，粉丝，好友*/
    public int attentionType = 0;

    /**用户信息保密设置*/
    @JsonIgnore
    public SecrecyInfo secrecyInfo = new SecrecyInfo();


    /**绑定账号表*/
    @JsonProperty("bindAccount")
    public BindAccount bindAccount = new BindAccount();

    /**账号等级相关*/
    @JsonProperty("grade")
    public GradeInfo grade = new GradeInfo();

    /**
     * Holds one of the USER_ codes; neither status nor lockTime is parceled, so a parceled copy
     * returns to USER_HEALTH and 0.
     */
    public int status = USER_HEALTH;
    public long lockTime;

    /**
     * 临时联系方式
     */
    @JsonProperty("temporaryContact")
    public String temporaryContact;

    /**云平台账号*/
    public String cloudName;
    /**
     * cloudName and cloudPassword have no Jackson annotation and are mapped by field name; both
     * are parceled, and only cloudName is checked by isRegisterTopvdn.
     */
    public String cloudPassword;
}
