/*
 * Provides a volume panel that pairs a 0–100 SeekBar with a sound on/off switch, a microphone
 * switch, one-step down and up buttons, and min and max buttons. The on/off state of each switch
 * lives in its ImageView tag as a Boolean, and every state change goes through a toggle method
 * that flips the tag and swaps the drawable. getVoice reports 0 while sound is off, so drags and
 * button clicks report the effective volume rather than raw bar progress. A title label shows the
 * bar value through a format string, and two optional callbacks receive volume changes and touch
 * start and stop.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;

/**
 *   对讲声音控制的会话框
 */
public class VoiceSeekBar extends LinearLayout{

	private SeekBar        seekBar;
	private View           mView;
	private Context        mContext;
	/**
	 * The tag holds true when the switch is on; isOpenSound and isOpenMIC read it back.
	 */
	private ImageView      soundSwtich;  // 是否打开声音
	private ImageView      micSwtich;    // 是否打开麦克风
	private ImageView      voiceCut;     //减小剪声音
	private ImageView      voiceAdd;     //增大声音
	private ImageView      voiceMin;     //没有声音
	private ImageView      voiceMax;     //最大声音
	/**
	 * Used only for the title drawn at startup, so the label starts at 0.
	 */
	private int            currVoice = 0;

	private String   	tittle;
	private TextView 	tittleView;
	private static final int MAX_VOICE = 100;

    private View.OnClickListener  listener;
    private OnVoiceChangeListener voicelistener;
    private OnSeekBarCallback seekBarCallback;
    
