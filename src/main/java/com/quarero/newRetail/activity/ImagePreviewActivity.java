/*
 * Shows an image file fitted to the screen and lets the user return it to the caller together with
 * the state of the isOri checkbox. onCreate reads the path extra and wires the title's action to
 * send back the path and checkbox state as the result. It then calls showImage, which measures the
 * file and picks a power-of-two subsample. showImage also labels the checkbox with the size from
 * getFileSize, then decodes the image, scales it and rotates it by EXIF orientation.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarero.newRetail.R;
import com.quarero.newRetail.view.TemplateTitle;

import java.io.File;
import java.io.IOException;

/**
 * 图片预览Activity
 *
 */
public class ImagePreviewActivity extends Activity {
    private String path;
    private CheckBox isOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        path = getIntent().getStringExtra("path");
        isOri = (CheckBox) findViewById(R.id.isOri);
        ((TemplateTitle) findViewById(R.id.imagePreviewTitle)).setMoreTextAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                // -1 is Activity.RESULT_OK; only this action returns data, and backing out leaves
                // the default canceled result.
                setResult(-1, intent);
                finish();
            }
        });
        showImage();
    }

    @SuppressWarnings("deprecation")
    private void showImage() {
        // An empty path leaves the image view blank but keeps the screen open, while a missing
        // file closes it.
        if (TextUtils.isEmpty(path))
            return;
        File image = new File(path);
        if (!image.exists()) {
            finish();
            return;
        }
        BitmapFactory.Options option = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; a
        // zero-length file with an outWidth of 0 closes the screen.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);
        if (image.length() == 0 && option.outWidth == 0) {
            finish();
            return;
        }
        long fileSize = image.length();
        if (fileSize == 0) {
            // Estimate the size from the decoded dimensions
            fileSize = option.outWidth * option.outHeight / 3;
        }
        int screenWidth;
        int screenHeight;
        int inSampleSize = 1;
        int width = option.outWidth;
        int height = option.outHeight;
        // The target box keeps the image's aspect ratio, matched to the display width for
        // landscape images and the display height otherwise. For example, a 4000x3000 image on a
        // 1080-wide display gives 1080x810, and inSampleSize then becomes 2 because 1500/2 = 750
        // is not over 810.
        if (width > height) {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = screenWidth * height / width;
        } else {
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            screenWidth = width * screenHeight / height;
        }
        if (height > screenHeight || width > screenWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((heightRatio / inSampleSize) > screenHeight
                    && (widthRatio / inSampleSize) > screenWidth) {
                inSampleSize *= 2;
            }
        }
        isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(fileSize) + ")");
        try {
            option.inSampleSize = inSampleSize;
            option.inJustDecodeBounds = false;
            // The scale maps the subsampled size onto the box: 1080/(4000/2) and 810/(3000/2) both
            // give 0.54, so a 2000x1500 decode is drawn at 1080x810.
            float scaleX = ((float) screenWidth) / (width / inSampleSize);
            float scaleY = ((float) screenHeight) / (height / inSampleSize);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            Bitmap bitmap = BitmapFactory.decodeFile(path, option);
            if (bitmap == null) {
                Toast.makeText(ImagePreviewActivity.this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the 90, 180 and 270 orientations are applied. Every other value, including the
            // default 1, leaves the image unrotated.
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
            ((ImageView) findViewById(R.id.image)).setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        } catch (IOException e) {
            Toast.makeText(ImagePreviewActivity.this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
        }
    }

    private String getFileSize(long fileSize) {
        StringBuilder result = new StringBuilder();
        // Integer division truncates, so 1536 bytes shows as 1K and 3,000,000 bytes as 2M.
        if (fileSize < 1024) {
            result.append(fileSize).append("B");
        } else if (fileSize < 1024 * 1024) {
            result.append(fileSize / 1024).append("K");
        } else {
            result.append(fileSize / 1024 / 1024).append("M");
        }
        return result.toString();
    }
}
