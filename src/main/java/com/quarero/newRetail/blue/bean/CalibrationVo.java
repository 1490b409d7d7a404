/*
 * Mutable bean carrying one device's calibration upload: device type, device number, vehicle model
 * code, upload status and a list of calibration integers. Every field starts null until its setter
 * runs.
 */
package com.quarero.newRetail.blue.bean;

import java.util.List;

public class CalibrationVo {

    /**
     * 设备类型
     */
    private String deviceType;

    /**
     * 设备编号
     */
    private String deviceNo;

    /**
     * 车型代码
     */
    private String vehicleModelCode;

    /**
     * 上传状态
     */
    private Integer uploadStatus;

    /**
     * Stored and returned by reference, so changes made through the getter's list alter this
     * object's contents.
     */
    private List<Integer> calibrations;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getVehicleModelCode() {
        return vehicleModelCode;
    }

    public void setVehicleModelCode(String vehicleModelCode) {
        this.vehicleModelCode = vehicleModelCode;
    }

    /**
     * Boxed and null until set; unboxing it into an int before setUploadStatus runs throws
     * NullPointerException.
     */
    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public List<Integer> getCalibrations() {
        return calibrations;
    }

    public void setCalibrations(List<Integer> calibrations) {
        this.calibrations = calibrations;
    }
}
