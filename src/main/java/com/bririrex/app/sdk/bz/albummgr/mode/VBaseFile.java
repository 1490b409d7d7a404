/*
 * Defines the shared state of an album file: paths, size, type, album and story ids, flags,
 * location and thumbnail path. It also holds the rules common to all subclasses: identity by
 * localUrl, newest-first ordering by createTime, the type-to-prefix mapping and the on-device
 * download name for locked videos. Subclasses supply isVideoFile, delete and updateCacheImgUrl,
 * and getDownloadName depends on isVideoFile. createThumbPath depends on localUrl being set.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 影集文件基础类
 *
 */
public abstract class VBaseFile implements Comparable<VBaseFile>{
    private static String TAG = "VBaseFile";
    /**完成类型：下载完成*/
    public static final int END_TYPE_DOWNLOAD_FINISH = 0;
    /**完成类型：存储空间不足*/
    public static final int END_TYPE_SPACE_SMALL = 1;
    /**完成类型：下载超时*/
    public static final int END_TYPE_DOWNLOAD_TIMEOUT = 2;
    /**完成类型：文件大小无效*/
    public static final int END_TYPE_INVALID_SZIE = 3;
    /**完成类型：本地已存在本地文件*/
    public static final int END_TYPE_LOCAL_EXIST = 4;
    /**完成类型：资源不存在*/
    public static final int END_TYPE_RESOURCE_NULL = 5;
    /**完成类型：需要下载*/
    public static final int END_TYPE_NEED_DOWNLOAD = -1;

    /**
     * These placeholder strings mean no known position; location, longitude and latitude start
     * with them.
     */
    public static final String NULL_LATITUDE = "0000.00000";
    public static final String NULL_LOCATION = "////";
    public static final String NULL_LONGITUDE = "00000.00000";
    /**
     * The 160x90 size equals the thumbnail size VImage generates when PhoneMgr.screenLevel is not
     * 1.
     */
    public static final int THUMB_HEIGHT = 90;
    public static final int THUMB_WIDTH = 160;

    /**类型：GSENSOR*/
    public static final int TYPE_GSENSOR = 0;
    /**类型：普通拍摄*/
    public static final int TYPE_NB = 1;
    /**类型：快照*/
    public static final int TYPE_SNAPSHOT = 2;
    /**类型：加锁*/
    public static final int TYPE_LOCK = 3;
    /**类型：其它*/
    public static final int TYPE_OTHER = 4;
    /**类型：紧急*/
    public static final int TYPE_URGENCY = 5;
    /**类型：下载*/
    public static final int TYPE_NET_DOWN = 6;
    /**类型：ACC*/
    public static final int TYPE_ACC = 7;
    /**类型：停车*/
    public static final int TYPE_PAKING = 8;
    /**类型：云*/
    public static final int TYPE_NET_CLOUD = 9;
    /**gps数据类型*/
    public static final int gpsType = 0;

    /**无效文件大小*/
    public static final int INVALID_FILE_SZIE = 1000;
    /**文件ID*/
    public int id;
    /**文件本地路径*/
    public String localUrl;
    /**文件云端路径*/
    public String remoteUrl;
    /**文件名称*/
    public String name;
    /**文件下载完成之后的标识*/
    public int fileAttr;
    /**是否需要删除*/
    public boolean isNeedDelete =true;
    /**文件大小*/
    public long fileSize;
    /**文件类型:0，G-Sensor，1，普通拍摄，2，快照，3，加锁*/
    public int type=4;
    /**所属影集id*/
    public int albumsId=VAlbum.getOtherId();
    /**所属故事id*/
    public int storyId=-1;
    /**文件描述*/
    public String des = "";
    /**是否为新文件*/
    public boolean isNew=true;
    /**文件是否为喜欢*/
    public boolean isFave=false;
    /**文件是否已删除*/
    public boolean isDeleted =false;
    /**文件是否已下载完成*/
    @SuppressWarnings("unused")
    public boolean isDownFinish =false;
    /**文件位置*/
    public String location = NULL_LOCATION;
    /**文件经度纬度*/
    public String longitude = NULL_LONGITUDE;
    public String latitude = NULL_LATITUDE;
    /**文件创建时间*/
    public long createTime = 0;
    /**文件下载次数*/
    public int downNum;
    /**文件元数据格式*/
    public String metaInfo = "";
    /**缓存本地文件缩略图*/
    public String cacheImgUrl ="";
    /**是否是手机生成的缩略图，true表示手机生成*/
    public boolean isCacheImgByPhone = false;
    /**文件加锁，上锁为true，解锁为false*/
    public boolean isLocked = false;
    /**文件是否被勾选*/
    public boolean isCheck;
    /**片段标识*/
    public  int section;
    /** The day header the album shows the file under (set by the album when it groups its files). */
    public String datetime;
    /**是否有轨迹 */
    public boolean isHasTrack;
    /**
     * Checked first in getDownloadName, before any renaming by underscore parts.
     */
    public boolean isCropOneFileDown;//是被截取一段视频，下载名与文件名相同
    /**
     * A free slot where callers can attach any object; nothing in this class reads it.
     */
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**类型对应的文件名前缀标识*/
    public String getTpyeTag() {
        // Types without a case here, such as TYPE_NET_DOWN through TYPE_NET_CLOUD, fall into the
        // default "O", the same as TYPE_OTHER.
        String s;
        switch (type) {
            case TYPE_GSENSOR:
                s = "G";
                break;
            case TYPE_NB:
                s = "N";
                break;
            case TYPE_SNAPSHOT:
                s = "A";
                break;
            case TYPE_LOCK:
                s = "L";
                break;
            case TYPE_OTHER:
                s = "O";
                break;
            case TYPE_URGENCY:
                s = "UE";
                break;
            default:
                s = "O";
                break;
        }
        return s;
    }

