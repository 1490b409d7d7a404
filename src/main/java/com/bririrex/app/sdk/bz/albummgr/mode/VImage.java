/*
 * Builds image entries from local file names. The constructor matches the upper-cased name against
 * NAME_PATTERN to get the type and capture time, falling back to the file's modification time and
 * TYPE_OTHER. It asks VAlbum for the album id from the folder path. The File constructor also
 * reads the size and prepares a thumbnail and size text when the file exists, and
 * updateCacheImgUrl reuses an existing thumbnail or generates one.
 */
package com.bririrex.app.sdk.bz.albummgr.mode;

import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 本地图片文件，类型和创建时间从文件名解析
 */
public class VImage extends VBaseFile {
    private static final String TAG = "VImage";
    /**
     * Group 1 is the type prefix, group 6 the fourteen-digit yyyyMMddHHmmss capture time, and
     * group 15 up to five digits read as extra seconds.
     */
    private static final String NAME_PATTERN = "(G|N|A|ST|ND|R|U|I|P)_(([0-9]{3})?)((_)?)((19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(0[0-9]|1[0-9]|2[0-3])([0-5][0-9])([0-5][0-9]))((_)?)([0-9]{0,5})((_)?)((L|X|D)?).JPG";
    public static final String SUFFIX_1 = ".JPG";
    public static final String SUFFIX_2 = ".jpg";

    /**动态图*/
    public VVideo attachVideo = null;
    /**动态图url*/
    public String attachVideoUrl = null;
    /**下载原url*/
    public String attachImgUrl;
    //组装imageloader显示图片的路径
    public static String makeImgLoaderUrl(String imgPath){
        if( imgPath != null){
            return "file://"+imgPath;
        }
        return "";
    }

    public VImage(){
        super();
    }

