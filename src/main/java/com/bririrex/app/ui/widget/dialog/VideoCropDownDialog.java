/*
 * Shows a dialog offering two download qualities for a cropped video, each with an estimated file
 * size and download time worked out once from the video duration and the device's two bitrates.
 * The constructor inflates the layout, fills in the estimates, then wires the clicks, in that
 * order, because initData and initListener use the views found in init. Tapping a row stores the
 * choice in downQualitType and redraws both selection icons. The download button fires the
 * registered callback and then closes the dialog.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;

public class VideoCropDownDialog extends VDialog {

  private static final String TAG = "VideoCropDownDialog";

  private View viewDialog;

  private RelativeLayout fhdLayout;
  private RelativeLayout ndLayout;

  private ImageView closeBtn;
  private Button downBtn;

  private TextView fhdDownSizeTv;
  private TextView fhdDownDurationTv;
  private ImageView fhdSelectIv;

  private TextView ndDownSizeTv;
  private TextView ndDownDurationTv;
  private ImageView ndSelectIv;

  public static final int DOWN_VIDEO_QUALIT_OF_FHD = 0;
  public static final int DOWN_VIDEO_QUALIT_OF_ND = 1;
  /**
   * Starts at full quality and is public because the callback has no arguments, so callers have no
   * other way to learn the choice.
   */
  public int downQualitType = DOWN_VIDEO_QUALIT_OF_FHD;

  private Device device;
  private VVideo curCropVideo;
  private Context context;

  // 1K /S 1024字节/s 每一秒下载的字节数;
  public int downSpeed = 1024;


  public void setDownCallback(DownCallBack callBack) {
    this.downCallback = callBack;
  }

  /**
   * Set through setDownCallback and run just before the dialog dismisses itself.
   */
  private DownCallBack downCallback;

  public interface DownCallBack {
    void downCallback();
  }

  public VideoCropDownDialog(Context context, VVideo cropVideo, Device device) {
    super(context, "video_crop_down_dlalog");
    this.curCropVideo = cropVideo;
    this.device = device;
    this.context = context;
    init();
    initData();
    initListener();
  }

  private void init() {
    LayoutInflater inflater = getLayoutInflater();
    // Inflated with a null parent, so its size comes from setViewLayoutParams below.
    viewDialog = inflater.inflate(R.layout.video_crop_2k_select_down_dialog_layout, null);
    closeBtn = (ImageView) viewDialog.findViewById(R.id.dialog_close);
    downBtn = (Button) viewDialog.findViewById(R.id.down_btn);

    fhdDownSizeTv = (TextView) viewDialog.findViewById(R.id.fhd_video_size);
    fhdDownDurationTv = (TextView) viewDialog.findViewById(R.id.fhd_video_down_duration);
    fhdSelectIv = (ImageView) viewDialog.findViewById(R.id.fhd_select_state);

    ndDownSizeTv = (TextView) viewDialog.findViewById(R.id.nd_video_size);
    ndDownDurationTv = (TextView) viewDialog.findViewById(R.id.nd_video_down_duration);
    ndSelectIv = (ImageView) viewDialog.findViewById(R.id.nd_select_state);

    fhdLayout = (RelativeLayout) viewDialog.findViewById(R.id.first_content);
    ndLayout = (RelativeLayout) viewDialog.findViewById(R.id.second_content);

    setViewLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * Public so callers can resize later; it sets the same inflated view again with the new width
   * and height.
   */
  public void setViewLayoutParams(int width, int heigth) {
    setContentView(viewDialog, new ViewGroup.LayoutParams(width, heigth));
  }

  private void initData() {
    VLog.d(TAG, "curCropVideo.duration:" + curCropVideo.duration);
    VLog.d(TAG, "device.params.hbBitrate:" + device.params.hbBitrate);
    VLog.d(TAG, "device.params.lbBitrate:" + device.params.lbBitrate);
    // The duration is divided by 1000 first in integer arithmetic, so the remainder is dropped,
    // then multiplied by the high bitrate and divided by 8; e.g. 65500 with a bitrate of 8000000
    // gives 65 * 8000000 / 8 = 65000000.
    long fhdDownSize = curCropVideo.duration / 1000L * device.params.hbBitrate / 8L;
    String fhdDownSizeStr = StringUtils.convertFlowDataToStr(fhdDownSize);
    fhdDownSizeTv.setText(fhdDownSizeStr);

    // Size over downSpeed, truncated, then times 1000: 65000000 / 1024 = 63476, giving 63476000.
    // Because this runs inside the constructor, only downSpeed's initial 1024 is used, and
    // changing the field later leaves the texts as they are.
    long fhdDownDuration = fhdDownSize / downSpeed * 1000L;
    String fhdDownDurationStr = TimeUtils.generateTime(fhdDownDuration);
    fhdDownDurationTv.setText(fhdDownDurationStr);

    // 低码率这里先按 1/10 估算
    long ndDownSize = curCropVideo.duration / 1000L * device.params.lbBitrate / 10L;
    String ndDownSizeStr = StringUtils.convertFlowDataToStr(ndDownSize);
    ndDownSizeTv.setText(ndDownSizeStr);

    long ndDownDurationTv = ndDownSize / downSpeed * 1000L;
    String ndDownDuartionStr = TimeUtils.generateTime(ndDownDurationTv);
    this.ndDownDurationTv.setText(ndDownDuartionStr);

    refreshSelected();
  }

  /**
   * Gives the chosen row the selected icon and the other row the plain one; any value other than
   * the two constants leaves both icons unchanged.
   */
  private void refreshSelected() {
    if (downQualitType == DOWN_VIDEO_QUALIT_OF_FHD) {
      fhdSelectIv.setImageResource(R.drawable.setting_front_carmera_selected_icon);
      ndSelectIv.setImageResource(R.drawable.setting_front_carmera_select_icon);
    } else if (downQualitType == DOWN_VIDEO_QUALIT_OF_ND) {
      ndSelectIv.setImageResource(R.drawable.setting_front_carmera_selected_icon);
      fhdSelectIv.setImageResource(R.drawable.setting_front_carmera_select_icon);
    }
  }

  private void initListener() {
    fhdLayout.setOnClickListener(clicklistener);
    ndLayout.setOnClickListener(clicklistener);
    closeBtn.setOnClickListener(clicklistener);
    downBtn.setOnClickListener(clicklistener);
  }

  /**
   * All four clickable views share this listener, which tells them apart by view id.
   */
  View.OnClickListener clicklistener = new View.OnClickListener() {

    @Override
    public void onClick(View view) {

      if (view.getId() == R.id.first_content) {
        downQualitType = DOWN_VIDEO_QUALIT_OF_FHD;
        refreshSelected();
      } else if (view.getId() == R.id.second_content) {
        downQualitType = DOWN_VIDEO_QUALIT_OF_ND;
        refreshSelected();
      } else if (view.getId() == R.id.dialog_close) {
        VideoCropDownDialog.this.dismiss();
      } else if (view.getId() == R.id.down_btn) {
        // The callback runs while the dialog is still open, so the caller can read downQualitType
        // before dismiss.
        downCallback.downCallback();
        VideoCropDownDialog.this.dismiss();
      }
    }
  };

  @Override
  public void show() {
    super.show();
    // Set after super.show, so a back press or an outside tap closes the dialog without calling
    // the callback.
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }
}
