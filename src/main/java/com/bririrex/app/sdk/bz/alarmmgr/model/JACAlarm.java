/*
 * Holds one alarm record as filled from the server's alarm query, with position, event, status and
 * media link fields. Equality and hashing cover every field except speed. Ordering uses time
 * alone, newest first, so two alarms with the same time compare as 0 even when equals is false. A
 * sorted set or map built on this order would keep only one of them.
 */
package com.bririrex.app.sdk.bz.alarmmgr.model;

import java.io.Serializable;

public class JACAlarm implements Comparable<JACAlarm>, Serializable{
    /*
     * alarm id
     */
    private long id;
    /**
     * Filled from the record's "uuid" and compared with a null-safe equals.
     */
    private String uuid;
    /*
     * alarm time
     */
    private long time;
    /**
     * Stored beside time but plays no part in ordering.
     */
    private long serverTime;
    private double longitude;
    private double latitude;
    private double latd;
    private int eventType;
    private int changeReason;
    private int status;
    private String thumbnailurl;
    private String hdurl;
    private String videourl;
    /**
     * Left out of equals and hashCode, so alarms that differ only in speed are equal.
     */
    private int speed;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals a JACAlarm.
        if (o == null || getClass() != o.getClass()) return false;

        JACAlarm alarm = (JACAlarm) o;

        if (id != alarm.id) return false;
        if (time != alarm.time) return false;
        if (serverTime != alarm.serverTime) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // doubleToLongBits in hashCode. Coordinates missing from the server reply arrive as NaN,
        // so such alarms can still be equal.
        if (Double.compare(alarm.longitude, longitude) != 0) return false;
        if (Double.compare(alarm.latitude, latitude) != 0) return false;
        if (Double.compare(alarm.latd, latd) != 0) return false;
        if (eventType != alarm.eventType) return false;
        if (changeReason != alarm.changeReason) return false;
        if (status != alarm.status) return false;
        // Null-safe: two null strings are equal, null against non-null is not.
        if (uuid != null ? !uuid.equals(alarm.uuid) : alarm.uuid != null) return false;
        if (thumbnailurl != null ? !thumbnailurl.equals(alarm.thumbnailurl) : alarm.thumbnailurl != null)
            return false;
        if (hdurl != null ? !hdurl.equals(alarm.hdurl) : alarm.hdurl != null) return false;
        return videourl != null ? videourl.equals(alarm.videourl) : alarm.videourl == null;

    }

    /**
     * Combines the same fields as equals in a chain multiplied by 31; a field added to equals must
     * be added here too, or equal alarms could hash differently.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the high 32 bits into the low ones: id 1L<<32 becomes (1L<<32 ^ 1), which casts to
        // the int 1.
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (int) (serverTime ^ (serverTime >>> 32));
        // Hashes the raw bits so the result agrees with Double.compare in equals.
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latd);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + eventType;
        result = 31 * result + changeReason;
        result = 31 * result + status;
        result = 31 * result + (thumbnailurl != null ? thumbnailurl.hashCode() : 0);
        result = 31 * result + (hdurl != null ? hdurl.hashCode() : 0);
        result = 31 * result + (videourl != null ? videourl.hashCode() : 0);
        return result;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatd() {
        return latd;
    }

    public void setLatd(double latd) {
        this.latd = latd;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getChangeReason() {
        return changeReason;
    }

    public void setChangeReason(int changeReason) {
        this.changeReason = changeReason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public String getHdurl() {
        return hdurl;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }


    // newest first
    @Override
    public int compareTo(JACAlarm another) {
        // A null argument returns -1, placing this alarm before null.
        if (another == null) {
            return -1;
        }
        // Larger time sorts first: time 2000 against 1000 gives -1, and 1000 against 2000 gives 1.
        if (time - another.time > 0) {
            return -1;
        } else if (time - another.time == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String toString() {
        // Omits id, uuid, position, status, changeReason and speed.
        return "time:"+time+" serverTime:"+serverTime+" eventType:"+eventType + " thumbnailurl:" + thumbnailurl+" hdurl:"+hdurl+" videourl:"+videourl;
    }
}
