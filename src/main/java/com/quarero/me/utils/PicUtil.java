/*
 * Shrinks an image file to fit a 612 by 816 box, corrects its EXIF rotation and returns it as
 * Base64, or an empty string on any failure. compressImage first reads only the bounds and picks
 * target sizes that keep the aspect ratio. It then asks calculateInSampleSize for a decode step,
 * decodes the file, scales the result onto a new bitmap of the target size, rotates it, and
 * encodes it as PNG or JPEG.
 */
package com.quarero.me.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PicUtil {


    //按比例缩放图片，核心代码
    //通过设定压缩的目标宽高和原始高宽比的大小比较，完成设定压缩样本采样率
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    public static String compressImage(String imagePath){
        try{
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;  //只读边,不读内容
            // With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
            // filled, and these stay non-positive when the file can't be read.
            bitmap = BitmapFactory.decodeFile(imagePath, options);

            int srcHeight = options.outHeight;
            int srcWidth = options.outWidth;
            int destWidth = 0;
            int destHeight = 0;
            //缩放的比例
            float scaleMax = 0;
            float scaleWidth = 0;
            float scaleHeight = 0;

            //读不到尺寸时不压缩
            if(srcWidth <= 0 || srcHeight <= 0){
                return "";
            }
            // 0.75 equals 612/816, so comparing against it tells whether the image is narrower or
            // wider than the target box.
            scaleMax = (float) srcWidth / srcHeight;

            float fixH = 816;
            float fixW = 612;


            if(srcHeight > fixH || srcWidth > fixW) {
                // Narrower than 3:4 pins the height, e.g. 1000x3000 becomes 272x816; wider pins
                // the width, e.g. 4000x3000 becomes 612x459.
                if(scaleMax < 0.75f){
                    destWidth = (int) ((fixH / srcHeight) * srcWidth);
                    destHeight = (int) fixH;
                }else if(scaleMax > 0.75f){
                    destWidth = (int) (fixW);
                    destHeight = (int) ((fixW / srcWidth) * srcHeight);
                }else{
                    destWidth = (int) fixW;
                    destHeight = (int) fixH;
                }

            }else{
                destWidth = srcWidth;
                destHeight = srcHeight;
            }


            //要缩放的目标尺寸
            int targetWidth = destWidth;
            int targetHeight = destHeight;


            //真正要做的:先得到采样率,然后really load第一次进来的bitmap
            //计算压缩的比率
            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            // After this second decode, outWidth and outHeight hold the sampled size rather than
            // the file size, which the scale factors below rely on.
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            //第二次decode
            try {
                // If memory runs out, bitmap stays null from the bounds decode, bitmap.getWidth()
                // below throws, and the outer catch returns an empty string.
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // 最终生成的图
            Bitmap bitmapnew = null;
            try {
                bitmapnew = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // 开始画图
            //计算宽和高的缩放比
            scaleWidth = (float) targetWidth / options.outWidth;
            scaleHeight = (float) targetHeight / options.outHeight;

            //创建缩放矩阵
            android.graphics.Matrix matrix = new android.graphics.Matrix();

            // Scaling about the target centre, with the bitmap drawn centred on that same point,
            // makes the sampled image fill the target exactly.
            matrix.setScale(scaleWidth, scaleHeight, (float)targetWidth/2, (float)targetHeight/2);
            Canvas canvas = new Canvas(bitmapnew);
            canvas.setMatrix(matrix);
            canvas.drawBitmap(bitmap, ((float)targetWidth/2) - (bitmap.getWidth()/2), ((float)targetHeight/2) - (bitmap.getHeight()/2), new Paint(Paint.FILTER_BITMAP_FLAG));

            //处理exif
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                // 6, 3 and 8 are ExifInterface.ORIENTATION_ROTATE_90, ROTATE_180 and ROTATE_270;
                // any other value, including the default 0, leaves an identity matrix.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                Log.d("EXIF", "Exif: " + orientation);
                android.graphics.Matrix matrixRotation = new android.graphics.Matrix();
                if (orientation == 6) {
                    matrixRotation.postRotate(90);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                else if (orientation == 3) {
                    matrixRotation.postRotate(180);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                else if (orientation == 8) {
                    matrixRotation.postRotate(270);
                    Log.d("EXIF", "Exif: " + orientation);
                }
                // For 90 and 270 degrees the rotated copy swaps width and height; if reading EXIF
                // fails, the unrotated bitmap is kept.
                bitmapnew = Bitmap.createBitmap(bitmapnew, 0, 0, bitmapnew.getWidth(), bitmapnew.getHeight(), matrixRotation, true);
            }catch(IOException e){
                e.printStackTrace();
            }

            //将最终的bitmap.compress到bos
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Only a png or PNG suffix gives PNG; every other path, including mixed case, is
            // encoded as JPEG at quality 100.
            if(imagePath.endsWith("PNG") || imagePath.endsWith("png")) {
                bitmapnew.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }else {
                bitmapnew.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }

            byte[] bytes =bos.toByteArray();
            Log.e("size",bytes.length/1024+"");
            // Base64.DEFAULT breaks the output into lines, so receivers must accept newlines.
            return  Base64.encodeToString(bytes, Base64.DEFAULT);}catch (Exception e){
            e.printStackTrace();
            return "";
        }



    }
}
