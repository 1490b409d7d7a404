/*
 * Static helpers for a gallery picker, Base64 image conversion, copying bundled assets to local
 * files, and building request IDs. Both selectFromPic overloads launch the system picker under
 * IMAGE_REQUEST_CODE, so the reply arrives in the caller's onActivityResult. encodeImage and
 * decodeImage convert in opposite directions between an image and Base64. Each asset copier
 * returns an absolute path, or an empty string on failure.
 */
package com.quarero.me.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Utils {
    /**
     * The caller must match this code in onActivityResult to recognise the picker's reply.
     */
    public static final int IMAGE_REQUEST_CODE = 0x102;
    /**
     * 500 KiB, i.e. 512,000 bytes; public and not final, so any code can change it.
     */
    public static int MAX_ICON_SIZE = 500 * 1024;

    //从相册获取
    public static final void selectFromPic(Activity activity) {
        //Create an intent, with the content type as image and the action to pick
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        String IMAGE_UNSPECIFIED = "image/*";
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        if (activity != null)
            activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    //从相册获取
    public static final void selectFromPic(Fragment fragment) {
        //Create an intent, with the content type as image and the action to pick
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        String IMAGE_UNSPECIFIED = "image/*";
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        // The reply goes to the fragment's own onActivityResult rather than to the hosting
        // activity's.
        if (fragment != null)
            fragment.startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }


    public static String getFileDir(Context cxt) {
        // Passing a null type returns the root of the app-specific external files directory.
        return cxt.getExternalFilesDir(null).getAbsolutePath();
    }


    /**
     * An empty path, or a file BitmapFactory can't decode, gives an empty string; otherwise the
     * full-size bitmap is recompressed at quality 20 before encoding.
     */
    public static String encodeImage(String path) {
        String imagePath = path;
        if (TextUtils.isEmpty(imagePath))
            return "";
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        if (bm == null)
            return "";

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        Log.d("Utils","正在压缩图片："+imagePath+"  当前图片大小为："+bm.getByteCount());

        // Only the lower-case png and jpg suffixes are compressed; any other path leaves baos
        // empty, so an empty byte array is encoded. PNG is lossless, so the quality of 20 only
        // matters for JPEG.
        if(imagePath.endsWith("png"))
            bm.compress(Bitmap.CompressFormat.PNG, 20, baos);

        if(imagePath.endsWith("jpg"))
            bm.compress(Bitmap.CompressFormat.JPEG, 20, baos);

        byte[] b = baos.toByteArray();
        try {
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap newbm = BitmapFactory.decodeByteArray(b, 0, b.length);
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static Bitmap decodeImage(String str_image) {
        byte[] bitmapArray;
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        bitmapArray = Base64.decode(str_image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }

    /**
     * 拷贝assets文件到缓存目录
     *
     * @param context
     * @param assetFileName
     * @param filePath
     * @return 本地文件地址
     */
    public static String copyAssetAndWrite(Context context, String assetFileName, String filePath) {
        // The asset at assetFileName/filePath is copied to cacheDir/assetFileName/filePath, so
        // assetFileName acts as a folder name on both sides.
        File outFile = null;
        try {
            File cacheDir = context.getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File outDir = new File(cacheDir.getAbsoluteFile() + "/" + assetFileName);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            outFile = new File(outDir, filePath);
            if (!outFile.exists()) {
                boolean res = outFile.createNewFile();
                if (!res) {
                    return "";
                }
            } else {
                //之前拷贝过了 不再拷贝
                long size = outFile.length();
                // A file over 10 bytes counts as an earlier complete copy and is returned as is; a
                // smaller one is written over.
                if (size > 10) {
                    return outFile.getAbsolutePath();
                }
            }
            InputStream is = context.getAssets().open(assetFileName + "/" + filePath);
            FileOutputStream fos = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int byteCount = 0;
            while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
            }
            fos.flush();//刷新缓冲区
            is.close();
            fos.close();
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial file stops the size check above from reusing it on a later
            // call.
            if (outFile != null) outFile.delete();
        }
        return "";
    }

    /**
     * 把assets文件拷贝到存储目录
     */
    public static String moveAssetFile2Storage(String storageFileAbsolutePath, AssetManager assetManager, String fileName, String prePath) {
        //目标文件
        String fileAbsolutePath = "";
        //读文件流
        InputStream inputStream = null;
        //目标文件流
        DataOutputStream tmpDout = null;
        try {
            //assets文件读入流
            inputStream = assetManager.open(prePath + "/" + fileName);
            File destFolder = new File(storageFileAbsolutePath + "/" + prePath);
            if (!destFolder.exists()) destFolder.mkdirs();
            File destFile = new File(destFolder.getAbsolutePath() + "/" + fileName);
            //如果目标文件夹中有数据文件了 就不生成了
            if (destFile.exists()) {
                // Unlike copyAssetAndWrite, an existing file is reused whatever its length; the
                // finally block still closes the asset stream that was opened.
                Log.e("Utils", "文件长度：" + destFile.length() + "  文件夹：" + destFile.getAbsolutePath());
                return destFile.getAbsolutePath();
            }
            //创建文件
            destFile.createNewFile();
            // This is set only after the file is created, so the catch deletes only a file that
            // this call made.
            fileAbsolutePath = destFile.getAbsolutePath();
            //获取输出流
            tmpDout = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                tmpDout.write(buffer, 0, len);
            }
            tmpDout.flush();
        } catch (IOException e) {
            //如果出错了 返回空路径
            e.printStackTrace();
            if (!TextUtils.isEmpty(fileAbsolutePath)) new File(fileAbsolutePath).delete();
            fileAbsolutePath = "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                    // tmpDout is only created after inputStream opens, so closing it inside this
                    // branch covers every output stream that was opened.
                    if (tmpDout != null) {
                        tmpDout.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Log.e("utils fileAbsolutePath", fileAbsolutePath);
        return fileAbsolutePath;
    }


    /**
     * Appends a six-digit number to the current milliseconds. nextInt gives 0 to 999998, and
     * values under 100000 are raised into 100000 to 199999. Example: 1234567890123 with 4213
     * yields 1234567890123104213.
     */
    public static String generateRequestID() {
        long currentTime = System.currentTimeMillis();
        int randomNum = new Random().nextInt(999999);
        if (randomNum < 100000) randomNum += 100000;
        StringBuffer sb = new StringBuffer();
        sb.append(currentTime).append(randomNum);
        return sb.toString();

    }
}
