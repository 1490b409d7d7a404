/*
 * Describes one file to fetch: its numeric id, file name, source URL and target directory, with a
 * toString that prints all four fields.
 */
package com.quarero.me.model.bean;

public class DownloadBean {

    public int fileId;
    public String fileName;
    public String url;
    public String pathDir;

    @Override
    public String toString() {
        return "DownloadBean{" +
                "fileId=" + fileId +
                ", fileName='" + fileName + '\'' +
                ", url='" + url + '\'' +
                ", pathDir='" + pathDir + '\'' +
                '}';
    }
}
