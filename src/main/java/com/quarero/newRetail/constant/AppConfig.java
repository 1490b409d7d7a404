/*
 * Names the subdirectories the app uses for downloads, crash logs, and its picture, image,
 * compressed-photo and camera caches, as plain relative directory names.
 */
package com.quarero.newRetail.constant;

public class AppConfig {

    /** 应用程序下载目录 */
    public static final String APP_DOWNLOAD = "download";
    /** 应用程序图片缓存目录 */
    public static final String PICTURE_CACHE = "picture";
    /** 应用程序崩溃日志的缓存目录 */
    public static final String CRASH_CACHE = "crash";
    /** 应用程序图片缓存目录 */
    public static final String IMAGE_CACHE = "glide";
    /** 应用图片压缩缓存目录 */
    public static final String IMAGE_COMPRESS_CACHE = "photo";
    /** 应用照相缓存目录, 存放相机拍照之后的图片 */
    public static final String CAMERA_CACHE = "image";
}
