/*
 * Holds the state of one upgrade entry that pairs a main package with a part package: download
 * URLs, local paths, block progress strings, md5 codes, sizes, download flags and statuses, and
 * localized descriptions. updateToNewVersion moves the main-package fields onto a newer entry and
 * deletes the old local main file. fileInvalid and isUdpateDowned use a model argument: 1 selects
 * the main package and 2 the part package; in isUdpateDowned 3 selects both, and in fileInvalid
 * any other value does. Resetting clears block progress, deletes the local file and zeroes the
 * download counters. compareTo orders entries by updateType.
 */
package com.bririrex.app.sdk.bz.update.model;

import java.io.File;

/**
 * 升级信息类
 *
 */
public class UpdateInfo implements Comparable<UpdateInfo>{

    public static final String SPLIT_FLAG  = ",";
    /** 升级类型：建议升级 */
    public static final int PROMPT_UPDATE  = 0;
    /** 升级类型：必须升级 */
    public static final int MUST_UPDATE    = 5;
    /** 升级类型：强制升级 */
    public static final int FORCE_UPDATE   = 10;     

    /** 下载状态：出错 */
    public static final int DOWN_ERR       = 3;      
    /** 下载状态：进行中 */
    public static final int DOWN_GOING     = 1;      
    /** 下载状态：暂停 */
    public static final int DOWN_STOP      = 2;      
    /** 下载状态：初始值 */
    public static final int DOWN_INIT      = 4;    
    /** 下载状态：完成 */
    public static final int DOWN_FINISH    = 5;    

    /**
     * Values for updateType; an entry whose type is never set keeps -1 and sorts ahead of all
     * three typed entries.
     */
    public static final int UPDATE_TYPE_UNKNOW = -1;
    public static final int UPDATE_TYPE_APP = 0;
    public static final int UPDATE_TYPE_CAMERA = 1;
    public static final int UPDATE_TYPE_EDOG = 2;
    /**
     * 升级信息id
     */
    public int              id;
    /**
     * model and version are the two fields that UpdateNao.udpateVersionCheck sends to the server
     * for each entry.
     */
    public String           model;
    public String           downloadUrl;
    /**
     * Fields named with Part are the part-package counterparts of the main-package fields, and
     * fileInvalid resets the two sets independently.
     */
    public String           downPartLoadUrl;
    public String           localFilePath          = "";
    public String           localPartFilePath      = "";
    public String           fileName;
    public String           filePartName;
    public String           version                = "";
    public String           partVersion            = "";
    /**
     * The block strings are set to empty whenever the main download is invalidated or replaced by
     * a newer version.
     */
    public String           blockId;
    public String           blockPartId;
    public String           blockDownSize;
    public String           blockPartDownSize;
    public String           md5Code                = "";
    public String           md5PartCode            = "";
    /** 主升级包是否下载成功 */
    public boolean          isDownload;
    /** 分升级包是否下载成功 */
    public boolean          isPartDownload;
    public long             fileSize               = 0;
    public long             partFileSize           = 0;
    public long             descSize               = 0;
    public long             descPartSize           = 0;
    public long             bigUpdateTime          = 0;
    public long             smallUpdateTime        = 0;
    public int              updateType             = UPDATE_TYPE_UNKNOW;
    public String           des;
    public String           desEn;
    public String           desFr;
    public String           desCn;
    public String           desCnt;
    public String           desIt;
    public String           desPt;
    public String           desEs;
    public String           desRu;
    public String           desDe;
    /**
     * Progress counters are reset to 0 by fileInvalid and, for the main package, by
     * updateToNewVersion.
     */
    public long             curDownloadSize;
    public long             curPartDownloadSize;
    public int              downErrcode            = 0;
    public int              partDownErrcode        = 0;
    /** 默认当前下载状态为未下载 */
    public int              downLoadStatus         = DOWN_INIT;
    /**
     * Neither status field is changed by updateToNewVersion, fileInvalid or isUdpateDowned.
     */
    public int              partDownLoadStatus     = DOWN_INIT;
    public boolean          isNeedUpdate           = false;
    public String           modelVersion           = "";
    public int              suggest;

    /**
     * Deletes the current main file first, then copies the download URL, file name, version, md5,
     * descSize and every description from updateInfo. It clears the block fields and sets
     * isDownload false and curDownloadSize 0. localFilePath, fileSize, the status fields and all
     * part-package fields keep their current values.
     */
    public void updateToNewVersion(UpdateInfo updateInfo) {

        //已存在则删除，确保每次都是全新下载
        File tmpFile = new File(localFilePath);
        if(tmpFile.exists()){
            tmpFile.delete();
        }

        this.isDownload = false;
        this.downloadUrl = updateInfo.downloadUrl;
        this.fileName = updateInfo.fileName;
        this.version = updateInfo.version;
        this.blockId = "";
        this.blockDownSize = "";
        this.md5Code = updateInfo.md5Code;
        this.des = updateInfo.des;
        this.desEn = updateInfo.desEn;
        this.desFr = updateInfo.desFr;
        this.desCn = updateInfo.desCn;
        this.desCnt = updateInfo.desCnt;
        this.desIt = updateInfo.desIt;
        this.desPt = updateInfo.desPt;
        this.desEs = updateInfo.desEs;
        this.desRu = updateInfo.desRu;
        this.desDe = updateInfo.desDe;
        this.curDownloadSize = 0;
        this.descSize = updateInfo.descSize;
    }

