/*
 * Counts down whole seconds while a WaitingDialog without a progress bar is shown, and hands each
 * remaining value to the subclass's onCountdown through the handler. A timer thread posts
 * residueTime and then decrements it once a second. After the value 0 has been posted, the next
 * tick cancels the timer.
 */
package com.bririrex.app.ui.widget.dialog;

import android.content.Context;
import android.os.Message;

import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.widget.WeakHandler;

import java.util.TimerTask;

public abstract class CountdownDlg{

    /**更新成功后等待app重启的对话框*/
	public static final int UPDATE_REBOOT_WAIT_DLG_SHOW = 0x1A20;
	private int residueTime;
	private VTimer timer;
	private WaitingDialog waitDlg;

	public CountdownDlg(Context context, String forceStopTitleFormate) {
		waitDlg = new WaitingDialog(
				context, "delay_operate_dlg", forceStopTitleFormate);
		waitDlg.setProgressBarVisible(false);
	}

	private void initTimer() {
		timer = new VTimer("delay_operate_wait_timer");
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (timer == null) {
					return;
				}
				if (residueTime < 0) {
					timer.cancel();
				} else {
					Message tick = Message.obtain();
					tick.what = UPDATE_REBOOT_WAIT_DLG_SHOW;
					tick.arg1 = residueTime;
					uiHandler.sendMessage(tick);
				}
				residueTime--;
			}
		}, 1000, 1000);
	}
	
	/**
	 * E.g. show(3) posts 3, 2, 1 and 0 one second apart, starting one second in; the fifth tick
	 * sees -1 and cancels the timer.
	 */
	public void show(int delaySecond){
		residueTime = delaySecond;
		initTimer();
		waitDlg.show(delaySecond);
	}
	
	public void updateText(String text){
		waitDlg.updateText(text);
	}
	
	public void dismiss(){
		// The timer is nulled so a tick that starts afterwards returns before posting.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		waitDlg.dismiss();
	}
	
	public abstract void onCountdown(int residueSecond);
	
	private WeakHandler<CountdownDlg> uiHandler = new WeakHandler<CountdownDlg>(this) {
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_REBOOT_WAIT_DLG_SHOW) {
				// The value posted by the tick is used, since the timer thread may already
				// have decremented the shared counter.
				if (msg.arg1 >= 0) {
					onCountdown(msg.arg1);
				}
			}
		}
	};
}
