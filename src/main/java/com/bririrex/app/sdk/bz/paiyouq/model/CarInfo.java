/*
 * Holds one vehicle's plate, plate colour type, brand, engine and frame numbers and city text,
 * plus a query status, message and user links that Jackson skips. The getters split the plate into
 * a two-character head and the remainder, and turn empty text fields into "" for display. update
 * copies another instance's fields in place. The same ten fields travel through writeToParcel and
 * CREATOR in the same order, and user and userSet are not parcelled. Equality and hashing key on
 * the engine number first, then the frame number, then id.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;

import java.io.Serializable;
import java.util.Set;

/**
 * 车辆信息
 */
public class CarInfo implements Parcelable, Serializable{
    private static final long serialVersionUID = 5498189643612144457L;
    /**
     * Values for type; a new instance starts as BLUE_PLATE.
     */
    public static final int BLUE_PLATE = 0;
    public static final int YELLOW_PLATE = 1;

    /**
     * Stays -1 until set; equals and hashCode fall back to it only when the engine and frame
     * numbers are both empty.
     */
    public long id = -1;
    //车牌
    public String plate;
    //车牌类别
    public int type = BLUE_PLATE;
    //品牌
    public int brandCode;
    public String brandDes;
    //发动机号
    public String engineNum;
    //车架号
    public String frameNum;
    //车辆所在城市
    public String violationCitys;
    
    //违章查询状态
    @JsonIgnore
    public int status;
    @JsonIgnore
    public String msg;
    @JsonIgnore
    public User user;
    @JsonIgnore
    public Set<User> userSet;


    public CarInfo() {
        super();
    }
    
    /**
     * For "AB1234" this returns "AB". A plate of two characters or fewer yields "", because the
     * test is length > 2.
     */
    @JsonIgnore
    public String getPlateHead() {
        if (StringUtils.isEmpty(plate)) {
            return "";
        }
        if (plate.length() > 2) {
            return plate.substring(0, 2);
        }
        return "";
    }
    
    /**
     * Complements getPlateHead: "AB1234" gives "1234", while a plate of one or two characters is
     * returned whole, so head plus num always rebuilds a non-empty plate.
     */
    @JsonIgnore
    public String getPlateNum() {
        if (StringUtils.isEmpty(plate)) {
            return "";
        }
        if (plate.length() > 2) {
            return plate.substring(2, plate.length());
        }
        return plate;
    }

    /**
     * Returns "" when StringUtils.isEmpty holds for engineNum, otherwise the stored value; the
     * frame and city getters below follow the same rule.
     */
    @JsonIgnore
    public String getShowEngineNum() {
        if (StringUtils.isEmpty(engineNum)) {
            return "";
        }
        return engineNum;
    }

    @JsonIgnore
    public String getShowFrameNum() {
        if (StringUtils.isEmpty(frameNum)) {
            return "";
        }
        return frameNum;
    }
    
    @JsonIgnore
    public String getViolationCitysString() {
    	if (StringUtils.isEmpty(violationCitys)) {
			return "";
		}
    	return violationCitys;
    }
    
    @JsonIgnore
    public int getHandleNum() {
    	return 0;
    }
    
    @JsonIgnore
    public int getUnHandleNum() {
    	return 0;
    }
    
    @JsonIgnore
    public int getUnHandlePoint() {
    	return 0;
    }
    
    @JsonIgnore
    public int getUnHandleFine() {
    	return 0;
    }
    
    /**
     * Status 0 or 1, or any negative value, counts as valid; 2 and above is invalid.
     */
    @JsonIgnore
    public boolean isInfoValid() {
        return this.status <= 1 ? true : false;
    }

    /**
     * Copies every field except userSet, and user is shared by reference rather than copied. A
     * null argument leaves this instance unchanged.
     */
    @JsonIgnore
    public void update(CarInfo carInfo) {
        if (carInfo == null) {
            return;
        }
        this.id = carInfo.id;
        this.plate = carInfo.plate;
        this.type = carInfo.type;
        this.brandCode = carInfo.brandCode;
        this.brandDes = carInfo.brandDes;
        this.user = carInfo.user;
        this.engineNum = carInfo.engineNum;
        this.frameNum = carInfo.frameNum;
        this.violationCitys = carInfo.violationCitys;
        this.status = carInfo.status;
        this.msg = carInfo.msg;
    }

    private String removeNewline(String value) {
        if (!StringUtils.isEmpty(value)) {
            int first = 0;
            int last = value.length() - 1;
            while((value.charAt(last) == '\r' || value.charAt(last) == '\n' || value.charAt(last) == ' ') && last > 0)
                last--;
            while((value.charAt(first) == '\r' || value.charAt(first) == '\n' || value.charAt(first) == ' ') && last > first)
                first++;
            value = value.substring(first, last + 1);
        }
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in createFromParcel exactly, so a new field has to be
     * added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(plate);
        dest.writeInt(type);
        dest.writeInt(brandCode);
        dest.writeString(brandDes);
        dest.writeString(engineNum);
        dest.writeString(frameNum);
        dest.writeString(violationCitys);
        dest.writeInt(status);
        dest.writeString(msg);
    }

    public static final Parcelable.Creator<CarInfo> CREATOR = new Parcelable.Creator<CarInfo>() {
        @Override
        public CarInfo createFromParcel(Parcel source) {
            CarInfo carInfo = new CarInfo();
            carInfo.id = source.readLong();
            carInfo.plate = source.readString();
            carInfo.type = source.readInt();
            carInfo.brandCode = source.readInt();
            carInfo.brandDes = source.readString();
            carInfo.engineNum = source.readString();
            carInfo.frameNum = source.readString();
            carInfo.violationCitys = source.readString();
            carInfo.status = source.readInt();
            carInfo.msg = source.readString();
            return carInfo;
        }

        @Override
        public CarInfo[] newArray(int size) {
            return new CarInfo[size];
        }
    };

    /**
     * If this engine number is present, the two objects match only on equal engine numbers.
     * Otherwise the frame number decides, and id decides only when both fields are empty on both
     * sides. For example, engine "" and frame "F1" equals another with engine "" and frame "F1",
     * whatever their ids.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if(!(o instanceof CarInfo)){
            return false;
        }
        CarInfo that = (CarInfo)o;
        if (StringUtils.isEmpty(this.engineNum)) {
            if (!StringUtils.isEmpty(that.engineNum))
                return false;

            if (StringUtils.isEmpty(this.frameNum)) {
                if(!StringUtils.isEmpty(that.frameNum))
                    return false;
                return this.id == that.id;
            }

            else {
                if (StringUtils.isEmpty(that.frameNum))
                    return false;
                if (!this.frameNum.equals(that.frameNum))
                    return false;
                return true;
            }
        }
        else {
            if (StringUtils.isEmpty(that.engineNum))
                return false;
            if (!this.engineNum.equals(that.engineNum))
                return false;
            return true;
        }
    }

    /**
     * Follows the same priority as equals so that equal objects hash alike: the engine number,
     * else the frame number, else id.
     */
    @Override
    public int hashCode() {
        if (!StringUtils.isEmpty(engineNum)) {
            return engineNum.hashCode();
        }
        if (!StringUtils.isEmpty(frameNum)) {
            return frameNum.hashCode();
        }
        // Folds the long into an int by XORing its high and low halves; the default id -1 gives
        // 0xFFFFFFFF00000000, which casts to 0.
        int result = (int)(id ^ (id >>> 32));
        return result;
    }
}
