/*
 * Measures how long activities derived from AbsActionbarActivity or AbsDftActivity take to open,
 * once this is registered as lifecycle callbacks. onActivityCreated marks the activity and records
 * its create time. onActivityResumed then hands the create, start and resume times to a
 * StaRunnable, posted 50 ms later on the main thread. That runnable shows a toast and appends a
 * line to a log file when the open was slow. The timing fields are shared instance state, so only
 * one activity is tracked at a time.
 */
package com.bririrex.app.ui.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bririrex.app.sdk.bz.phone.bs.StorageMgr;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AbsDftActivity;
import com.bririrex.app.ui.util.VToast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityStartStatistics implements Application.ActivityLifecycleCallbacks {
	private static final String TAG = "ActivityStartStatistics";
	private static final String LOG_NAME = "openSlowActivity.txt";
	private static final int ACTIVITY_RESUME_TIME = 100;

	/**
	 * Shared by all instances; getCurTime is called from the StaRunnable constructor, so the stamp
	 * is taken at resume, not when the file is written.
	 */
	private static SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd/ HH:mm:ss");

	private long timeCreate;
	private long timeStart;
	private long timeResume;
	private Activity currentActivity;

	Handler handler = new Handler(Looper.getMainLooper());

	private static String getCurTime() {
		String time = "[" + formatter.format(new Date()) + "] ";
		return time;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof AbsActionbarActivity || activity instanceof AbsDftActivity) {
			// A later create of another matching activity replaces this one, so only the most
			// recently created one is reported.
			currentActivity = activity;
			timeCreate = System.currentTimeMillis();
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Set for every activity, not only the tracked one, so the value used is the latest start
		// before the tracked resume.
		timeStart = System.currentTimeMillis();
	}

	@Override
	public void onActivityResumed(Activity activity) {
		timeResume = System.currentTimeMillis();
		if (currentActivity == activity) {
			// Cleared so that later resumes of the same activity, for example after returning to
			// it, do not report again.
			currentActivity = null;
			handler.postDelayed(new StaRunnable(activity.getClass().getSimpleName(), timeCreate, timeStart, timeResume), 50);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	static class StaRunnable implements Runnable {
		String activtyName;
		long create;
		long start;
		long resume;
		long screenShow;
		String occurDate;

		StaRunnable(String activtyName, long create, long start, long resume) {
			this.activtyName = activtyName;
			this.create = create;
			this.start = start;
			this.resume = resume;
			occurDate = getCurTime();
		}

		@Override
		public void run() {
			// Taken when the posted runnable runs, about 50 ms after resume, so it covers create
			// through that point.
			screenShow = System.currentTimeMillis();
			StringBuilder builder = new StringBuilder(activtyName);
			builder.append(" open too slow(ms)");
			// 仅在打开过慢时提示并记录
			if ((start-create < 300) && (screenShow - create < 500))
				return;
			// Example: create 0, start 200, resume 250 and run 600 give onCreate 200, onResume 250
			// and screenShow 600; this is reported because 600 is not below 500.
			builder.append("\nonCreate:").append(start - create).append("\nonResume: ").append(resume - create).append("\nscreenShow: ").append(screenShow - create);
			VToast.makeLong(builder.toString());
			new VRunnable("profile_activity_open_time") {

				@Override
				public void vrun() {
					writeLowActivityInfo2File(screenShow - create, activtyName);
				}
			}.start();
		}

		/** 将打开过慢的Activity及其耗时记录到文件 */
		private void writeLowActivityInfo2File(long time, String activtyName) {
			FileWriter fw = null;
			try {
				// The log path is a plain concatenation, so the cache log path constant must end
				// with a separator.
				File logFile = new File(StorageMgr.CACHE_PATH_LOG + LOG_NAME);
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				// Append mode keeps earlier entries; each line holds the stamp, the total ms,
				// "(ms)" and the class name.
				fw = new FileWriter(logFile, true);
				fw.append(occurDate);
				fw.append(String.valueOf(time)).append("(ms)").append(activtyName).append("\n");
				fw.flush();
			} catch (Exception e) {
				VLog.e(TAG, e);
			} finally {
				IoUtils.closeSilently(fw);
			}
		}

	}
}
