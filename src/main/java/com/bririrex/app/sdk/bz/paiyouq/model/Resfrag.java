/*
 * Models one story posted to the circle. It carries text, counters and flags, a list of resource
 * objects, an optional motion track and optional child stories. It inherits id, cover, colour and
 * coordinates from ResLocation. Fields marked JsonIgnore are left out of Jackson mapping.
 * Instances move between components as a Parcel, whose write order and read order must match, and
 * also through Java serialization. Sorted lists put the newest commit first through compareTo.
 * clone, copyToOther and createFragByResLocation build further instances from existing data.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.bz.usermgr.ServerApiV1;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName Resfrag
 * @Description 发布到拍友圈的一条资源数据，
 *              可以包含多种资源对象(图片、视频)，(根据Resobj List)
 *              可以来自一个行车记录仪视频（根据MotionTrack），
 *              也可以来自另一条Resfrag
 */
public class Resfrag extends ResLocation implements Comparable<Resfrag>,
        Parcelable, Serializable, Cloneable {

    private static final long serialVersionUID = -697483427670199416L;
    /**
     * 后台静态图片的经纬度展示方式
     **/
    public static final int STROY_TYPE_2K_ID = 3;
    /**
     * PC应用埋点的 视频，有实时点亮系统，展示方式为行车轨迹回放
     **/
    public static final int STROY_TYPE_REPORT_ID = 2;
    /** 个人中心 精华故事 **/
    public static final int STROY_HEALTH = 1;
    /** 个人中心 举报故事 **/
    public static final int STROY_REPORT = 2;
    /** 个人中心 敏感故事 **/
    public static final int STROY_FORBIDDEN = 3;
    /** 个人中心 审核中的故事 **/
    public static final int STROY_AUDIT = 7;
    /** 个人中心 草稿故事 **/
    public static final int STROY_DRAFT = 6;
    /** 个人中心 收藏点赞故事 **/
    public static final int STROY_COLLECTING = 8;
    /** 个人中心 申请已过期故事 **/
    public static final int STROY_APPLY_OVER_TIME = 9;
    /** 个人中心 审核拒绝故事 **/
    public static final int STROY_AUDIT_REJECT = 10;
    /**
     * 用户
     **/
    public User user;
    /**
     * 标题
     **/
    public String title = "";
    /**
     * 描叙
     **/
    public String des;
    /**
     * 收藏数
     **/
    public long favCount;
    /**
     * 点赞数
     **/
    public long enshrineCount;
    /**
     * 评论数
     **/
    public long commentCount;
    /**
     * 浏览数
     **/
    public long viewedCount;
    /**
     * Resource objects of the story. getShareCover reads only the first entry, and
     * getResObjByTrackPoint matches entries by name against track points. When the list is null,
     * writeToParcel replaces it with an empty list before writing.
     */
    public List<ResObj> resobjs = new ArrayList<ResObj>();
    /** 行车轨迹，一条瓷砖只会有一条行车轨迹 **/
    public MotionTrack track;
    /**
     * 分享时间
     **/
    public long commitDate;
    /**
     * 已经收藏
     **/
    public boolean favByMe = false;
    /**
     * 已经点赞
     **/
    public boolean enshrineByMe = false;
    /**
     * 已删除
     **/
    @JsonIgnore
    public boolean isDeleted = false;
    /**
     * Left out of JSON, but still carried through the Parcel and copied by copyToOther.
     */
    @JsonIgnore
    public long trackFileSize;
    /**
     * A null or empty value means the story exists only locally (see isLocalResFrag). Otherwise
     * getWebLink appends it to a server base URL.
     */
    public String remoteLink;
    /**
     * 位置
     **/
    public String location = "";
    /**
     * 故事类型，如果原先存在的类型直接显示，如：（精华、举报等）
     **/
    public int typeId;
    public String adLink;
    public String activeReason;
    /**
     * 故事权限（0:任何人，1：拍友圈，2：仅朋友，3：自己）
     **/
    public int permissionType = 0;
    /**
     * 展示时间热度
     **/
    public long showViewedCount;
    /**
     * Copied and parceled, but compareTo ignores it and orders by commitDate alone.
     */
    public int weight;
    /**
     * 父拍友圈瓷砖Id
     **/
    public long parentStoryId;
    /**
     * 子瓷砖
     **/
    public List<Resfrag> childStorys;
    /**
     * 审核状态，1 通过、0 审核中、2 审核拒绝、3 草稿箱
     **/
    public int status = 1;

    public Resfrag() {
    }

    /**
     * Sets to -1 the id of this story, of its track, of each of the track's points and of every
     * resource object. Child stories keep their ids, and a null track, point list or resource list
     * is skipped. Returns this so the call can be chained.
     */
    public Resfrag cleanLocalIds() {
        this.id = -1;
        if (track != null) {
            track.id = -1;
            if (track.trackPointDatas != null)
                for (TrackPointData data : track.trackPointDatas) {
                    data.id = -1;
                }
        }
        if (resobjs != null) {
            for (ResObj resobj : resobjs) {
                resobj.id = -1;
            }
        }

        return this;
    }

    /**
     * 是否是本地的图片
     **/
    @JsonIgnore
    public boolean isLocalResFrag() {
        return StringUtils.isEmpty(remoteLink);
    }

    @JsonIgnore
    public boolean isDataOk() {
        // True as soon as there is at least one resource object; failing that, a track; failing
        // that, at least one child story. Only a story with all three null or empty is rejected.
        boolean ok = resobjs != null && !resobjs.isEmpty();
        if (!ok)
            ok = track != null;
        if (!ok) {
            ok = childStorys != null && !childStorys.isEmpty();
        }
        return ok;
    }

    /** 通过轨迹获取 资源对象 **/
    public ResObj getResObjByTrackPoint(TrackPointData trackPointData) {
        if (resobjs == null)
            return null;
        // Returns the first resource object whose name equals the point's imgName, ignoring case.
        // Returns null when there is no list or no entry matches.
        for (ResObj obj : resobjs) {
            if (obj.name.equalsIgnoreCase(trackPointData.imgName))
                return obj;
        }
        return null;
    }

    @JsonIgnore
    public boolean isEnshrine() {
        // Only the shared count is checked, so this is true whenever enshrineCount is positive,
        // whatever enshrineByMe holds.
        return enshrineCount > 0;
    }

    @JsonIgnore
    public String getWebLink() {
        // A story with no remoteLink has no page to link to, so null is returned.
        if (isLocalResFrag()) {
            return null;
        }
        String link = ServerApiV1.SERVER_URL_SHARE;
        // The base URL depends on the app mode: the two modes listed use SERVER_URL_SHARE and
        // every other mode uses SERVER_URL_PRE. remoteLink is appended unchanged.
        if (GlobalConfig.APP_MODE.BelteTix == GlobalConfig.appMode
                || GlobalConfig.APP_MODE.Youmera == GlobalConfig.appMode) {
            link = ServerApiV1.SERVER_URL_SHARE;
        } else {
            link = ServerApiV1.SERVER_URL_PRE;
        }
        return link + remoteLink;
    }

    @JsonIgnore
    public String getShareTitle() {
        // A story with a track is shared under its location text; any other story is shared under
        // its title.
        if (track != null) {
            return location;
        }
        return title;
    }

    @JsonIgnore
    public String getShareCover() {
        // Priority order: coverPath when storyShowType is 2, then the track's thumbUrl, and only
        // after those does any resource object come into play.
        if (storyShowType == 2)
            return coverPath;
        if (track != null)
            return track.thumbUrl;
        // A story without resource objects (for example one holding only child stories) falls
        // back to its own cover.
        if (resobjs == null || resobjs.isEmpty())
            return coverPath;
        // Only the first resource represents the story: type 2 gives its thumbPath, and any other
        // type gives its remotePath.
        ResObj resObj = resobjs.get(0);
        return resObj.type == 2 ? resObj.thumbPath : resObj.remotePath;
    }

    @Override
    public Resfrag clone() {
        Resfrag frag = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares resobjs, childStorys and
            // user with this story. Only track is replaced, with the result of track.clone().
            frag = (Resfrag) super.clone();
            if (track != null) {
                frag.track = track.clone();
            }
        } catch (Exception e) {
            VLog.e("Resfrag.clone()", e);
        }
        // If cloning throws, the error is logged and this same instance is returned instead of a
        // copy.
        return frag == null ? this : frag;
    }

    /**
     * Copies fields onto othFrag by reference, so afterwards both stories share the same lists,
     * track and user. permissionType is not among the copied fields.
     */
    public void copyToOther(Resfrag othFrag) {
        othFrag.id = id;
        othFrag.user = user;
        othFrag.title = title;
        othFrag.des = des;
        othFrag.favCount = favCount;
        othFrag.enshrineCount = enshrineCount;
        othFrag.commentCount = commentCount;
        othFrag.viewedCount = viewedCount;
        othFrag.weight = weight;
        othFrag.typeId = typeId;
        othFrag.adLink = adLink;
        othFrag.coverPath = coverPath;
        othFrag.averageColor = averageColor;
        othFrag.latitude = latitude;
        othFrag.longitude = longitude;
        othFrag.gpsType = gpsType;
        othFrag.resobjs = resobjs;
        othFrag.track = track;
        othFrag.commitDate = commitDate;
        othFrag.remoteLink = remoteLink;
        othFrag.favByMe = favByMe;
        othFrag.enshrineByMe = enshrineByMe;
        othFrag.location = location;
        othFrag.isDeleted = isDeleted;
        othFrag.trackFileSize = trackFileSize;
        othFrag.storyShowType = storyShowType;
        othFrag.parentStoryId = parentStoryId;
        othFrag.childStorys = childStorys;
        othFrag.showViewedCount = showViewedCount;
        othFrag.contentType = contentType;
        othFrag.status = status;
        othFrag.activeReason = activeReason;
    }

    @JsonIgnore
    public String getShowDes() {
        return removeNewline(des);
    }

    private String removeNewline(String des) {
        if (StringUtils.isEmpty(des))
            return des;
        // Trims carriage returns, line feeds and spaces from both ends; tabs and other whitespace
        // stay. The end index moves left first, then the start index moves right but never past
        // the end, so an all-blank string keeps one character. Example: "\n hi \r\n" has length 7.
        // count goes 6, 5, 4, 3 and stops at 'i'; start goes 0, 1, 2 and stops at 'h'. The result
        // is substring(2, 4) = "hi". Null or empty input is returned as it is.
        int count = des.length() - 1;
        int start = 0;
        while (des.charAt(count) == '\r' || des.charAt(count) == '\n'
                || des.charAt(count) == ' ') {
            if (count <= 0)
                break;
            count--;
        }
        while (des.charAt(start) == '\r' || des.charAt(start) == '\n'
                || des.charAt(start) == ' ') {
            if (count <= start)
                break;
            start++;
        }
        String sub = des.substring(start, count + 1);
        return sub;
    }

    /**
     * @Title createFragByResLocation
     * @Description 作为父父类没办法直接转化为子类
     * @return Resfrag
     */
    public static Resfrag createFragByResLocation(ResLocation location) {
        // An object that already is a Resfrag comes back as the same instance, not a copy.
        if (location instanceof Resfrag)
            return (Resfrag) location;
        // Otherwise only the location fields listed here are carried over. All story fields keep
        // their defaults, and resobjs gets a fresh empty list.
        Resfrag frag = new Resfrag();
        frag.id = location.id;
        frag.coverPath = location.coverPath;
        frag.averageColor = location.averageColor;
        frag.latitude = location.latitude;
        frag.longitude = location.longitude;
        frag.gpsType = location.gpsType;
        frag.storyShowType = location.storyShowType;
        frag.contentType = location.contentType;

        frag.resobjs = new ArrayList<ResObj>();
        return frag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in CREATOR.createFromParcel. Adding, removing or
        // moving a field in one place without the other shifts every later value. permissionType
        // is not written.
        dest.writeLong(id);
        dest.writeParcelable(user, 0);
        dest.writeString(title);
        dest.writeString(des);
        dest.writeString(activeReason);
        dest.writeLong(favCount);
        dest.writeLong(enshrineCount);
        dest.writeLong(commentCount);
        dest.writeLong(viewedCount);
        dest.writeInt(weight);
        dest.writeInt(typeId);
        dest.writeString(adLink);
        dest.writeString(coverPath);
        dest.writeString(averageColor);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(gpsType);
        // A null list is replaced on this object itself before writing, so the reader always finds
        // an array, and the story is changed as a side effect.
        if (resobjs == null) {
            resobjs = new ArrayList<ResObj>();
        }
        dest.writeParcelableArray(resobjs.toArray(new ResObj[resobjs.size()]),
                0);
        dest.writeParcelable(track, 0);
        dest.writeLong(commitDate);
        dest.writeString(remoteLink);
        // Booleans go through writeValue, which is why the reader casts the readValue results back
        // to Boolean.
        dest.writeValue(favByMe);
        dest.writeValue(enshrineByMe);
        dest.writeString(location);
        dest.writeValue(isDeleted);
        dest.writeLong(trackFileSize);
        dest.writeInt(contentType);
        dest.writeInt(storyShowType);
        dest.writeLong(parentStoryId);
        if (childStorys == null) {
            childStorys = new ArrayList<Resfrag>();
        }
        dest.writeParcelableArray(
                childStorys.toArray(new Resfrag[childStorys.size()]), 0);
        dest.writeLong(showViewedCount);
        dest.writeInt(status);
    }

    public static final Parcelable.Creator<Resfrag> CREATOR = new Parcelable.Creator<Resfrag>() {
        public Resfrag createFromParcel(Parcel in) {
            // The creator's class loader is used to rebuild the nested parcelables: user, resource
            // objects, track and child stories.
            ClassLoader classLoader = this.getClass().getClassLoader();
            Resfrag resfrag = new Resfrag();
            resfrag.id = in.readLong();
            resfrag.user = in.readParcelable(classLoader);
            resfrag.title = in.readString();
            resfrag.des = in.readString();
            resfrag.activeReason = in.readString();
            resfrag.favCount = in.readLong();
            resfrag.enshrineCount = in.readLong();
            resfrag.commentCount = in.readLong();
            resfrag.viewedCount = in.readLong();
            resfrag.weight = in.readInt();
            resfrag.typeId = in.readInt();
            resfrag.adLink = in.readString();
            resfrag.coverPath = in.readString();
            resfrag.averageColor = in.readString();
            resfrag.latitude = in.readDouble();
            resfrag.longitude = in.readDouble();
            resfrag.gpsType = in.readInt();

            Parcelable[] parcelables = in.readParcelableArray(classLoader);
            List<ResObj> resobjs = new ArrayList<ResObj>();
            // The generic Parcelable array is copied into a typed ResObj array, so every element
            // must be a ResObj. It then goes into a new ArrayList that can be changed later.
            resobjs.addAll(Arrays.asList(Arrays.asList(parcelables).toArray(
                    new ResObj[parcelables.length])));
            resfrag.resobjs = resobjs;
            resfrag.track = in.readParcelable(classLoader);
            resfrag.commitDate = in.readLong();
            resfrag.remoteLink = in.readString();
            resfrag.favByMe = (Boolean) in.readValue(classLoader);
            resfrag.enshrineByMe = (Boolean) in.readValue(classLoader);
            resfrag.location = in.readString();
            resfrag.isDeleted = (Boolean) in.readValue(classLoader);
            resfrag.trackFileSize = in.readLong();
            resfrag.contentType = in.readInt();
            resfrag.storyShowType = in.readInt();
            resfrag.parentStoryId = in.readLong();
            Parcelable[] objs = in.readParcelableArray(classLoader);
            List<Resfrag> frags = new ArrayList<Resfrag>();
            // Child stories go through the same conversion, so every element must be a Resfrag.
            frags.addAll(Arrays.asList(Arrays.asList(objs).toArray(
                    new Resfrag[objs.length])));
            resfrag.childStorys = frags;
            resfrag.showViewedCount = in.readLong();
            resfrag.status = in.readInt();
            return resfrag;
        }

        public Resfrag[] newArray(int size) {
            return new Resfrag[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(Resfrag resfrag) {
        // Orders newest first: a larger commitDate gives -1. Example: this story has commitDate
        // 200 and the other has 100, so diff is 100 and the result is -1, which puts this story
        // first. Equal dates give 0. The long difference is reduced to its sign rather than cast
        // to int.
        long diff = commitDate - resfrag.commitDate;
        int result = 0;
        if (diff > 0) {
            result = -1;
        } else if (diff < 0) {
            result = 1;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Resfrag [id=" + id + ", user=" + user + ", title=" + title
                + ", des=" + des + ", favCount=" + favCount + ", enshrineCount"
                + "=" + enshrineCount + ", " + "commentCount=" + commentCount
                + ", resobjs=" + resobjs + ", track=" + track + ", commitDate"
                + "=" + commitDate + ", remoteLink=" + remoteLink
                + ", favByMe=" + favByMe + ", enshrineByMe=" + enshrineByMe
                + ", isDeleted=" + isDeleted + ", location=" + location
                + ",childStorys=" + childStorys + "]";
    }

}
