/*
 * Holds the details returned after a file upload: its id, name, bucket, type, size in an int, URL
 * and creator.
 */
package com.quarero.me.model.bean.avatar;

/**
 * <pre>
 *         描述：形象中心上传接口返回值
 * </pre>
 */
public class UploadFile {

    public String fileName;
    public String bucket;
    public String fileType;
    public int id;
    public int fileSize;
    public String url;
    public String createTime;
    public String createBy;
}
