/*
 * Turns stored image URLs into request URLs that ask the host for a resized image, choosing the
 * query form from markers in the URL. getImgUrls checks the S3 marker first, then the two other
 * host markers, and otherwise appends an imageView2 size query; getImgDownUrls instead delegates
 * to the cloud manager held by AppLib.
 */
package com.bririrex.app.sdk.utils;

import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.paiyouq.model.UploadInfo;

/**
 * 远程图片地址处理类
 */
public class RemoteUtils {
    private static final String TAG = "RemoteUtils";

    public static final String ALIYUN_PATH_FLA = ".cloud.vendor.example";

    public static final String ALIYUN_PATH_FLA_HTTPS = "cdn.vendor.example";
    public static final String S3_PATH_FLAG = ".amazonaws.com/";
    /**
     * URLs containing this path segment are returned unchanged by getS3ImgName.
     */
    public static final String S3_UN_CHANGE_FLAG= "/"+ UploadInfo.getTypePath(6)+"/";

    /**
     * 查询imgUrls
     * @param originUrls
     * @return
     */
    public static String getImgDownUrls(String originUrls){
        return getImgDownUrls(originUrls,0,0);
    }
    public static String getImgDownUrls(String originUrls,int width,int height){
        // Null or empty input yields null rather than an empty string.
        if(!StringUtils.isEmpty(originUrls)){
            return AppLib.getInstance().cloudMgr.replaceCdnPath("img",originUrls,width,height);
        }
        return null;
    }

    public static String getImgUrls(String originUrls,int width,int height){
        if(!StringUtils.isEmpty(originUrls)){
            // S3 is tested first, so a URL that also carries another host marker is handled as S3.
            if(originUrls.contains(S3_PATH_FLAG)){
                return getS3ImgName(originUrls,width, height);
            }
            if(originUrls.contains(ALIYUN_PATH_FLA) || originUrls.contains(ALIYUN_PATH_FLA_HTTPS)){
                return getALiYunImgName(originUrls,width, height);
            }
            String imgUrls=originUrls+ "?imageView2/0/w/"+width+"/h/"+height;
            VLog.v(TAG, "getQiniuImgName : " + imgUrls);
            return imgUrls;
        }
        return null;
    }
    public static String getImgSub2DownUrls(String imgUrls,int width,int height){
        if(!StringUtils.isEmpty(imgUrls)){
            if(imgUrls.contains(S3_PATH_FLAG)){
                return getS3ImgName(imgUrls,width, height);
            }
            // Requests half the given size with integer division, so 301 by 201 asks for 150 by
            // 100.
            String temp=imgUrls+ "?imageView2/0/w/"+(width/2)+"/h/"+(height/2);
            return temp;
        }
        return null;
    }

    private static String getALiYunImgName(String imgName,int width,int height){
        String temp=imgName;
        // The resize query is added whenever at least one dimension is nonzero; only 0 by 0 leaves
        // the URL unchanged.
        if(width==0&&height==0){
            return temp;
        }
        temp = imgName+ "?x-oss-process=image/resize,w_"+width+",h_"+height;
        VLog.v(TAG, "getALiYunImgName : " + temp);
        return temp;
    }
    /**
     * S3图片名不附加尺寸，按{imgName}.{imgType}返回
     * @param imgName
     * @return
     */
    private static String getS3ImgName(String imgName,int width,int height){
        // Width and height are ignored; the name is rebuilt from the FileUtils base name and
        // extension joined by a dot.
        if(imgName.contains(S3_UN_CHANGE_FLAG))
            return imgName;
        StringBuilder sb=new StringBuilder();
        sb.append(FileUtils.getFileNameNoEx(imgName));
        sb.append("");
        sb.append("."+FileUtils.getFileExtension(imgName));

        VLog.v(TAG, "getS3ImgName = " + sb.toString());
        return sb.toString();
    }
}
