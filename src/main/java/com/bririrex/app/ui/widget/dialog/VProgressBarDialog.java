/*
 * Shows a single progress dialog with a title, a bar and a description line, sized from the screen
 * dimensions. The constructor inflates the layout, applies the maximum and the title, then picks a
 * portrait or landscape size before installing the view as content. Callers then report progress
 * through setProgress, which can take text built by getUpdateProgressText, and show always passes
 * the fixed timeOut to the base class.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * 车辆通用的升级和上传进度条Dialog
 *
 */
public class VProgressBarDialog extends VDialog {

  private TextView progressTitle;
  private TextView progressDesc;
  private ProgressBar progressBar;
  private int maxScale = 100;
  private int timeOut = 90;

  private View viewDialog;

  public VProgressBarDialog(Context context, int maxScale, String progressText) {
    super(context, "V_ProgressBar_Dialog");

    // Runs first because setMaxScale and setProgressText use the views it looks up.
    init();
    setMaxScale(maxScale);
    setProgressText(progressText);
    DisplayMetrics displayMetrics = DisplayUtils.getDisplaySize(context);
    // Portrait screens get 93.6% of the width and 25% of the height, so 1080x1920 gives 1010x480;
    // landscape or square screens get half the width and 40% of the height.
    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
      setViewLayoutParams(
          (int) (((double) displayMetrics.widthPixels) * 0.936),
          (int) (((double) displayMetrics.heightPixels) * 0.25));
    } else {
      setViewLayoutParams(
          (int) (((double) displayMetrics.widthPixels) * 0.5),
          (int) (((double) displayMetrics.heightPixels) * 0.4));
    }
  }

  /**
   * 加载布局并获取各控件
   */
  private void init() {

    viewDialog = getLayoutInflater().inflate(R.layout.dialog_progress_bar, null);

    progressBar = (ProgressBar) viewDialog.findViewById(R.id.progressBar);
    progressTitle = (TextView) viewDialog.findViewById(R.id.progress_title);
    progressDesc = (TextView) viewDialog.findViewById(R.id.progress_desc);
  }

  public void setViewLayoutParams(int width, int height) {
    setContentView(viewDialog, new ViewGroup.LayoutParams(width, height));
  }

  public void setProgressText(String tip) {
    progressTitle.setText(tip);
  }

  /**
   * 设置最大进度刻度
   */
  public void setMaxScale(int max) {
    // Only values from 1 to 1000 are accepted; any other value leaves both the field and the bar's
    // maximum unchanged, so the default 100 stays.
    if (max > 0 && max < 1001) {
      this.maxScale = max;
      progressBar.setMax(max);
    }
  }

  public int getMaxScale() {
    return maxScale;
  }

  public void setProgress(int progress, String progressDesc) {
    // An out-of-range progress value is dropped, but the description text is still updated.
    if (progress >= 0 && progress <= maxScale) {
      progressBar.setProgress(progress);
    }
    this.progressDesc.setText(progressDesc);
  }

  @Override
  public void show() {
    super.show(timeOut);
  }

  public String getUpdateProgressText(long totalLen, long downLen) {
    StringBuilder sb = new StringBuilder();
    // A total of zero or less yields an empty string, which also avoids dividing by zero; for
    // example, 524288 of 2097152 gives "512KB/2.00MB(25%)", with the percentage truncated.
    if (totalLen > 0) {
      sb.append(getFileSize2MB(downLen));
      sb.append("/");
      sb.append(getFileSize2MB(totalLen));
      sb.append("(");
      sb.append(downLen * 100 / totalLen);
      sb.append("%)");
    }

    return sb.toString();
  }

  /**
   * 文件大小：不足1MB时以KB表示，否则以保留两位小数的MB表示
   */
  public String getFileSize2MB(long fileSize) {
    String fileSizeStr = null;
    long kb = 1024;
    // Whole KB, truncated, below 1 MB; otherwise MB cut to two decimals after padding with "000",
    // as in the two-row dialog.
    if (fileSize < (kb * 1024)) {
      fileSizeStr = fileSize / 1024 + "KB";
    } else {
      float format = ((float) fileSize / 1024) / 1024;
      fileSizeStr = (String.valueOf(format) + "000").substring(0,
          String.valueOf((int) format).length() + 3) + "MB";
    }
    return fileSizeStr;
  }

}
