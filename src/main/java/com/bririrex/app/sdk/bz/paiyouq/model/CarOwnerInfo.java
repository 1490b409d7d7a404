/*
 * Holds an owner's personal and licence data, the server paths of the driving-licence and
 * major-violation photos, an OwnerCarPlate, and local cache paths that Jackson skips. Each
 * getLocal* getter derives its cache path from the file name of the matching server path.
 * getNewLocalPhotoPath names a fresh timestamped photo file for one of four photo kinds. Parceling
 * writes id, then twenty strings, then the nested plate, and CREATOR reads them back in that
 * order. clone makes a copy whose nested OwnerCarPlate is cloned as well.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.MD5Utils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;

public class CarOwnerInfo implements Parcelable, Serializable, Cloneable{
    private static final long serialVersionUID = -7171435417887184818L;

    /**
     * -1 until the object has been assigned an id.
     */
    public long id = -1;

    //车主姓名
    public String ownerName;
    //车主手机
    public String ownerPhone;
    //驾驶证号
    public String driverLicenceCard;
    //车主身份证号
    public String ownerCard;
    //驾驶证档案编号
    public String driverLicenceFileNum;
    public String filePhone;
    //车辆注册号
    public String carRegisterNum;
    public String driverBarCode;
    //车辆行驶证副本编号
    public String driveBarCodeFileNum;
    //车辆信息
    public OwnerCarPlate carInfo;
    //车辆行驶证正本地址
    public String drivingLicensePath;
    //车辆行驶证副本地址
    public String drivingSecondLicensePath;

    /**
     * Server paths of the two major-violation photos; the local counterparts below are derived
     * from them.
     */
    public String majorViolationPath;
    public String majorSecondViolationPath;

    //验证码长度
    public String verifyCodeLen;

    //车架号
    public String frameNum;
    //发动机号
    public String engineNum;

    //车辆行驶证正本本地路径
    @JsonIgnore
    public String localDrivingLicensePath;
    //车辆行驶证副本本地路径
    @JsonIgnore
    public String localDrivingSecondLicensePath;
    @JsonIgnore
    public String localMajorViolationPath;
    @JsonIgnore
    public String localMajorSecondViolationPath;


    /**
     * File-name prefixes that getNewLocalPhotoPath uses for photo types 1 to 4, in that order.
     */
    public final static String DRIVING_POSITIVE_HEAD = "driving_positive_";
    public final static String DRIVING_VERSO_HEAD = "driving_verso_";
    public final static String MAJOR_POSITIVE_HEAD = "major_positive_";
    public final static String MAJOR_VERSO_HEAD = "major_verso_";

    public CarOwnerInfo() {
        super();
    }

    public void setOwnerCarPlate(OwnerCarPlate carInfo){
        this.carInfo = carInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order, including the four local paths, must mirror createFromParcel. The nested plate
     * goes last through writeParcelable with no flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(ownerName);
        dest.writeString(ownerPhone);
        dest.writeString(driverLicenceCard);
        dest.writeString(ownerCard);
        dest.writeString(driverLicenceFileNum);
        dest.writeString(filePhone);
        dest.writeString(carRegisterNum);
        dest.writeString(driverBarCode);
        dest.writeString(driveBarCodeFileNum);
        dest.writeString(drivingLicensePath);
        dest.writeString(drivingSecondLicensePath);
        dest.writeString(majorViolationPath);
        dest.writeString(majorSecondViolationPath);
        dest.writeString(verifyCodeLen);
        dest.writeString(frameNum);
        dest.writeString(engineNum);

        dest.writeString(localDrivingLicensePath);
        dest.writeString(localDrivingSecondLicensePath);
        dest.writeString(localMajorViolationPath);
        dest.writeString(localMajorSecondViolationPath);

        dest.writeParcelable(carInfo,0);
    }

    public static final Creator<CarOwnerInfo> CREATOR = new Creator<CarOwnerInfo>() {
        @Override
        public CarOwnerInfo createFromParcel(Parcel source) {
            CarOwnerInfo carInfo = new CarOwnerInfo();
            carInfo.id = source.readLong();
            carInfo.ownerName = source.readString();
            carInfo.ownerPhone = source.readString();
            carInfo.driverLicenceCard = source.readString();
            carInfo.ownerCard = source.readString();
            carInfo.driverLicenceFileNum = source.readString();
            carInfo.filePhone = source.readString();
            carInfo.carRegisterNum = source.readString();
            carInfo.driverBarCode = source.readString();
            carInfo.driveBarCodeFileNum = source.readString();
            carInfo.drivingLicensePath = source.readString();
            carInfo.drivingSecondLicensePath = source.readString();
            carInfo.majorViolationPath = source.readString();
            carInfo.majorSecondViolationPath = source.readString();
            carInfo.verifyCodeLen = source.readString();
            carInfo.frameNum = source.readString();
            carInfo.engineNum = source.readString();

            carInfo.localDrivingLicensePath = source.readString();
            carInfo.localDrivingSecondLicensePath = source.readString();
            carInfo.localMajorViolationPath = source.readString();
            carInfo.localMajorSecondViolationPath = source.readString();

            // Reads the nested plate with this Creator's class loader. It must stay the final read
            // to match the writeParcelable call at the end of writeToParcel.
            carInfo.carInfo = source.readParcelable(getClass().getClassLoader());
            return carInfo;
        }

        @Override
        public CarOwnerInfo[] newArray(int size) {
            return new CarOwnerInfo[size];
        }
    };

    /**
     * A non-empty driving-licence number on this side must match; when it is empty, it is not
     * compared. The licence barcode file number is then required: if it is empty here, the result
     * is false even against an identical copy, although this == o still returns true first.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        CarOwnerInfo that = (CarOwnerInfo) o;

        if(!StringUtils.isEmpty(driverLicenceCard)) {
            // 驾驶证号
            if (!driverLicenceCard.equals(that.driverLicenceCard)){
                return false;
            }
        }

        //车辆行驶证副本编号，为空时不相等
        if(StringUtils.isEmpty(driveBarCodeFileNum) || !driveBarCodeFileNum.equals(that.driveBarCodeFileNum)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the two fields that equals compares, using the usual multiplier 31.
     */
    @Override
    public int hashCode() {
        int result = driverLicenceCard.hashCode();
        result = 31 * result + driveBarCodeFileNum.hashCode();
        return result;
    }

    /**
     * Rebuilds the path on every call from the server path's file name under
     * StorageMgr.CACHE_PATH_OWNER, stores it in the field and returns it. When there is no server
     * path it returns null and leaves the field as it was. The three getters below work the same
     * way for their own photos.
     */
    public String getLocalDrivingLicensePath(){
        if(StringUtils.isEmpty(drivingLicensePath)){
            return null;
        }
        localDrivingLicensePath = StorageMgr.CACHE_PATH_OWNER + FileUtils.getFileName(drivingLicensePath);
        return localDrivingLicensePath;
    }
    public String getLocalDrivingSecondLicensePath(){
        if(StringUtils.isEmpty(drivingSecondLicensePath)){
            return null;
        }
        localDrivingSecondLicensePath = StorageMgr.CACHE_PATH_OWNER + FileUtils.getFileName(drivingSecondLicensePath);
        return localDrivingSecondLicensePath;
    }

    public String getLocalMajorViolationPath(){
        if(StringUtils.isEmpty(majorViolationPath)){
            return null;
        }
        localMajorViolationPath = StorageMgr.CACHE_PATH_OWNER + FileUtils.getFileName(majorViolationPath);
        return localMajorViolationPath;
    }

    public String getLocalMajorSecondViolationPath(){
        if(StringUtils.isEmpty(majorSecondViolationPath)){
            return null;
        }
        localMajorSecondViolationPath = StorageMgr.CACHE_PATH_OWNER + FileUtils.getFileName(majorSecondViolationPath);
        return localMajorSecondViolationPath;
    }

    /**
     * Types 1 to 4 choose DRIVING_POSITIVE_HEAD, DRIVING_VERSO_HEAD, MAJOR_POSITIVE_HEAD and
     * MAJOR_VERSO_HEAD, and any other value falls back to DRIVING_POSITIVE_HEAD. For example, type
     * 3 at 1000 ms gives CACHE_PATH_OWNER + "major_positive_1000.jpg". Calls made in different
     * milliseconds therefore get different names.
     */
    public String getNewLocalPhotoPath(int type){

        if(type == 1){
            return StorageMgr.CACHE_PATH_OWNER + DRIVING_POSITIVE_HEAD + System.currentTimeMillis() + ".jpg";
        }if(type == 2){
            return StorageMgr.CACHE_PATH_OWNER + DRIVING_VERSO_HEAD + System.currentTimeMillis() + ".jpg";
        }if(type == 3){
            return StorageMgr.CACHE_PATH_OWNER + MAJOR_POSITIVE_HEAD + System.currentTimeMillis() + ".jpg";
        }if(type == 4){
            return StorageMgr.CACHE_PATH_OWNER + MAJOR_VERSO_HEAD + System.currentTimeMillis() + ".jpg";
        }

        return StorageMgr.CACHE_PATH_OWNER + DRIVING_POSITIVE_HEAD + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The + "" turns a null owner name into the text "null" before it is hashed, so null is never
     * passed to MD5Utils.Md5.
     */
    @JsonIgnore
    public String getFlag() {
        return MD5Utils.Md5(ownerName + "");
    }

    /**
     * Object.clone copies every field shallowly, then the nested plate is cloned so the copy does
     * not share it. If cloning throws, the error is logged and this same instance is returned
     * instead of a copy.
     */
    @Override
    public CarOwnerInfo clone() {
        CarOwnerInfo info = null;
        try {
            info = (CarOwnerInfo)super.clone();
            if(info != null && this.carInfo != null) {
                info.carInfo = this.carInfo.clone();
            }
        } catch (Exception e) {
            VLog.e("CarOwnerInfo.clone()",e);
        }

        return info==null?this:info;
    }
}
