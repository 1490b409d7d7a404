/*
 * Payload that is only set: image urls in one String, plus uid, uuid, lid and the message text. It
 * is read out only by reflection.
 */
package com.quarero.newRetail.model;

public class SendInfo {

    private String imgUrls;
    private String uid;
    private String uuid;
    private String lid;
    private String message;

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
