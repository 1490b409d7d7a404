/*
 * Snapshot of the user and the car. Every field has a setter and none has a getter, so values
 * leave the object only through reflection, as when it is turned into JSON. The nested
 * defaultVehicle goes out with its own fields.
 */
package com.quarero.newRetail.model;

public class JSUserInfo {

    private String mobile;
    private String userCode;
    private String userName;
    private String no;
    private String userId;
    private String userType;
    private String token;
    private String refreshToken;
    private String vin;
    /**
     * An int, so an unset brandId reads as 0, not null.
     */
    private int brandId;
    private String brandName;
    private String brandNo;
    private String series_no;
    /**
     * Only the reference is kept, so later changes to that VehicleInfo show up here too.
     */
    private VehicleInfo defaultVehicle;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandNo(String brandNo) {
        this.brandNo = brandNo;
    }

    public void setSeries_no(String series_no) {
        this.series_no = series_no;
    }

    public void setDefaultVehicle(VehicleInfo defaultVehicle) {
        this.defaultVehicle = defaultVehicle;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
