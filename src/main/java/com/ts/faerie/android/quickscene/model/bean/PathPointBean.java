/*
 * Describes one path point, with address, coordinates, name, tags and phone, as Gson reads it from
 * JSON, each field bound to its key by @SerializedName. Coordinates and distance are Strings,
 * while the two speed fields are ints. getJsonStr turns the object back into JSON through GsonUtil
 * and can URL-encode the result so it can be placed in a query string.
 */
package com.ts.faerie.android.quickscene.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ts.faerie.android.quickscene.utils.GsonUtil;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * bean published by path point.
 */
public class PathPointBean implements Serializable {
    @SerializedName("address")
    private String mAddress;

    @SerializedName("distance")
    private String mDistance;

    @SerializedName("highSpeedFree")
    private int mHighSpeedFree;

    /**
     * Coordinates are kept as text, with separate view variants. Nothing here parses or checks
     * them, so a non-numeric value passes through unchanged.
     */
    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("latitudeView")
    private String mLatitudeView;

    @SerializedName("longitude")
    private String mLongitude;

    @SerializedName("longitudeView")
    private String mLongitudeView;

    @SerializedName("lowSpeedFree")
    private int mLowSpeedFree;

    @SerializedName("name")
    private String mName;

    /**
     * The key is matched exactly as written, so spelling it differently would leave this field
     * null.
     */
    @SerializedName("officalTags")
    private String mOfficalTags;

    @SerializedName("phoneNumber")
    private String mPhoneNumber;

    @SerializedName("poiSubTag")
    private String mPoiSubTag;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public int getHighSpeedFree() {
        return mHighSpeedFree;
    }

    public void setHighSpeedFree(int highSpeedFree) {
        mHighSpeedFree = highSpeedFree;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLatitudeView() {
        return mLatitudeView;
    }

    public void setLatitudeView(String latitudeView) {
        mLatitudeView = latitudeView;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getLongitudeView() {
        return mLongitudeView;
    }

    public void setLongitudeView(String longitudeView) {
        mLongitudeView = longitudeView;
    }

    public int getLowSpeedFree() {
        return mLowSpeedFree;
    }

    public void setLowSpeedFree(int lowSpeedFree) {
        mLowSpeedFree = lowSpeedFree;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getOfficalTags() {
        return mOfficalTags;
    }

    public void setOfficalTags(String officalTags) {
        mOfficalTags = officalTags;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPoiSubTag() {
        return mPoiSubTag;
    }

    public void setPoiSubTag(String poiSubTag) {
        mPoiSubTag = poiSubTag;
    }

    /**
     * return json str, URL-encoded if requested.
     * return null if encoding fails.
     */
    public String getJsonStr(boolean encode) {
        // With encode false, the JSON text is returned as is, so a caller embedding it in a URL
        // must encode it itself.
        String jsonStr = GsonUtil.ser(this);
        if (!encode) {
            return jsonStr;
        }

        try {
            // UTF-8 URL encoding keeps letters, digits and . - * _, turns a space into + and turns
            // other characters into %XX bytes; for example, {"name":"A B"} becomes
            // %7B%22name%22%3A%22A+B%22%7D.
            return URLEncoder.encode(jsonStr, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogUtils.error(e.getMessage());
            return null;
        }
    }
}
