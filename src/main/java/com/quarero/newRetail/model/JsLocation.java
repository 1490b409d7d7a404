/*
 * Location record that is only set, province through address, and read back only by reflection.
 * Latitude and longitude are Strings, so the caller chooses their format and precision.
 */
package com.quarero.newRetail.model;

public class JsLocation {

    private String province;
    private String city;
    private String cityCode;
    private String adCode;
    private String latitude;
    private String longitude;
    private String address;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
