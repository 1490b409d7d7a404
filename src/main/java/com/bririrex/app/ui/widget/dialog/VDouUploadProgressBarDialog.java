/*
 * Shows a dialog with a title and two labelled progress rows, one for an attached device and one
 * for a main device, each with a bar and a status text. The constructor inflates the layout and
 * looks up the views, then sets the title and installs the view as content at full width and at a
 * height taken from a dimension resource. Callers then pass names, progress values and status
 * strings through the setters, which write straight to the views.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;

/**
 * 车辆通用的升级和上传进度条Dialog
 *
 */
public class VDouUploadProgressBarDialog extends VDialog {

    private TextView tip;
    private TextView attachDevName;
    private TextView mainDevName;
    private TextView attachProTip;
    private TextView mainProTip;
    private ProgressBar attachBar;
    private ProgressBar mainBar;

    private View viewDialog;

    /**
     * Upper bound for accepted progress values, set to 100 in the constructor and not changed
     * anywhere else in this class.
     */
    private int maxScale;
    private String TAG = "VDouUploadProgressBarDialog";

    public VDouUploadProgressBarDialog(Context context, String dlgTitle) {
        super(context, "V_double_ProgressBar_Dialog");
        // Must run before setTitle and setViewLayoutParams, because both read the views and
        // viewDialog that init assigns.
        init();
        maxScale = 100;
        setTitle(dlgTitle);
        setViewLayoutParams((int) ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.double_update_dlg_height));
    }

    /**
     * 加载布局并获取各控件
     */
    private void init() {

        viewDialog = getLayoutInflater().inflate(R.layout.dialog_double_upload_bar, null);

        tip = (TextView) viewDialog.findViewById(R.id.upgrade_tip);
        attachDevName = (TextView) viewDialog.findViewById(R.id.attach_device_name);
        mainDevName = (TextView) viewDialog.findViewById(R.id.main_device_name);
        attachProTip = (TextView) viewDialog.findViewById(R.id.attach_device_upgrade_progress);
        mainProTip = (TextView) viewDialog.findViewById(R.id.main_device_upgrade_progress);
        attachBar = (ProgressBar) viewDialog.findViewById(R.id.attach_device_bar);
        mainBar = (ProgressBar) viewDialog.findViewById(R.id.main_device_bar);

    }

    public void setTitle(String dlgTitle) {
        tip.setText(dlgTitle);
    }

    public void setViewLayoutParams(int width, int height) {
        // Replaces the dialog content with the inflated view at the given size, so calling it
        // again re-sizes the dialog.
        setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
    }

    /**
     * 附属设备名称
     */
    public void setAttachDeviceName(String attachDeviceName) {
        attachDevName.setText(attachDeviceName);
    }

    /**
     * 附属设备的进度条
     */
    public void setAttachDevBar(int progress) {
        // Values below 0 or above maxScale are ignored, so a call with 101 leaves the bar at its
        // last value.
        if (progress >= 0 && progress <= maxScale) {
            attachBar.setProgress(progress);
        }
    }

    /**
     * 进度状态
     */
    public void setAttachBarTip(String tip) {
        attachProTip.setText(tip);
    }


    /**
     * 主设备名称
     */
    public void setMainDeviceName(String mainDeviceName) {
        mainDevName.setText(mainDeviceName);
    }

    /**
     * 主设备的进度条
     */
    public void setMainDevice(int progress) {
        // Same range check as the attached bar: a rejected value leaves the main bar unchanged.
        if (progress >= 0 && progress <= maxScale) {
            mainBar.setProgress(progress);
        }
    }

    /**
     * 进度状态
     */
    public void setMainBarTip(String tip) {
        mainProTip.setText(tip);
    }

    /**
     * 文件大小：不足1MB时以KB表示，否则以保留两位小数的MB表示
     */
    public String getFileSize2MB(long fileSize) {
        String fileSizeStr = null;
        long kb = 1024;
        // Below 1 MB (1048576 bytes), integer division truncates to whole KB: 1500 bytes gives
        // 1KB, and anything under 1024 bytes gives 0KB.
        if (fileSize < (kb * 1024)) {
            fileSizeStr = fileSize / 1024 + "KB";
        } else {
            float format = ((float) fileSize / 1024) / 1024;
            // The "000" padding makes sure the string is long enough to cut at the integer digits
            // plus three characters (the point and two decimals), which truncates rather than
            // rounds: 1572864 bytes is 1.5f, padded to "1.5000" and cut to "1.50MB".
            fileSizeStr = (String.valueOf(format) + "000").substring(0,
                    String.valueOf((int) format).length() + 3)
                    + "MB";
        }
        return fileSizeStr;
    }

}
