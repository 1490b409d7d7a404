/*
 * Shows a cached image full screen at no more than half the display size and closes on a tap on
 * the root layout. onCreate resolves the filename extra to a path with FileUtil.getCacheFilePath
 * and passes it to getImage. getImage decodes the bounds, picks a power-of-two subsample, decodes
 * the image and rotates it by EXIF orientation. When getImage returns null, the image view is left
 * empty.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.FileUtil;

import java.io.IOException;

public class ImageViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String imageName = getIntent().getStringExtra("filename");
        ImageView iv = (ImageView) findViewById(R.id.image);
        Bitmap bitmap = getImage(FileUtil.getCacheFilePath(imageName));
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
    }


    @SuppressWarnings("deprecation")
    private Bitmap getImage(String path) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        int screenWidth;
        int screenHeight;
        int inSampleSize = 1;
        int width = option.outWidth;
        int height = option.outHeight;
        if (width > height) {
            // Unlike ImagePreviewActivity, the box here is half the display. For example, a
            // 3000x4000 image on a 1920-high display gives a 720x960 box. inSampleSize doubles at
            // 1 and at 2 and stops at 4 because 2000/4 = 500 is not over 960, so the decode is
            // about 750x1000.
            screenWidth = getWindowManager().getDefaultDisplay().getWidth() / 2;
            screenHeight = screenWidth * height / width;
        } else {
            screenHeight = getWindowManager().getDefaultDisplay().getHeight() / 2;
            screenWidth = width * screenHeight / height;
        }
        if (height > screenHeight || width > screenWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            while ((heightRatio / inSampleSize) > screenHeight
                    && (widthRatio / inSampleSize) > screenWidth) {
                inSampleSize *= 2;
            }
        }
        try {
            option.inSampleSize = inSampleSize;
            option.inJustDecodeBounds = false;
            // The matrix holds only a rotation, so the bitmap is not scaled to the box and keeps
            // whatever size inSampleSize produces.
            Matrix matrix = new Matrix();
            Bitmap bitmap = BitmapFactory.decodeFile(path, option);
            if (bitmap == null) {
                // A failed decode shows the file_not_found toast and returns null, while an
                // IOException from reading EXIF below returns null with no message.
                Toast.makeText(ImageViewActivity.this, getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                return null;
            }
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90f);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270f);
                    break;
            }
            // filter=true smooths the rotated copy, and a 90 or 270 turn swaps its width and
            // height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

}
