/*
 * Serializable place record holding name, adcode, district, address and a latitude/longitude pair,
 * each with a getter and a setter.
 */
package com.quarero.newRetail.model;

import java.io.Serializable;

public class HistoryTip implements Serializable {

    private String name;
    private String adcode;
    private String district;
    private String address;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0, not null, and can't be told apart
     * from a real 0.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
