/*
 * Describes one picture or video of a share block. It is built from a phone-album file by
 * copyFromBaseFile, copied with clone and sent between components as a Parcel. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bririrex.app.sdk.bz.albummgr.mode.VBaseFile;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;

/**
 * 分享块中的一个资源（图片或视频），本地路径与上传后的远程路径
 */
public class ResObj implements Cloneable, Parcelable {
    /**
     * Stays -1 until set elsewhere; copyFromBaseFile does not assign it.
     */
    public long id = -1;
    public String name;
    /** 1 图片，2 视频 */
    public int type = 1;
    public String des;
    public long createTime;
    public long duration;
    public String localPath;
    public String remotePath;
    public String remotePathH265;
    public boolean isH265Video;
    /** 视频的缩略图（本地路径，上传后为远程路径） */
    public String thumbPath;
    public String averageColor;
    /** 视频的字幕文件 */
    public String resourcePath;
    public String resourcePathLocal;

    /** A new resource for a file of the phone album */
    public static ResObj copyFromBaseFile(VBaseFile file) {
        ResObj obj = new ResObj();
        obj.name = file.name;
        obj.localPath = file.localUrl;
        obj.createTime = file.createTime;
        // Only the video flag decides the type: a video becomes 2 and anything else becomes 1.
        obj.type = file.isVideoFile() ? 2 : 1;
        // Duration and the cached thumbnail exist only on VVideo; other files keep duration 0 and
        // a null thumbPath.
        if (file instanceof VVideo) {
            obj.duration = ((VVideo) file).duration;
            obj.thumbPath = file.cacheImgUrl;
        }
        return obj;
    }

    public ResObj() {
    }

    /**
     * Reads in the same sequence writeToParcel writes. Moving or adding a field on one side only
     * shifts every later value into the wrong field.
     */
    protected ResObj(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        des = in.readString();
        createTime = in.readLong();
        duration = in.readLong();
        localPath = in.readString();
        remotePath = in.readString();
        remotePathH265 = in.readString();
        // The boolean travels as an int, 1 for true, matching writeToParcel.
        isH265Video = in.readInt() == 1;
        thumbPath = in.readString();
        averageColor = in.readString();
        resourcePath = in.readString();
        resourcePathLocal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(des);
        dest.writeLong(createTime);
        dest.writeLong(duration);
        dest.writeString(localPath);
        dest.writeString(remotePath);
        dest.writeString(remotePathH265);
        dest.writeInt(isH265Video ? 1 : 0);
        dest.writeString(thumbPath);
        dest.writeString(averageColor);
        dest.writeString(resourcePath);
        dest.writeString(resourcePathLocal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResObj> CREATOR = new Creator<ResObj>() {
        @Override
        public ResObj createFromParcel(Parcel in) {
            return new ResObj(in);
        }

        @Override
        public ResObj[] newArray(int size) {
            return new ResObj[size];
        }
    };

    @Override
    public ResObj clone() {
        try {
            // Every field is a primitive or an immutable String, so the shallow copy shares
            // nothing that can change.
            return (ResObj) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
