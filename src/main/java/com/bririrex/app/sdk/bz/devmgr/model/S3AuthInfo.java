/*
 * Bucket, key pair and sync time with its zone offset and zone id.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

/**
 * 设备上传S3存储的授权信息
 */
public class S3AuthInfo {
    public String bucket;
    public String accessKey;
    public String secretAccessKey;
    public String syncTime;
    public int syncTimeZone;
    public String syncTimeZoneId;
}
