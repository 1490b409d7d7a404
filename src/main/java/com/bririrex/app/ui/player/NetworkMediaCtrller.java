/*
 * Controls network video playback for NetworkPlayerActivity. It adds a time display, a seek bar, a
 * sport-data overlay toggle, replay when playback ends, and a download of the video into trunk
 * storage. initDownFile works out the target path and sets isDownFile when that file already
 * exists. showPre repeats that check and hides the download button once the file is present. On a
 * download click, onClick copies the video from the md5-keyed cache when it is there and otherwise
 * starts a progress-dialog download. setDownSportPath must run before setSportHandlerMgr, because
 * the duration it stores is passed to startPlaySportVideo.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VVideo;
import com.bririrex.app.sdk.bz.ddsport.service.SportUtils;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.PhoneMgr;
import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.bz.statistic.model.StatisticConstant;
import com.bririrex.app.sdk.bz.statistic.model.StatisticCountInfo;
import com.bririrex.app.sdk.common.VCallBack;
import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.player.UnsupportPlayerException;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.NetworkPlayerActivity;
import com.bririrex.app.ui.handlerview.ddsport.SportHandHelper;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.util.DisplayUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.dialog.CaptureProgressDlg;

import java.io.File;
import java.text.MessageFormat;

public class NetworkMediaCtrller extends VMediaController{
	private static final String TAG = "NetworkMediaCtrller";
    private TextView durTextView;
    private ImageView sportView;
    public boolean isSROpen = false;
    private View downView;
    private String downSportPath;
    private long duration;
    private boolean isDownFile = false;
    /**
     * Read once when the controller is built: the first device, or null when there are none. It is
     * used for every trunk path.
     */
    private Device mDev = AppLib.getInstance().devMgr.getDevs().isEmpty() ? null : AppLib.getInstance().devMgr.getDevs().get(0);
    
    public NetworkMediaCtrller(AbsActionbarActivity mContext,
			AbsMediaPlayerLib mediaPlayer, View view) {
		super(mContext, mediaPlayer, view);
	}
	
	@Override
	public void initControllerViewExt() {
		currTextView = (TextView) mOsdRoot.findViewById(R.id.time_current);
        durTextView = (TextView) mOsdRoot.findViewById(R.id.time_total);
        sportView = (ImageView) mOsdRoot.findViewById(R.id.sport_data_switch);
        downView = mOsdRoot.findViewById(R.id.title_download);
        downView.setOnClickListener(this);
        sportView.setOnClickListener(this);
        fullAdaterImg = (ImageView) mOsdRoot.findViewById(R.id.full_srceen_adater_img);
        fullAdaterImg.setOnClickListener(this);
        initDownFile();
	}

    @Override
    protected void handleAsynMsgExt(Message msg) {
        // 265 is the message the OsdController handler marks as playback finished. Here it
        // restarts the video and first shows the bar and time at their end values.
        if (msg.what == 265) {
            cyclePlay();
            playSeekBar.setProgress(playSeekBar.getMax());
            currTextView.setText(durTextView.getText());
            if (sportHandlerMgr != null) {
                sportHandlerMgr.refreshEndIndex();
                sportHandlerMgr.reSetPlayProgress();
            }
        }
    }

    @Override
    public void showPre() {
        videoPath = ((NetworkPlayerActivity) mActivity).getVideoPath();
        initDownFile();
        // The download button is shown only for network URLs that are not already downloaded.
        downView.setVisibility(StringUtils.isNetworkUrl(videoPath)&&!isDownFile ?  View.VISIBLE: View.GONE);
        super.showPre();
    }

    private void initDownFile() {
        // The local path is built as getTrunkPath(mDev, 1) plus the name from SportHandHelper,
        // with the H265 part removed when hardware decode is not HD_DECODE. isDownFile is only
        // ever set to true here.
        if (StringUtils.isNetworkUrl(videoPath)&&!isDownFile) {
            String savePath = SportHandHelper.getNetWorkVideoPath(videoPath, downSportPath);
            String pathTrunk = savePath;
            if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
                pathTrunk = SportUtils.removeH265VideoName(savePath);
            }
            pathTrunk = StorageMgr.getTrunkPath(mDev, 1) + pathTrunk;
            File downFile = new File(pathTrunk);
            if (downFile.exists()) {
                isDownFile = true;
            }
        }
    }
	
	@Override
    public void onClick(View v) {
		super.onClick(v);
		if(v.getId() == R.id.title_download) {
	         // The cache file is named by the md5 of videoPath, the same key that playAnotherUri
	         // looks up.
	         File file = new File(StorageMgr.CACHE_VIDEO_FILE + StringUtils.md5hash(videoPath));
	         String savePath = SportHandHelper.getNetWorkVideoPath(videoPath, downSportPath);
	         if (PhoneMgr.supportHardDecode != PhoneMgr.HD_DECODE) {
	        	 savePath = SportUtils.removeH265VideoName(savePath);
	         }
	         String pathTrunk = StorageMgr.getTrunkPath(mDev, 1) + savePath;
	         File downFile = new File(pathTrunk);
	         // An already downloaded file only produces a toast, so pressing the button twice does
	         // not copy or download again.
	         if (isDownFile || downFile.exists()) {
	        	 VToast.makeLong(mActivity.getString(R.string.download_msg_video_lock_already_down));
	        	 return;
	         }
	         //保存运动数据
	         if (downSportPath != null) {
	        	 sportHandlerMgr.saveSportFile(downSportPath, videoPath);
	         }
	         // A cached copy is copied straight to the trunk path and registered; without one, the
	         // video is downloaded from the network.
	         if (file.exists()) {
	        	 if (FileUtils.copyFile(file.getAbsolutePath(), pathTrunk)) {
	        		 AppLib.getInstance().localResMgr.saveDownFile(new File(pathTrunk), true, null);
	        		 VToast.makeLong(String.format(mActivity.getString(R.string.download_msg_down_success), savePath));
	        	 } else {
	        		 VToast.makeLong(MessageFormat.format(mActivity.getString(R.string.down_remote_file_failed),savePath));
	        	 }
	         } else {
	        	 startDownload(videoPath, savePath);
	         }
		}else if(v.getId() == R.id.sport_data_switch && sportHandlerMgr != null) {
			// previewSwitchShow returns the new overlay state, and the icon follows it.
			isSROpen = sportHandlerMgr.previewSwitchShow();
			sportView.setImageResource(isSROpen ? R.drawable.btn_player_sr_review_open : R.drawable.btn_player_sr_review_close);
		}
    }
	
	/**
	 * 下载
	 */
	protected void startDownload(String videoPath, final String savePath){
		// Playback is stopped for the download and restarted in the downed callback through
		// playAnotherUri.
		mpLib.stop();
		String title = mActivity.getString(R.string.down_capture_progress_ing);
		DisplayMetrics metrics = DisplayUtils.getDisplaySize(mActivity);
		CaptureProgressDlg dlg = new CaptureProgressDlg(mActivity, 100, title);
		// Portrait gets 93.6% of the width and 25% of the height, for example 1080×1920 gives
		// 1010×480. Landscape gets 50% by 40%.
		if (metrics.widthPixels < metrics.heightPixels) {
			dlg.setViewLayoutParams((int)(metrics.widthPixels*0.936), (int)(metrics.heightPixels*0.25));
		}else{
			dlg.setViewLayoutParams((int)(metrics.widthPixels*0.5), (int)(metrics.heightPixels*0.4));
		}
		dlg.downedListener = new CaptureProgressDlg.CaptureDownedListener() {
			@Override
			public void downed(String filePath) {
				playAnotherUri(NetworkMediaCtrller.this.videoPath);
				VToast.makeLong(String.format(mActivity.getString(R.string.download_msg_down_success), savePath));
				statisticsDownVideo();
			}
		};
		dlg.setMaxScale(100);
		// The download starts only while the activity is shown and not finishing; otherwise the
		// dialog is built but never started.
		if (mActivity.isActivityShow() && !mActivity.isFinishing()) {
			String pathTrunk = StorageMgr.getTrunkPath(mDev, 1) + savePath;
			dlg.setBandwidthMode(1);
			dlg.startDownload(videoPath, pathTrunk, true, null);
		}
	}

    public void setDownSportPath(String downSportPath, long dutation) {
        this.downSportPath = downSportPath;
        this.duration = dutation;
    }

	private void statisticsDownVideo() {
		AppLib.getInstance().statisticMgr.addStatisticEvent(new StatisticCountInfo(StatisticConstant.STATISTIC_COUNT_INFO.COMMUNITY_DOWNLOAD_VIDEO));
	}

	private void cyclePlay(){
		videoPath = ((NetworkPlayerActivity) mActivity).getVideoPath();
		playAnotherUri(videoPath);
	}
	
	private void playAnotherUri (String uri) {
        VLog.v(TAG, "play another url.");
        if (mpLib.isPlaying()) {
            mpLib.stop();
        }
        try {
            // file URLs go straight to the player with getPlayback(). Other URLs play the
            // md5-keyed cache file with mode 2 when it exists, or the activity's playing path with
            // mode 1 when it does not.
            if (uri.startsWith("file://")){
                this.mpLib.setMediaPath(uri,getPlayback(),false );
            }else {
                File thumbPlaybackCachePath = new File(StorageMgr.CACHE_VIDEO_FILE
                        + StringUtils.md5hash(uri));
                //查找本地是否有这个视频资源
                if(thumbPlaybackCachePath.exists()){
                    this.mpLib.setMediaPath(VVideo.makeFileUrl(thumbPlaybackCachePath.getAbsolutePath()), 2);
                }else{
                    this.mpLib.setMediaPath(((NetworkPlayerActivity)mActivity).getPlayIngVideoPath(), 1);
                }
            }
        } catch (UnsupportPlayerException e) {
            VLog.e(TAG, e);
        }
        updateVideoTitle(uri);
    }
	
	@Override
    protected void refreshControlBar(boolean isStopRefresh){
		super.refreshControlBar(isStopRefresh);
        // Returning early during a seek drag keeps the refresh from moving the thumb away from the
        // user's finger.
        if(isPlaySeekDrag){
        	//如果正在拖动就忙别的了
        	return;
        }
        updateTextViewWithTimeFormat(durTextView, mpLib.getTotalTime(),1);
        if(mpLib.getTotalTime()!=playSeekBar.getMax()){
        	playSeekBar.setMax((int) mpLib.getTotalTime());
        }
        long time = mpLib.getCurTime();
        // The current time is clamped to the total, so the text and progress never pass the end of
        // the bar.
        if (time > mpLib.getTotalTime()) {
            time = mpLib.getTotalTime();
        }
        updateTextViewWithTimeFormat(currTextView,time,1);
        playSeekBar.setProgress((int) time);
	}
	
	@Override
	public void setLandspaceOrVertical(boolean isLandscape){
		//延迟直接返回
		if(exitOsd(true, new VCallBack() {
			
			@Override
			public Object callBack(Object t) {
				boolean state = (Boolean) t;
				if (state) {
					hide(true);
			    	mActivity.setResult (102);
			    	mActivity.finish();
				}
				return null;
			}
		})) {
		//非延迟立即返回
			mActivity.setResult (102);
			mActivity.finish();
		}
	}

    public void setSportHandlerMgr (SportHandlerMgr sportHandlerMgr, String mSportVideoPath) {
        this.sportHandlerMgr =  sportHandlerMgr;
        // The callback shows or hides the sport button according to the Boolean it gets, and
        // returns isSROpen to report the overlay state.
        this.sportHandlerMgr.startPlaySportVideo(mSportVideoPath,null, duration, new com.bririrex.app.sdk.utils.VCallBack() {
			
			@Override
			public Object callBack(Object t) {
				if (((Boolean) t)) {
					sportView.setVisibility(View.VISIBLE);
				} else {
					sportView.setVisibility(View.GONE);
				}
				return isSROpen;
			}
		});
    }
    
    @Override
    public void destroy() {
    	super.destroy();
    	// The sport handler is released after the base controller has been destroyed.
    	if(sportHandlerMgr != null) {
    		sportHandlerMgr.onDestry();
    	}
    }
}
