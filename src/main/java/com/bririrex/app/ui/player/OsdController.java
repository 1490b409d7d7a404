/*
 * Shows and hides an OSD view and drives its periodic refresh through messages on uiHandler. The
 * constructor registers that handler with the libvlc EventHandler, so player events such as 265
 * arrive on the same handler; unregisterEventHandler detaches it. showOsd starts the loop, each
 * CMD_UPDATE_CURRPOSITION tick increments mRefreshCount, and refreshControlBar schedules the next
 * tick. Subclasses override refreshControlBar, setVolume and setLightness, which do nothing here.
 */
package com.bririrex.app.ui.player;

import android.os.Message;
import android.view.View;

import com.bririrex.app.sdk.player.AbsMediaPlayerLib;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.widget.WeakHandler;

import org.videolan.libvlc.EventHandler;

/**
 * 内部集成了播放进度设置，软音量设置，亮度设置，文字提示信息等。
 *
 */
public class OsdController {
    private static final  String TAG= "OsdController";
    
    private static final int HANDLER_FADE_OUT = 1;
    private static final int CMD_UPDATE_CURRPOSITION = 2;
    private static final int CMD_CLEAR_CONTROLHINT = 3;
	protected static final int CMD_CLEAR_CONTROLHINT_DELAY = 4;

    protected AbsMediaPlayerLib mediaPlayer;
    protected static final int REFRESH_COUNT = 10;
    protected int REFRESH_DELAY = 500;
    //OSD顶层控制View
    private View              osdView;
    protected boolean 		 isPlaySeekDrag=false;//播放seek是否拖动
    
    protected boolean 		 mIsPlayEnd;
    public int                mLightness;//当前屏幕亮度
    public int                mVolume;//音量
    public boolean			  isSupportShowOsd =true;

    private EventHandler mEventHandler;
    //视频刷新次数，大于REFRESH_COUNT就隐藏OSD界面
    protected int mRefreshCount = 0;
    
    public WeakHandler<OsdController> uiHandler = new WeakHandler<OsdController>(this){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_FADE_OUT://控制面板淡出
                    hideOsd();
                    break;
                case CMD_UPDATE_CURRPOSITION://更新播放位置Seek条，此方法可能一直循环调用
                    // Removing any pending tick first keeps only one refresh loop running.
                    uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
                    mRefreshCount++;
                    if(isOsdShowing()){
                        // Ticks come every REFRESH_DELAY of 500 ms, and the first comes straight
                        // from showOsd. The count therefore passes 10 on the 11th tick, about 5 s
                        // after showing, unless a touch zeroes it.
                        if(mRefreshCount>REFRESH_COUNT){
                            VLog.v(TAG,"mRefreshCount hide OSD.");
                            hideOsd();
                            mRefreshCount=0;
                        }
                        // When not playing, the next tick is posted directly. When playing,
                        // refreshControlBar posts it, so a subclass override that updates the bar
                        // must still call super to keep the loop going.
                        if(mediaPlayer!=null && mediaPlayer.getStatus()!=AbsMediaPlayerLib.PLAYER_STATUS.PLAYER_PLAYING){
                            //如果暂停了就不用滚动了
                            uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
                        }else{
                            OsdController.this.refreshControlBar();
                            
                        }
                    }
                    break;
                case CMD_CLEAR_CONTROLHINT:
                    hideControlHint();//隐藏调节视图
                    break;
                case CMD_CLEAR_CONTROLHINT_DELAY:
                    // Posts the hint clear 3 seconds later, then falls through into default, which
                    // does nothing.
                    uiHandler.sendEmptyMessageDelayed(CMD_CLEAR_CONTROLHINT, 3000);//3秒后隐藏调节bar
                default:
                    break;
                case 265://播放完成
                    mIsPlayEnd=true;
                    //刷新控制器界面
                    OsdController.this.refreshControlBar();
                    break;
            };
        }
    };

    public OsdController(AbsMediaPlayerLib mediaPlayer, View freamView){
        this.osdView=freamView;
        this.mediaPlayer = mediaPlayer;
        
        //事件处理。
        registerEventHandler();
    }


    private void registerEventHandler() {
        mEventHandler = EventHandler.getInstance();
        if (mEventHandler !=null) {
        	mEventHandler.addHandler(uiHandler);
		}
    }
    
    public void unregisterEventHandler() {
        if (mEventHandler !=null) {
        	mEventHandler.removeHandler(uiHandler);
		}
    }

    public void hideControlHint(){}
    
    /**
     * 隐藏OSD
     */
    public void hideOsd(){
        if(osdView!=null){osdView.setVisibility(View.GONE);}
        if(uiHandler!=null)uiHandler.removeMessages(CMD_UPDATE_CURRPOSITION);
    }
    
    /**
     * 显示OSD
     */
    public void showOsd(){
        // When isSupportShowOsd is false, showOsd neither shows the view nor starts the refresh
        // loop.
        if(!isSupportShowOsd)
            return;
        if(osdView!=null){osdView.setVisibility(View.VISIBLE);}
        if(uiHandler!=null)uiHandler.sendEmptyMessage(CMD_UPDATE_CURRPOSITION);
    }
    
    /**
     * 是否显示中
     * @return 是否显示中就返回真
     */
    public boolean isOsdShowing(){
    	if(osdView!=null)
    		return osdView.getVisibility()==View.VISIBLE;
    	return false;
    }
    
    public void refreshControlBar(){
    	uiHandler.sendEmptyMessageDelayed(CMD_UPDATE_CURRPOSITION, REFRESH_DELAY);
    }
    
	public void setSupportShowOsd(boolean isSupportShowOsd) {
		this.isSupportShowOsd = isSupportShowOsd;
	}

	public void setPlayEnd(boolean mIsPlayEnd) {
		this.mIsPlayEnd = mIsPlayEnd;
	}

	public void setVolume(int mVolume) {
    }
    
    public void setLightness(int mLightness) {
    }
}