    public VImage(String name,String dir){
        super();
        this.name = name;
        this.localUrl = dir+this.name;
        // dir must end with a separator, since localUrl is plain concatenation and getIdByPath
        // reads the parent folder from it.
        albumsId = VAlbum.getIdByPath(localUrl);
        Pattern p = Pattern.compile(NAME_PATTERN);
        // Upper-casing first lets lower-case names such as ".jpg" match the pattern.
        String tmpName =name.toUpperCase(Locale.getDefault());
        Matcher matcher = p.matcher(tmpName);
        if(matcher.matches()){
            // "I" counts as normal capture like N and R, and "P" counts as G-sensor like G and U.
            // ST, ND and anything else end as TYPE_OTHER.
            if(matcher.group(1).equals("G")||matcher.group(1).equals("U")){
                //GSENSOR自动生成
                this.type = VBaseFile.TYPE_GSENSOR;
            }else if(matcher.group(1).equals("N")||matcher.group(1).equals("R")){
                //普通拍摄
                this.type = VBaseFile.TYPE_NB;
            }else if(matcher.group(1).equals("A")){
                //快照
                this.type = VBaseFile.TYPE_SNAPSHOT;
            }else if(matcher.group(1).equals("I")){
                this.type = VBaseFile.TYPE_NB;
            }else if (matcher.group(1).equals("P")){
                this.type = VBaseFile.TYPE_GSENSOR;
            }else{
                //其他
                this.type = VBaseFile.TYPE_OTHER;
            }
            // The capture time is parsed in the default time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            try {
                this.createTime=df.parse(matcher.group(6)).getTime();
            } catch (ParseException e) {
                this.createTime=System.currentTimeMillis();
                VLog.e(TAG,e);
            }
            // For "N_20200101120000_5.JPG", group 6 is "20200101120000" and group 15 is "5", so
            // 5000 ms are added. Five digits at most keeps the product within int range.
            if(!StringUtils.isEmpty(matcher.group(15))){
                try{
                    int second= Integer.parseInt(matcher.group(15))*1000;
                    this.createTime+=second;
                }catch(Exception e){}
            }
            VLog.v(TAG,"matcher.matches:"+this.name+","+matcher.group(1)+","+matcher.group(6)+","+matcher.group(15));
        }else{
            // Names that don't match take the file's last-modified time, or the current time when
            // no file exists yet.
            VLog.v(TAG,"NOT MACH:"+this.name);
            File f =  new File(this.localUrl);
            if(f.exists()){
                this.createTime=f.lastModified();
            }else{
                this.createTime=System.currentTimeMillis();
            }
            this.type = VBaseFile.TYPE_OTHER;
        }
    }

    public VImage(File file){
        // The parent path gets a trailing "/" so the delegated constructor can concatenate name
        // onto it.
        this(file.getName(),file.getParentFile().getAbsoluteFile() +"/");
        if(file.exists()) {
            // Size, thumbnail and size text are read only for a file that exists on disk.
            initWhenDownloaded(file);
        }
    }

    public VImage(String name, Device d){
        this(name, StorageMgr.getTrunkPath(d,0));
    }

    /**
     * 下载完成之后，文件不会再发生变化，直接从文件初始化会更可靠
     * @param file
     */
    private void initWhenDownloaded(File file) {
        this.localUrl = file.getAbsolutePath();
        this.fileSize = file.length();
        updateThumbAndMeta();
    }

    /**
     * 更新缩略图和基础信息
     */
    public void updateThumbAndMeta() {
        // Nothing is done without localUrl, since the name, thumbnail and size are all derived
        // from it.
        if(StringUtils.isEmpty(localUrl)) {
            return;
        }
        if(StringUtils.isEmpty(name)) {
            name = FileUtils.getFileName(localUrl);
        }
        updateCacheImgUrl();
        // The leading space is part of the stored text. The size comes from
        // SystemUtils.storageSize2Kb on the current file length.
        metaInfo = " "+SystemUtils.storageSize2Kb(new File(localUrl).length());
    }

    @Override
    public void updateCacheImgUrl() {
        // Looks for the phone-made thumbnail, then the other one. When neither exists, cacheImgUrl
        // is left on the phone path and a new thumbnail is written there: 320x180 when
        // PhoneMgr.screenLevel is 1, 160x90 otherwise.
        cacheImgUrl= createThumbPath(true);

        if(new File(cacheImgUrl).exists()) {
            return;
        }

        cacheImgUrl= createThumbPath(false);
        if(new File(cacheImgUrl).exists()) {
            return;
        }
        cacheImgUrl= createThumbPath(true);
        if(new File(cacheImgUrl).exists()) {
            return;
        }
        if(PhoneMgr.screenLevel == 1) {
            ImgUtils.saveBitmapToFile(ImgUtils.getImageThumbnail(localUrl, 320, 180, false), cacheImgUrl);
        } else {
            ImgUtils.saveBitmapToFile(ImgUtils.getImageThumbnail(localUrl, 160, 90, false), cacheImgUrl);
        }
    }

    /**
     * 删除图片
     */
    public boolean deleteLocal() {
        // The result reflects only the image itself; the cached thumbnail is removed too, but its
        // outcome is ignored.
        boolean suc = FileUtils.deleteFile(localUrl);
        if(cacheImgUrl!=null) {
            FileUtils.deleteFile(cacheImgUrl);
        }
        return suc;
    }

    @Override
    public boolean delete() {
        // Unlike deleteLocal, this leaves the cached thumbnail in place.
        return FileUtils.deleteFile(localUrl);
    }

    @Override
    public String toString() {
        return "VImage [attachVideo=" + attachVideo + ", attachVideoUrl=" + attachVideoUrl + ", id=" + id
                + ", localUrl=" + localUrl + ", remoteUrl=" + remoteUrl + ", name=" + name + ", fileAttr=" + fileAttr
                + ", isNeedDelete=" + isNeedDelete + ", fileSize=" + fileSize + ", type=" + type + ", albumsId="
                + albumsId + ", isNew=" + isNew + ", isFave=" + isFave + ", isDeleted=" + isDeleted + ", location="
                + location + ", longitude=" + longitude + ", latitude=" + latitude + ", createTime=" + createTime
                + ", metaInfo=" + metaInfo + ", cacheImgUrl=" + cacheImgUrl + ", isCheck=" + isCheck
                + "]";
    }

    @Override
    public boolean isVideoFile() {
        // Always false, so getDownloadName never renames an image.
        return false;
    }
}
