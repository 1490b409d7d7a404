/*
 * Models one recorded video in an album and derives its category, start time, rate class and
 * length from a file name made of a prefix, a yyyyMMddHHmmss timestamp, a rate letter and up to
 * two numbers. The name-and-path constructor does this parsing. The File constructor chains to it
 * and then, for existing files, fills in the size, thumbnail paths and meta text. Outside the sync
 * process, a missing thumbnail image is fetched from a connected device by asking its playback
 * manager second by second. Thumbnail videos are named with an _S.mp4 ending under a directory
 * from StorageMgr, and the static helpers use that naming to map between files.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import android.graphics.Bitmap;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.sync.ProcessConstant;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VVideo extends VBaseFile {
	private static final String TAG = "VVideo";
	public static final String SUFFIX_1 = ".FLV";
	public static final String SUFFIX_2 = ".flv";
	/**
	 * Capture groups used below: 1 is the type prefix, 9 the fourteen-digit timestamp, 16 the rate
	 * letter, and 20 and 23 the two optional digit runs. Optional parts are wrapped so that their
	 * groups match an empty string rather than null. Names are uppercased before matching, so a
	 * .mp4 ending also matches.
	 */
	private static final String NAME_PATTERN = "((S|G|N|L|UE|ND|R|U|O|I|P)?)((_)?)(([0-9]{3})?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))_((B|S|T)?)((_)?)([0-9]{0,10})((_)?)([0-9]{0,10})((_S|_A|_H)?).(FLV|MP4)";
	public static final int CODE_RATE_BIG = 0; 		// 大码率
	public static final int CODE_RATE_MIDDLE = 1; 	// 中码率
    public static final int CODE_RATE_SMALL = 2; 	// 小码率
    /**
     * These values are ids, not an ordering: the third rate is 4 and unknown is 3. The constructor
     * here only assigns BIG, SMALL or THIRD.
     */
    public static final int CODE_RATE_THIRD = 4; 	// 第三码率
	public static final int CODE_RATE_NUKNOWN = 3;	// 未知码率(没获取到码率)
	
	public int codeRate = CODE_RATE_BIG;
    public long startTime = 0;
    public long endTime = 0;
    public long duration = 0;	// 时长，以毫秒为单位
    private String showDuration = "";
	public int obtainThumbUrlNum;
	
	private String thumbVideo = null;
	/**
	 * Field initializers run before the constructor body, so this value from TimeUtils.weeHours is
	 * ready when the name parser compares createTime with it.
	 */
	private long todayTime = TimeUtils.weeHours(new Date(), 0).getTime();

	
	public VVideo(){
		
	}
	
	public VVideo(String fileName, String albumUrl) {
		name = fileName;
		localUrl = albumUrl + name;
		albumsId = VAlbum.getIdByPath(localUrl);

		Pattern pattern = Pattern.compile(NAME_PATTERN);
		Matcher matcher = pattern.matcher(name.toUpperCase(Locale.getDefault()));
		if (matcher.matches()) {
			// 紧急文件
			if (matcher.group(1).equals("G") || matcher.group(1).equals("U")) {
				type = 0;
			}
			// 正常录制
			else if (matcher.group(1).equals("N") || matcher.group(1).equals("R")) {
				type = 1;
			}
			// 流媒体
            else if (matcher.group(1).equals("L")) {
                type = 3;
            }
            else if (matcher.group(1).equals("UE")) {
                type = 5;
            }
            // 非正常掉电录像
            else if (matcher.group(1).equals("ND")) {
                type = 6;
            }
            // 疑似碰撞
            else if (matcher.group(1).equals("I")) {
                type = 1;
            }
            // 停车录像
            else if (matcher.group(1).equals("P")) {
                type = 0;
            } else {
				type = 4;
			}

			// The timestamp is parsed in the default locale and time zone, so createTime becomes
			// the name's local wall-clock time in epoch milliseconds.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
			try {
				createTime = format.parse(matcher.group(9)).getTime();
			} catch (ParseException e) {
				createTime = System.currentTimeMillis();
                VLog.e(TAG, e);
			}

			// When there is no letter, group 16 is empty and the else branch counts the video as
			// big rate.
			String rate = matcher.group(16);
			if (rate.equals("B")) {
				codeRate = CODE_RATE_BIG;
			} else if (rate.equals("S")) {
				codeRate = CODE_RATE_SMALL;
			} else if (rate.equals("T")) {
                codeRate = CODE_RATE_THIRD;
            } else {
				codeRate = CODE_RATE_BIG;
			}

            // With two numbers, as in _B_30_60, group 20 is 30 and group 23 is 60. A non-streaming
            // video stamped at or after todayTime gets createTime moved 30000 ms later, and the
            // duration becomes 60000 ms. With one number, as in _B_60, the greedy group 20 takes
            // 60 and group 23 is empty, so 60 becomes the duration and createTime is left alone.
            String d0 = matcher.group(20);  // 开始时间到当前时间的差值
            String d1 = matcher.group(23);  // 时长，以秒为单位
            if (!StringUtils.isEmpty(d1)) {
                try {
                    if (type != 3) {
                        // 判断视频开始时间
                        if (createTime >= todayTime) {
                            // 加上差值
                            int minute = Integer.parseInt(d0);
                            createTime += minute * 1000;
                        }
                    }
                } catch (Exception e) {}
                // d0 is reassigned so the duration step below reads the second number. The empty
                // catch above means a bad offset never blocks this.
                d0 = matcher.group(23);
            }

            if (!StringUtils.isEmpty(d0)) {
                try {
                    // If parsing fails, duration stays 0, which means no device thumbnail probing
                    // and an empty getShowDuration.
                    duration = Long.parseLong(d0) * 1000;
                } catch (Exception e) {}
            }

            VLog.v(TAG, "matcher.matches:" + this.name + "," + matcher.group(1) + "," + matcher.group(9) + "," + matcher.group(16) + "," + matcher.group(20) + "," + matcher.group(23));
		} else {
            VLog.v(TAG, "NOT MACH:" + this.name);
			// Names that do not match keep the default big rate and a zero duration.
			File file = new File(localUrl);
			if (file.exists()) {
				createTime = file.lastModified();
			} else {
				createTime = System.currentTimeMillis();
			}
			type = 4;
		}

	}

	public VVideo(File file) {
		// The trailing slash is needed because the chained constructor concatenates path and name.
		// initWhenDownloaded later replaces localUrl with the absolute path.
		this(file.getName(), file.getParentFile().getAbsoluteFile() + "/");
		if (file.exists()) {
			// For a missing file this step is skipped, leaving fileSize, the thumbnail paths and
			// metaInfo unset.
			initWhenDownloaded(file);
		}
	}

	/**
	 * @param fileName 不包含路径
	 * @param device 录像所在的设备
	 */
	public VVideo(String fileName, Device device) {
		this(fileName, StorageMgr.getTrunkPath(device, 1));
	}

	/**
	 * The thumb-video path is set here; readers that may see it unset go through
	 * getThubmVideoPath(), which fills it in.
	 */
	private void initWhenDownloaded(File file) {
		// The thumbnail steps below read localUrl, name, createTime and duration, so all of them
		// must be set before this point.
		localUrl = file.getAbsolutePath();
		fileSize = file.length();
		updateCacheImgUrl();
		updateCacheThumbVideoUrl();
		updateMetaInfo(file);
	}

	/**
	 * cacheImgUrl points to an existing image at createThumbPath(true) if there is one, otherwise
	 * to createThumbPath(false). The second path is filled from the device when possible.
	 * cacheImgUrl is set even when no file arrives there, so callers check existence through
	 * getThumbImg.
	 */
	@Override
	public void updateCacheImgUrl() {
		if (StringUtils.isEmpty(name)) {
			name = FileUtils.getFileName(localUrl);
		}

		cacheImgUrl = createThumbPath(true);
		File file = new File(cacheImgUrl);
		if (file.exists()) {
			return;
		}

		cacheImgUrl = createThumbPath(false);

		// 设备SD卡中文件并且支持截帧获取缩略图
        if (!ProcessConstant.isSyncProcess()) {
            File file1 = new File(cacheImgUrl);
            if (!file1.exists()) {
                // 获取设备信息
                Device dev = null;
                // A video in the other album has no device lookup, so dev stays null and the
                // method returns.
                if (albumsId != VAlbum.getOtherId()) {
                    VAlbum alb = AppLib.getInstance().localResMgr.albumDao.queryFirstById(albumsId);
                    if (alb != null) {
                        dev = AppLib.getInstance().devMgr.getDevByBSSID(alb.devName);
                    } else {
                        dev = null;
                    }
                }
                if (dev == null || !dev.isConnected) {
                    return;
                }
                // Asks for one timestamp per second, starting at createTime plus the default
                // zone's raw offset (daylight saving is not added), for up to duration/1000 tries.
                // For example, a 60000 ms video gets at most 60 requests, and one under a second
                // gets none. The first non-empty path is copied into cacheImgUrl.
                long time = createTime;
                long durationSec = duration / 1000;
                for (int i = 0; i < durationSec; i++) {
                    // The connection is checked on every pass, so a disconnect partway through
                    // stops further requests.
                    if (dev.isConnected) {
                        String srcPath = AppLib.getInstance().liveMgr.getDevPlaybackMgr(dev)
                            .getThumbImgByTime((time + TimeZone.getDefault().getRawOffset()));
                        time = time + 1000;
                        VLog.v(TAG, "getThumbImgByTime time = " + time + ", srcPath = " + srcPath);
                        if (!StringUtils.isEmpty(srcPath)) {
                            FileUtils.copyFile(srcPath, cacheImgUrl);
                            break;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
	}
	
	/**
	 * metaInfo is a space followed by the file length passed through storageSize2Kb. A null file
	 * leaves metaInfo unchanged.
	 */
	public void updateMetaInfo(File file){
        if (file != null) {
            this.metaInfo = " " + SystemUtils.storageSize2Kb(file.length());
        }
    }

    /**
     * This measures the thumbnail image at cacheImgUrl rather than the video, and puts the prefix
     * before the size.
     */
    private void updateMetaInfo(String prefix) {
        this.metaInfo = prefix + " " + SystemUtils.storageSize2Kb(new File(cacheImgUrl).length());
    }

    /**
     * The paths are checked in the reverse order of updateCacheImgUrl. If an image exists at
     * createThumbPath(false), cacheImgUrl points there and nothing is written. Otherwise the
     * bitmap is saved to createThumbPath(true), which updateCacheImgUrl prefers on later calls.
     */
    public void setThumb(Bitmap bitMap) {
        VLog.v(TAG, "setThumb ");
		cacheImgUrl = createThumbPath(false);
		File file = new File(cacheImgUrl);
		if (file.exists()) {
			return;
		}

        cacheImgUrl = createThumbPath(true);
        VLog.v(TAG, "cacheImgUrl: " + cacheImgUrl);
        ImgUtils.saveBitmapToFile(bitMap, cacheImgUrl);
	}
	
	public static String makeFileUrl(String url) {
		if (url != null) {
			return "file://" + url;
		} else {
			return null;
		}
	}

	/**
	 * A path set without a successful copy gives null here.
	 */
	public String getThumbImg() {
		File file = new File(cacheImgUrl);
		if (file.exists()) {
			return cacheImgUrl;
		}

		return null;
	}

	@Override
	public boolean isVideoFile() {
		return true;
	}

    /**
     * This only builds the path; it neither checks for the file nor creates it.
     */
    public void updateCacheThumbVideoUrl() {
        if (StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }

        thumbVideo = StorageMgr.getThumbVideoPathByFileLocalUrl(localUrl)
                + FileUtils.getUrlFileName(localUrl) + "_S.mp4";
        return ;
    }

    /**
     * thumbVideo is filled lazily, so instances made without initWhenDownloaded still get a path.
     */
    public String getThubmVideoPath() {
        if (StringUtils.isEmpty(thumbVideo)) {
            updateCacheThumbVideoUrl();
        }

        return thumbVideo;
    }

    public String getThubmVideoName() {
        return FileUtils.getUrlFileName(localUrl) + "_S.mp4";
    }

    /**
     * The process path is thumbVideo with its extension dropped by getFileNameNoEx, plus
     * .process.mp4.
     */
    public String getThubmVideoProcessPath() {
        if (StringUtils.isEmpty(thumbVideo)) {
            updateCacheThumbVideoUrl();
        }

        String processFileName = FileUtils.getFileNameNoEx(thumbVideo) + ".process.mp4";
        return processFileName;
    }

    /**
     * A zero-length thumb file counts as absent.
     */
    public String getThubmVideo() {
        File file = new File(getThubmVideoPath());
        if (file.exists() && file.length() > 0) {
            return thumbVideo;
        } else {
            return null;
        }
    }
	
	public static String getThumbVideo(String url){
        String thumbVideo = StorageMgr.getThumbVideoPathByFileLocalUrl(url) + FileUtils.getUrlFileName(url) + "_S.mp4";
        if (url.startsWith("file://")) {
            thumbVideo = thumbVideo.substring(thumbVideo.indexOf("/") + 2);
        }
        VLog.d(TAG, "thumbVideo:" + thumbVideo);
        File file = new File(thumbVideo);
        VLog.d(TAG, "thumbVideo:" + thumbVideo);
		if (file.exists() && file.length() > 0) {
			return thumbVideo;
		} else {
			return null;
		}
	}
	
	/**
	 * Maps a file in a subfolder to a file two levels up: the grandparent directory, the name cut
	 * at its last underscore, and the original extension. For example, if getUrlFileName gives
	 * clip_S for /r/sub/clip_S.mp4, the candidate is /r/clip.mp4. The name must contain an
	 * underscore, because lastIndexOf returning -1 makes substring throw.
	 */
	public static String getRateBigVideo(String url){
	    File f = new File(url);
	    File p = new File(f.getParent());
	    String grandpa = p.getParent();
	    String name = FileUtils.getUrlFileName(url);
	    String name2 = name.substring(0, name.lastIndexOf("_"));
	    int last = url.lastIndexOf(".");
	    String suff = url.substring(last);
	    VLog.d(TAG, "suff:" + suff);
	    String bigName = grandpa + "/" + name2 + suff;
	    VLog.d(TAG, "bigName:" + bigName);
	   File ff = new File(bigName);
       VLog.d(TAG, "ff.exists():" + ff.exists());
       if (ff.exists() && ff.length() > 0) {
           return bigName;
       } else {
           return null;
       }     
	}
	
	/**
	 * The check is on the suffix alone and is case-sensitive, so _S.MP4 does not count.
	 */
	public static boolean isThumbVideo(String url){
	    boolean isThumbVideo = false;
	    if (url.endsWith("_S.mp4")) {
	        isThumbVideo = true;
        }
	    
	    return isThumbVideo;
	}

	/**
	 * The text is cached only once duration is positive; while duration is 0 every call returns an
	 * empty string.
	 */
	public String getShowDuration() {
		if(!StringUtils.isEmpty(showDuration)) {
			return showDuration;
		}
		else {
			if (duration > 0) {
				showDuration = TimeUtils.generateTimeMinSec(duration);
				return showDuration;
			} else {
				return "";
			}
		}
	}

	/**
	 * The thumb video is removed only after the main file is deleted, and its result is ignored,
	 * so a missing thumb does not fail the delete.
	 */
	@Override
	public boolean delete() {
		if(!FileUtils.deleteFile(localUrl)){
			return false;
		}
		FileUtils.deleteFile(getThubmVideoPath());
		return true;
	}

	@Override
    public String toString() {
        return "VVideo [codeRate=" + codeRate + ", id=" + id + ", localUrl="
                + localUrl + ", remoteUrl=" + remoteUrl + ", name=" + name
                + ", fileAttr=" + fileAttr + ", isNeedDelete=" + isNeedDelete
                + ", fileSize=" + fileSize + ", type=" + type + ", albumsId="
                + albumsId + ", isNew=" + isNew + ", isFave=" + isFave
                + ", isDeleted=" + isDeleted + ", location=" + location
                + ", longitude=" + longitude + ", latitude=" + latitude
                + ", createTime=" + createTime + ", metaInfo=" + metaInfo
                + ", cacheImgUrl=" + cacheImgUrl + ", isCheck=" + isCheck
                + ", startTime=" + startTime + ", endTime=" + endTime
                + ", duration=" + duration + ", showDuration='" + showDuration
                + '\'' + ", thumbVideo='" + thumbVideo + '\'' + "]";
    }
}
