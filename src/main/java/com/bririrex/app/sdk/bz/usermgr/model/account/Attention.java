/*
 * Holds one follow or fan relation entry: a user's public profile fields plus the time the
 * relation was recorded. Instances are built empty, from a user id, by copying a User, or from a
 * Parcel. writeToParcel and the Parcel constructor must keep the same field order. Equality and
 * hashing use only id, while compareTo orders by attentionTime with the newest first, so
 * de-duplication and sorting look at different fields.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/******************************************************
 * 
 * @ClassName: Attention.java
 * @Description: 我的关注,关注出用户信息外多加了个时间
 * 
 ******************************************************/
public class Attention implements Serializable ,Parcelable,Comparable<Attention> {
    private static final long serialVersionUID = -4473658908102766552L;
    public long id;
    /** 关系类型,0:null,1:关注或粉丝,2:所有 */
    public int attentionType = ATTENTION_TYPE_NULL;
    /** 描述 */
    public String des;
    /** 性别 */
    public int sex = 0;
    /*** 昵称 */
    @JsonProperty("name")
    public String nickName;
    /** 头称称号 */
    @JsonProperty("designation")
    public List<Designation> designation;
    /** 头称图片名称-返回地址 */
    public String coverPath;
    /** 关注时间 */
    public long attentionTime;
    
    /**未关注*/
    public static final int ATTENTION_TYPE_NULL = 0;
    /**已关注，或是粉丝*/
    public static final int ATTENTION_TYPE_FOLLOW_OR_FANS = 1;
    /**互为粉丝，或是关注中*/
    public static final int ATTENTION_TYPE_ALL = 2;
    
    public Attention() {
        super();
    }
    
    /**
     * Stamps attentionTime with the current wall-clock millis, so a freshly created entry sorts
     * ahead of older ones under compareTo.
     */
    public Attention(long userId) {
        super();
        this.id = userId;
        this.attentionTime = System.currentTimeMillis();
    }
    
    /**
     * Reads in exactly the order writeToParcel writes: id, type, des, designation list, coverPath,
     * time, nickName, sex. Reordering either side shifts every later field.
     */
    protected Attention(Parcel in) {
        id = in.readLong();
        attentionType = in.readInt();
        des = in.readString();
        designation = in.readArrayList(Designation.class.getClassLoader());
        coverPath = in.readString();
        attentionTime = in.readLong();
        nickName = in.readString();
        sex = in.readInt();
    }
    
    /**
     * With a null User, every profile field keeps its default (id 0, type ATTENTION_TYPE_NULL),
     * but attentionTime is still set to now. The designation list reference is assigned as is, so
     * both objects hold the same list.
     */
    public Attention (User temp){
        if(temp!=null){
            this.id = temp.id;
            this.attentionType = temp.attentionType;
            this.des = temp.des;
            this.sex = temp.sex;
            this.designation = temp.designation;
            this.coverPath = temp.coverPath;
            this.nickName = temp.nickName;
        }
        this.attentionTime = System.currentTimeMillis();
    }
    /**
     * Returns an empty string instead of null, so callers can display the name without a null
     * check.
     */
    public String showNickName() {
        if(nickName == null) {
            return "";
        }
        return nickName;
    }

    @JsonIgnore
    public int getShowDesignationType() {
        // Returns the highest type among the designations, or -1 when the list is null or empty.
        // For example, types 2 and 5 give 5.
        int type = -1;
        if (designation != null) {
            for (Designation display : designation) {
                if (display.type > type) {
                    type = display.type;
                }
            }
        }
        return type;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(attentionType);
        dest.writeString(des);
        // Pairs with readArrayList in the Parcel constructor, which needs the Designation class
        // loader to rebuild the elements.
        dest.writeList(designation);
        dest.writeString(coverPath);
        dest.writeLong(attentionTime);
        dest.writeString(nickName);
        dest.writeInt(sex);
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        Attention that = (Attention) o;
        
        // Two entries with the same id are equal whatever their times or profile fields, matching
        // hashCode, which also uses only id.
        return id == that.id;
    }
    
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves.
        int result = (int) (id ^ (id >>> 32));
        return result;
    }
    
    @Override
    public String toString() {
        return "Attention{" + "id=" + id + ", attentionType=" + attentionType + ", des='" + des + '\'' + ", sex=" + sex + ", designation=" + designation + ", coverPath='" + coverPath + '\'' + ", nickName='"
                + nickName + '\'' + ", attentionTime=" + attentionTime + '}';
    }

    @Override
    public int compareTo(Attention another) {
        // The later attentionTime sorts first. Times 2000 and 1000 give a diff of 1000, which is
        // greater than 0, so this returns -1. Equal times return 0.
        long diff = this.attentionTime - another.attentionTime;
        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<Attention> CREATOR = new Creator<Attention>() {
        @Override
        public Attention createFromParcel(Parcel in) {
            return new Attention(in);
        }
        
        @Override
        public Attention[] newArray(int size) {
            return new Attention[size];
        }
    };
}
