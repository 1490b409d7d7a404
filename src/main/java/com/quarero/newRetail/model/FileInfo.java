/*
 * Carries one file's details: the name it came with, the name and path the project stored it
 * under, and its content as a base64 string, all held as plain fields with no checks or derived
 * values.
 */
package com.quarero.newRetail.model;

public class FileInfo {
    //原文件名称
    private String fileOldName;
    //项目新存储的名称
    private String filePjectName;
    //项目存储路径
    private String filePjectPath;
    //base64
    private String base64;

    public String getFileOldName() {
        return fileOldName;
    }

    public void setFileOldName(String fileOldName) {
        this.fileOldName = fileOldName;
    }

    public String getFilePjectName() {
        return filePjectName;
    }

    public void setFilePjectName(String filePjectName) {
        this.filePjectName = filePjectName;
    }

    public String getBase64() {
        return base64;
    }

    /**
     * Stores the string as given; nothing here checks that it is valid base64 or that it matches
     * the name and path fields.
     */
    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getFilePjectPath() {
        return filePjectPath;
    }

    public void setfilePjectPath(String filePjectPath) {
        this.filePjectPath = filePjectPath;
    }
}