    /**获取文件在设备上的下载文件名*/
    public String getDownloadName() {
		// Only locked videos are renamed. Every other file, including every VImage, downloads
		// under name.
		if (type == TYPE_LOCK && isVideoFile()) {
			if (isCropOneFileDown){
				return name;
			}
			// The name is split on underscores and rebuilt from its first three parts. Four parts
			// "P0_P1_P2_P3.ext" become "P0_P1_P2" followed by "." and the extension from
			// FileUtils, and five parts add "_S" after P2.
			String[] arr = name.split("_");
			// With "_A" in the name, "_B" is inserted after the first three parts for five parts,
			// or "_B_S" for six parts. Other part counts fall through to the four- and five-part
			// rules below, and any remaining count returns name.
			String preHasB = name.contains("_A") ? "B" : "";
			if (name.contains("_A")) {
				if (arr.length == 5) {
					return arr[0] + "_" + arr[1] + "_" + arr[2] + "_" + preHasB
							+ "." + FileUtils.getFileExtension(name);
				}else if (arr.length == 6) {
					return arr[0] + "_" + arr[1] + "_" + arr[2] + "_" + preHasB + "_S"
							+ "." + FileUtils.getFileExtension(name);
				}
			}
			if (arr.length == 4) {
				return arr[0] + "_" + arr[1] + "_" + arr[2] + "."
						+ FileUtils.getFileExtension(name);
			} else if (arr.length == 5) {
				return arr[0] + "_" + arr[1] + "_" + arr[2] + "_S"
						+ "." + FileUtils.getFileExtension(name);
			}
		}
		return name;
	}
    /**
     * 是否是视频文件
     */
    public abstract boolean isVideoFile();

    /**
     * 生成缩略图路径
     */
    public String createThumbPath(boolean isPhone) {
        // Thumbnails sit in the cache directory StorageMgr derives from localUrl and are named
        // after the file without its extension. Phone-made ones end in "_thumb_phone.JPG" and the
        // others in "_thumb.JPG".
        String cachePath = StorageMgr.getThumbPathByFileLocalUrl(localUrl);
        String name = FileUtils.getFileNameNoEx(FileUtils.getFileName(localUrl));
        if (isPhone) {
            return cachePath + name + "_thumb_phone" + VImage.SUFFIX_1;
        } else {
            return cachePath + name + "_thumb" + VImage.SUFFIX_1;
        }
    }

    /**
     * Only localUrl counts, matching equals, so two objects for the same local file are one set
     * element whatever their other fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((localUrl == null) ? 0 : localUrl.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VBaseFile other = (VBaseFile) obj;
        if (localUrl == null) {
            if (other.localUrl != null) {
                return false;
            }
        } else if (!localUrl.equals(other.localUrl)) {
            return false;
        }
        return true;
    }

    /**
     * The larger createTime sorts first: a file at 200 compared with one at 100 returns -1 and
     * goes ahead of it. Equal times give 0 even for different localUrl, so this order is not
     * consistent with equals.
     */
    @Override
    public int compareTo(VBaseFile f) {
        if(f.createTime>createTime) {
            return 1;
        } else if(f.createTime == createTime) {
            return 0;
        }
        return -1;
    }

    /**删除文件*/
    public abstract boolean delete();

    /** 更新缓存缩略图路径 */
    public abstract void updateCacheImgUrl();

    /**
     * 后方摄像头的文件
     * @param fileName
     */
    public static boolean isRearCamFile(String fileName) {
        // An empty or null name is never a rear-camera file.
        if (StringUtils.isEmpty(fileName))
            return false;
        String upperName = fileName.toUpperCase();
        // Any of the markers matches anywhere in the upper-cased name, not only as a prefix, and
        // each hit is logged at verbose level.
        if (upperName.contains("_A")
                || upperName.contains("R_")
                || upperName.contains("U_")
                || upperName.contains("B_")
                || upperName.contains("Q_")
               ) {
            VLog.v(TAG, "this is rear cam file:" + fileName);
            return true;
        }
        return false;
    }

}