	public VoiceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The car build gets a different layout file; both must contain every id looked up in
		// init.
		int layoutInflate = GlobalConfig.isCarVersion() ? R.layout.widget_voice_seekbar_car : R.layout.widget_voice_seekbar;
		mView = mLayoutInflater.inflate(layoutInflate, this);
		init();
		initLinstener();
	}


	public void setSeekBarCallback(OnSeekBarCallback seekBarCallback) {
		this.seekBarCallback = seekBarCallback;
	}

	/**
	 * 
	 * @Title: init
	 * @Description: 初始化控件
	 * @void
	 */
	private void init() {
		// The string resource is used as a format pattern: updateTittle fills its placeholder with
		// the progress value.
		tittle = mContext.getString(R.string.widget_lable_device_voice);
		tittleView = (TextView) mView.findViewById(R.id.tittle);
		
		seekBar = (SeekBar) mView.findViewById(R.id.voice_my_seekbar);
		soundSwtich = (ImageView) mView.findViewById(R.id.sound_swtich);
		micSwtich = (ImageView) mView.findViewById(R.id.mic_switch);
		voiceCut = (ImageView) mView.findViewById(R.id.voice_btn_cut);
		voiceAdd = (ImageView) mView.findViewById(R.id.voice_btn_add);
		voiceMin = (ImageView) mView.findViewById(R.id.voice_min_btn);
		voiceMax = (ImageView) mView.findViewById(R.id.voice_max_btn);
		
		seekBar.setMax(MAX_VOICE);
		updateTittle(currVoice);
		// The tags must be set here, because isOpenSound and isOpenMIC unbox them and would fail
		// on a missing tag.
		soundSwtich.setTag(true);
		micSwtich.setTag(true);
		//隐藏话筒开关
		micSwtich.setVisibility(View.GONE);
	}

	
	private void initLinstener() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//拖动停止，可以获取值进行操作
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The touch-stop callback is nested inside the voice-listener check, so it fires
				// only when an OnVoiceChangeListener has also been set.
				if(voicelistener != null){
					 voicelistener.onVoiceChange(getVoice());
					if(seekBarCallback != null){
						seekBarCallback.onStopTrackingTouch();
					}
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(seekBarCallback != null){
					seekBarCallback.onStartTrackingTouch();
				}
			}
			//刻度发生变化
			@Override
			public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
				updateTittle(progress);
				// Only a drag by the user turns sound back on; programmatic setProgress calls,
				// such as the min and max buttons or setVoice, pass fromUser false and leave the
				// switch alone.
				if(fromUser){
					setSoundState(true);
				}

			}
		});
		
		listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// After any branch the listener gets getVoice(), which is 0 while sound is off;
				// pressing max while muted moves the bar to 100 but reports 0.
				if(v.getId() == R.id.sound_swtich){
					switchSoundState();
				} else if(v.getId() == R.id.mic_switch){
					switchMICState();
				} else if(v.getId() == R.id.voice_btn_cut){
					setStep(false);
				} else if(v.getId() == R.id.voice_btn_add){
					setStep(true);
				} else if(v.getId() == R.id.voice_min_btn){
					seekBar.setProgress(0);
				} else if(v.getId() == R.id.voice_max_btn){
					seekBar.setProgress(MAX_VOICE);
				}
				
				if(voicelistener != null){
					voicelistener.onVoiceChange(getVoice());
				}
			}
		};
		soundSwtich.setOnClickListener(listener);
		micSwtich.setOnClickListener(listener);
		voiceCut.setOnClickListener(listener);
		voiceAdd.setOnClickListener(listener);
		voiceMin.setOnClickListener(listener);
		voiceMax.setOnClickListener(listener);
	}

	
	
	
	
	private void updateTittle(int progress) {
		tittleView.setText(String.format(tittle, progress));
	}

	/**
	 * @param isPositive  增大还是减少
	 */
	private void setStep(boolean isPositive) {
		// The sound is switched on before the range check, so a rejected step still unmutes it: at
		// 100, pressing add computes 101 and leaves the bar unchanged, but sound becomes on.
		int progress = seekBar.getProgress();
		if(isPositive){
			progress+=1;
		}else{
			progress-=1;
		}
		setSoundState(true);
		if(progress >= 0 && progress <= 100){
			seekBar.setProgress(progress);
		}
	}


	
	
	/****************************************************
	 * 对外提供的一系列方法
	 *************************************************** 
	 * 
	 */
	
	
	/**
	 * 
	 * @Title: getVoice 
	 * @Description: 获得音量大小
	 * @return  
	 * @int
	 */
	public int getVoice() {
		// A muted panel reports 0 whatever the bar shows.
		if(!isOpenSound()){
			return 0;
		}
		return seekBar.getProgress();
	}
	
	/**
	 * 
	 * @Title: setVoice 
	 * @Description: 设置声音进度条的大小
	 * 
	 * @param voice  
	 * @void
	 */
	public void setVoice(int voice) {
		// The tag is set to the opposite of the wanted state and then toggled: setVoice(0) stores
		// true, and the toggle makes it false with the closed icon; setVoice(40) stores false, and
		// the toggle makes it true with the open icon, so getVoice returns 40.
		seekBar.setProgress(voice);
		if(voice == 0){
			soundSwtich.setTag(true);
			switchSoundState();
		} else {
			soundSwtich.setTag(false);
			switchSoundState();
		}
	}
	
	/**
	 * 
	 * @Title: setOnVoiceChangeListener 
	 * @Description: 设置音量变化监听器
	 * 
	 * @param listener  
	 * @void
	 */
	public void setOnVoiceChangeListener(OnVoiceChangeListener listener) {
		this.voicelistener = listener;
	}
	
	/**
	 * 
	 * @Title: setMicState 
	 * @Description: 设置MIC 
	 * 
	 *   
	 * @void
	 */
	public void setMicState(boolean open) {
		// The same inverse-then-toggle pattern used by setSoundState leaves the tag equal to open
		// and shows the matching icon.
		micSwtich.setTag(!open);
		switchMICState();
	}
	
	/**
	 * 
	 * @Title: setSoundState 
	 * @Description: 设置声音状态 
	 * 
	 *   
	 * @void
	 */
	public  void setSoundState(boolean open) {
		soundSwtich.setTag(!open);
		switchSoundState();
	}
	
	
	
	/**
	 * 
	 * @Title: switchMICState 
	 * @Description: 开启关闭麦克风的功能
	 * 
	 *   
	 * @void
	 */
	private void switchMICState() {
		// Flips the stored state: when the mic is open, it shows the closed icon and stores false,
		// and the reverse when it is closed.
		if(isOpenMIC()){
			micSwtich.setBackgroundResource(R.drawable.widget_voice_mic_close);
			micSwtich.setTag(false);
		}else{
			micSwtich.setBackgroundResource(R.drawable.widget_voice_mic_open);
			micSwtich.setTag(true);
		}
	}

	/**
	 * 
	 * @Title: switchSoundState 
	 * @Description: 开启关闭声音喇叭的功能
	 * 
	 * @void
	 */
	private void switchSoundState(){
		if(isOpenSound()){
			soundSwtich.setBackgroundResource(R.drawable.widget_voice_sound_close);
			soundSwtich.setTag(false);
		}else{
			soundSwtich.setBackgroundResource(R.drawable.widget_voice_sound_open);
			soundSwtich.setTag(true);
		}
	}
	
	/**
	 * The cast unboxes the Boolean tag set in init or in the toggle methods.
	 */
	public boolean isOpenSound(){
		return (boolean) soundSwtich.getTag();
	}
	
	public boolean isOpenMIC(){
		return (boolean) micSwtich.getTag();
	}
	

	/**
	 * 类描述：音量变化监听器
	 *
	 */
	public interface OnVoiceChangeListener {
		/**
		 * 开始变化
		 */
		 void onStartChange();
		/**
		 * @param value 0~100
		 */
		 void onVoiceChange(int value);
	}

	public interface  OnSeekBarCallback{
		void onStopTrackingTouch();
		void onStartTrackingTouch();
	}
}
