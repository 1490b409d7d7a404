/*
 * Shows a local picture and applies one of nine GPUImage filters, chosen from a row of buttons
 * with one button per entry of FILTER_NAMES. Each button's tag is its index; onClick turns the
 * index into a filter with createFilter and draws the picture through it in a VTask, leaving
 * srcBitmap untouched. curFilter records the latest choice and shownBitmap the picture shown last;
 * saveImg writes shownBitmap to the album's image folder under a name that carries curFilter. If
 * the picture cannot be decoded, the screen closes at once.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.util.filter.GRBianHaiLanTian;
import com.bririrex.app.ui.util.filter.GRChuanyueweilai;
import com.bririrex.app.ui.util.filter.GRDandanxinqing;
import com.bririrex.app.ui.util.filter.GRHong;
import com.bririrex.app.ui.util.filter.GRPingfanshijie;
import com.bririrex.app.ui.util.filter.GRShenmou;
import com.bririrex.app.ui.util.filter.GRWangxishiguang;
import com.bririrex.app.ui.util.filter.GRWeiweidenghuo;
import com.bririrex.app.ui.util.filter.GRWuhouyangguang;
import com.cam.jac_sh_xny_app.R;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 图片滤镜: shows the album picture given as "img_url" (its local path) with a row of the
 * module's filters; choosing one draws the picture through it with GPUImage, save writes the
 * filtered picture into the phone album's image folder.
 */
public class ImgFilterActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "ImgFilterActivity";
    /**
     * The position of each name is the index that createFilter maps to a filter, so the two must
     * keep the same order; position 0 is the unfiltered picture.
     */
    private static final int[] FILTER_NAMES = {R.string.filter_name_original, R.string.filter_name_bianhailantian,
            R.string.filter_name_chuanyueweilai, R.string.filter_name_dandanxinqing, R.string.filter_name_hong,
            R.string.filter_name_pingfanshijie, R.string.filter_name_shenmou, R.string.filter_name_wangxishiguang,
            R.string.filter_name_weiweidenghuo, R.string.filter_name_wuhouyangguang};

    private String imgPath;
    private Bitmap srcBitmap;
    private Bitmap shownBitmap;
    /**
     * The index chosen last: it marks stale results in doPost and ends up in the saved file's
     * name.
     */
    private int curFilter;
    private ImageView previewImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_filter);
        getSupportActionBar().setTitle(R.string.comm_btn_filter);
        imgPath = getIntent().getStringExtra("img_url");
        previewImg = (ImageView) findViewById(R.id.img_filter_preview);
        // A missing path skips decoding; a failed decode also gives null and closes the screen.
        srcBitmap = imgPath == null ? null : BitmapFactory.decodeFile(imgPath);
        if (srcBitmap == null) {
            VToast.makeShort(R.string.album_msg_not_support_filter_no);
            finish();
            return;
        }
        shownBitmap = srcBitmap;
        previewImg.setImageBitmap(srcBitmap);
        LinearLayout filterList = (LinearLayout) findViewById(R.id.filter_list);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            Button btn = new Button(this);
            btn.setText(FILTER_NAMES[i]);
            // The tag carries the index that onClick reads back.
            btn.setTag(i);
            btn.setOnClickListener(this);
            filterList.addView(btn);
        }
    }

    /** The filter of the row's position; 0 is the picture as it is. */
    static GPUImageFilter createFilter(int index) {
        switch (index) {
            case 1: return new GRBianHaiLanTian();
            case 2: return new GRChuanyueweilai();
            case 3: return new GRDandanxinqing();
            case 4: return new GRHong();
            case 5: return new GRPingfanshijie();
            case 6: return new GRShenmou();
            case 7: return new GRWangxishiguang();
            case 8: return new GRWeiweidenghuo();
            case 9: return new GRWuhouyangguang();
            default: return null;
        }
    }

    @Override
    public void onClick(View v) {
        final int index = (Integer) v.getTag();
        curFilter = index;
        final GPUImageFilter filter = createFilter(index);
        // Index 0 shows the source picture at once, with no drawing task.
        if (filter == null) {
            shownBitmap = srcBitmap;
            previewImg.setImageBitmap(srcBitmap);
            return;
        }
        new VTask<Object, Bitmap>() {
            @Override
            protected Bitmap doBackground(Object params) {
                // A new GPUImage is made for each choice, and the filter is drawn over srcBitmap
                // rather than over a filtered result, so choices don't stack.
                GPUImage gpuImage = new GPUImage(ImgFilterActivity.this);
                gpuImage.setFilter(filter);
                return gpuImage.getBitmapWithFilterApplied(srcBitmap);
            }

            @Override
            protected void doPost(Bitmap result) {
                // A later choice may have replaced this one while it was drawn.
                if (result == null || isFinishing() || curFilter != index) {
                    return;
                }
                // Only a result that is still the latest choice becomes the picture that save
                // writes.
                shownBitmap = result;
                previewImg.setImageBitmap(result);
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_btn) {
            saveImg();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Both handled items still fall through to the result of the super call.
        return super.onOptionsItemSelected(item);
    }

    /** The filtered picture goes to the album's image folder as NAME_filterN.jpg. */
    private void saveImg() {
        // The folder is made first so the write has a place to go.
        new File(StorageMgr.TRUNK_PATH_IMAGE).mkdirs();
        // With curFilter 3 the name ends in _filter3.jpg; the same picture saved twice with one
        // filter gets the same name.
        String target = StorageMgr.TRUNK_PATH_IMAGE + FileUtils.getFileNameNoEx(FileUtils.getFileName(imgPath))
                + "_filter" + curFilter + ".jpg";
        boolean ok = ImgUtils.saveBitmapToFile(shownBitmap, target);
        VLog.v(TAG, "save " + target + " " + ok);
        VToast.makeShort(ok ? R.string.filter_msg_saved : R.string.comm_msg_save_failed);
        // The screen stays open after a failed save, so the user can try again.
        if (ok) {
            finish();
        }
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