    /**
     * For example, fileInvalid(2) resets only the part package, while fileInvalid(0), which
     * isUdpateDowned uses, resets both packages.
     */
    public void fileInvalid(int model){
        if (model == 1) {
            fileInvalidMain();
        } else if (model == 2) {
            fileInvalidPart();
        } else {
            fileInvalidMain();
            fileInvalidPart();
        }
    }

    /**
     * Clears the main block strings, deletes the file at localFilePath if it exists, and marks the
     * main package as not downloaded with zero progress.
     */
    private void fileInvalidMain(){
        this.blockId = "";
        this.blockDownSize = "";

        File tmpFile = new File(localFilePath);
        if(tmpFile.exists()){
            tmpFile.delete();
        }

        this.isDownload = false;
        this.curDownloadSize = 0;
    }
    /**
     * Same reset for the part package; a null localPartFilePath skips the file deletion, but the
     * flag and counters are still cleared.
     */
    private void fileInvalidPart(){
        this.blockPartId = "";
        this.blockPartDownSize = "";

        File tmpFile = null;
        if(localPartFilePath != null){
            tmpFile = new File(localPartFilePath);
        }
        if(tmpFile != null && tmpFile.exists()){
            tmpFile.delete();
        }

        this.isPartDownload = false;
        this.curPartDownloadSize = 0;
    }

    /**
     * Returns true only when the downloaded flag is set and the file is still on disk. Otherwise
     * it resets that package as a side effect and returns false. For example, with isDownload true
     * but the main file gone, model 1 returns false and curDownloadSize becomes 0. Model values
     * other than 1, 2 and 3 return false and change nothing.
     */
    public boolean isUdpateDowned(int model){
        if(model == 1){
            if (isDownload && new File(localFilePath).exists()) {
                return true;
            } else {
                fileInvalidMain();
                return false;
            }
        } else if (model == 2) {
            if (isPartDownload && new File(localPartFilePath).exists()) {
                return true;
            } else {
                fileInvalidPart();
                return false;
            }
        } else if (model == 3) {
            // Both packages must be flagged and present; if either check fails, both are reset,
            // even one that was complete.
            if (isDownload && new File(localFilePath).exists()
                    && isPartDownload && new File(localPartFilePath).exists()) {
                return true;
            } else {
                fileInvalid(0);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns 1, -1 or 0, so it orders by updateType.
     */
    @Override
    public int compareTo(UpdateInfo another) {
        // For example, an app entry (0) against an edog entry (2) returns -1, so an ascending sort
        // puts app before edog and unknown (-1) before both.
        if(this.updateType > another.updateType){
            return 1;
        }else if(this.updateType < another.updateType){
            return -1;
        }else{
            return 0;
        }
    }
    /**
     * Prints every field, including URLs and local paths; null strings show as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "UpdateInfo{" +
                "id=" + id +
                ", model='" + model + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downPartLoadUrl='" + downPartLoadUrl + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", localPartFilePath='" + localPartFilePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePartName='" + filePartName + '\'' +
                ", version='" + version + '\'' +
                ", partVersion='" + partVersion + '\'' +
                ", blockId='" + blockId + '\'' +
                ", blockPartId='" + blockPartId + '\'' +
                ", blockDownSize='" + blockDownSize + '\'' +
                ", blockPartDownSize='" + blockPartDownSize + '\'' +
                ", md5Code='" + md5Code + '\'' +
                ", md5PartCode='" + md5PartCode + '\'' +
                ", isDownload=" + isDownload +
                ", isPartDownload=" + isPartDownload +
                ", fileSize=" + fileSize +
                ", partFileSize=" + partFileSize +
                ", descSize=" + descSize +
                ", descPartSize=" + descPartSize +
                ", bigUpdateTime=" + bigUpdateTime +
                ", smallUpdateTime=" + smallUpdateTime +
                ", updateType=" + updateType +
                ", des='" + des + '\'' +
                ", desEn='" + desEn + '\'' +
                ", desFr='" + desFr + '\'' +
                ", desCn='" + desCn + '\'' +
                ", desCnt='" + desCnt + '\'' +
                ", desIt='" + desIt + '\'' +
                ", desPt='" + desPt + '\'' +
                ", desEs='" + desEs + '\'' +
                ", desRu='" + desRu + '\'' +
                ", desDe='" + desDe + '\'' +
                ", curDownloadSize=" + curDownloadSize +
                ", curPartDownloadSize=" + curPartDownloadSize +
                ", downErrcode=" + downErrcode +
                ", partDownErrcode=" + partDownErrcode +
                ", downLoadStatus=" + downLoadStatus +
                ", partDownLoadStatus=" + partDownLoadStatus +
                ", isNeedUpdate=" + isNeedUpdate +
                ", modelVersion='" + modelVersion + '\'' +
                ", suggest=" + suggest +
                '}';
    }
}
