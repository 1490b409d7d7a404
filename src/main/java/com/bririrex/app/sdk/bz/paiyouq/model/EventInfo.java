/*
 * Holds one event from the server: id, type, area code, participant limit and count, end time, an
 * apply flag, participants, a Resfrag with details, and contact text. It parcels through the
 * protected Parcel constructor and writeToParcel in a shared field order. upDate refreshes an
 * instance in place from another one. compareTo orders events by Resfrag status groups 8, 7, 10
 * and 6, then by Resfrag's own ordering when commit dates differ, then by end time. equals and
 * hashCode use only id and end time.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.List;

/**
 * 排友圈 服务器端 活动 内容
 */
public class EventInfo implements Serializable, Parcelable, Comparable<EventInfo> {
    private static final long serialVersionUID = 8720535488602063250L;
    public int type = 1;
    public long id = -1;

    /**
     * Defaults to a local city code that does not carry the HEAD_CODE_CHINA offset.
     */
    public int areaCode = CityCode.SHENZHENG_CITYCODE;

    /**
     * The JSON key is userNum rather than the field name.
     */
    @JsonProperty("userNum")
    public int userLimitNum = 0;
    //已报名人数
    public int hasJoinUser = 0;
    /**
     * 当前活动结束时间
     */
    public long endTime;
    //是否报名该活动
    public int apply;

    public List<User> participateUsers;
    //活动详情
    public Resfrag resfrag;

    public String contactInfo;

    @JsonIgnore
    public boolean isDelete;
    
    /**
     * Starts with an empty Resfrag so that compareTo can read resfrag.status on a freshly built
     * instance.
     */
    public EventInfo() {
        resfrag = new Resfrag();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; isDelete comes back from the 1
     * or 0 int.
     */
    protected EventInfo(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        areaCode = in.readInt();
        userLimitNum = in.readInt();
        hasJoinUser = in.readInt();
        endTime = in.readLong();
        apply = in.readInt();
        resfrag = in.readParcelable(getClass().getClassLoader());
        participateUsers = in.readArrayList(User.class.getClassLoader());
        contactInfo = in.readString();
        isDelete = (in.readInt() == 1) ? true : false;
    }

    /**
     * Copies every field except id, participateUsers and isDelete, and resfrag is shared by
     * reference with the source. A null argument does nothing.
     */
    public void upDate(EventInfo eventInfo) {
        if (eventInfo == null) {
            return;
        }
        this.type = eventInfo.type;
        this.areaCode = eventInfo.areaCode;
        this.userLimitNum = eventInfo.userLimitNum;
        this.hasJoinUser = eventInfo.hasJoinUser;
        this.endTime = eventInfo.endTime;
        this.apply=eventInfo.apply;
        this.resfrag = eventInfo.resfrag;
        this.contactInfo = eventInfo.contactInfo;
    }
    
    @JsonIgnore
    public String getWebLink(){
    	return MessageFormat.format("https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fwww.app-site.example/appweb/active/smAct.html&response_type=code&scope=snsapi_userinfo&state={0}#wechat_redirect", Long.valueOf(id));
    }

    /**
     * Status 8 sorts first, then 7, then 10, then 6, then all others. For example, status 7
     * against 3 gives -1, and 3 against 10 gives 1. Within one group, differing commitDate values
     * defer to Resfrag.compareTo; otherwise the earlier endTime comes first.
     */
    @Override
    public int compareTo(EventInfo another) {
        if(resfrag.status == 8 && another.resfrag.status != 8){
            return -1;
        }else if(another.resfrag.status == 8 && resfrag.status != 8){
            return 1;
        }

        if(resfrag.status == 7 && another.resfrag.status != 7){
            return -1;
        }else if(another.resfrag.status == 7 && resfrag.status != 7){
            return 1;
        }

        if(resfrag.status == 10 && another.resfrag.status != 10){
            return -1;
        }else if(another.resfrag.status == 10 && resfrag.status != 10){
            return 1;
        }

        if(resfrag.status == 6 && another.resfrag.status != 6){
            return -1;
        }else if(another.resfrag.status == 6 && resfrag.status != 6){
            return 1;
        }

        if(resfrag.commitDate != another.resfrag.commitDate){
            return resfrag.compareTo(another.resfrag);
        }

        // Returns the sign of the difference instead of the difference itself, so the long never
        // has to be narrowed to an int result.
        long secondsDiff = endTime - another.endTime;
        if(secondsDiff > 0){
            return 1;
        }else if(secondsDiff < 0){
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor. participateUsers is written with writeList and
     * read back with User's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(areaCode);
        dest.writeInt(userLimitNum);
        dest.writeInt(hasJoinUser);
        dest.writeLong(endTime);
        dest.writeInt(apply);
        dest.writeParcelable(resfrag,0);
        dest.writeList(participateUsers);
        dest.writeString(contactInfo);
        dest.writeInt(isDelete?1:0);
    }

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel source) {
            return new EventInfo(source);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    /**
     * Two events are equal when id and endTime both match; every other field, resfrag included, is
     * ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof EventInfo)) {
            return false;
        }

        EventInfo eventInfo = (EventInfo) o;

        if (id != eventInfo.id)
            return false;
        return endTime == eventInfo.endTime;
    }

    /**
     * Folds id and endTime each into an int and combines them with 31, covering the same two
     * fields that equals checks.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "EventInfo{"+ "type="+type+", id="+ id+", areaCode="+
                areaCode+", userLimitNum="+ userLimitNum+", hasJoinUser="+
                hasJoinUser+", endTime="+ endTime+", participateUsers="+
                participateUsers+", resfrag=" + resfrag+", apply=" + apply+", contactInfo='"+ contactInfo+"', isDelete="+ isDelete+'}';
    }
}
