/*
 * Provides the common base for the app's screens: onCreate registers the activity with AppManager,
 * sets the layout the subclass returns from getLayout, binds optional title-bar views by id and
 * sets up the immersive status bar. Progress dialogs are driven through a ProgressDialogHandler
 * with message 1 to show and 2 to dismiss, and toasts are posted to the UI thread after any dialog
 * is dismissed. Lifecycle hooks report resume and pause to Umeng analytics, run screen-capture
 * checks in a background task on every stop, and in onDestroy remove the activity from AppManager
 * and release the relogin dialog and immersion bar. Navigation helpers open the login, bind-phone,
 * guide and home screens.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.quarero.app.common.listener.ILoading;
import com.quarero.app.common.listener.ProgressCancelListener;
import com.quarero.app.common.ui.dialog.ClickCallback;
import com.quarero.app.common.ui.dialog.ReLoginDialog;
import com.quarero.app.common.utils.AntiHijackingUtil;
import com.quarero.app.common.utils.AppManager;
import com.quarero.app.common.utils.ProgressDialogHandler;
import com.quarero.app.common.utils.ToastUtils;
import com.quarero.newRetail.R;
import com.quarero.newRetail.utils.ThreadUtil;
import com.umeng.analytics.MobclickAgent;

import timber.log.Timber;

public abstract class BaseActivity extends FragmentActivity implements ProgressCancelListener, ILoading {
    protected ImmersionBar mImmersionBar;
    protected TextView mTv_back;
    protected TextView mTv_right;
    protected View rl_back;
    protected TextView tv_title;
    public static final String TAG = "BaseActivity";
    /**
     * Created in onCreate; show and dismiss calls made before that do nothing because of their
     * null checks.
     */
    protected ProgressDialogHandler mProgressDialogHandler;
    /**
     * Set to this in onCreate and used as the fallback dialog host and as the Intent context
     * inside inner callbacks.
     */
    private Activity mContext;
    /**
     * Kept so that onDestroy can destroy the relogin dialog; each navtoLogin call replaces it.
     */
    private ReLoginDialog dialog;
    /**
     * Called once inside onCreate before setContentView, so a subclass may request window features
     * here.
     */
    public abstract int getLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, which removes this screen from AppManager's
        // tracking again.
        AppManager.getInstance().addActivity(this);
        setContentView(getLayout());
        mContext = this;
        mProgressDialogHandler = new ProgressDialogHandler(this, this, false);//加载框可自己定义
        //获取titile控件
        tv_title = (TextView) findViewById(R.id.tv_title);
        //获取返回按钮
        rl_back = findViewById(R.id.rl_back);
        mTv_back = (TextView) findViewById(R.id.tv_back);
        mTv_right = (TextView) findViewById(R.id.tv_right);
        // Layouts without a title bar have no rl_back, so the listener is attached only when the
        // view exists; the other title-bar fields may likewise be null.
        if (rl_back != null) {
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initImmersionBar();

        Timber.e("当前Activity：%s", getClass().getSimpleName());//获取当前Activity名称
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Pan mode shifts the window up instead of resizing it when the soft keyboard opens.
        mImmersionBar.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN).init();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().finishActivity(this);
        if (dialog != null) {
            dialog.destroy();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }

    /**
     * Left empty, so cancelling the progress dialog triggers nothing further.
     */
    @Override
    public void onCancelProgress() {
    }

    @Override
    public void showProgressDialog(int state, String message) {
        // The state and message are stored on the handler before message 1 is sent, so the dialog
        // is shown with the values just set.
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.setShowMessage(state, message);
            mProgressDialogHandler.obtainMessage(1).sendToTarget();
        }
    }

    public void showProgressDialog(String message) {
        // The string-only overload uses state 0; showProgressDialog() supplies the data_loading
        // string, and showProgressDialogNoCharacter behaves exactly like it.
        showProgressDialog(0, message);
    }

    public void showProgressDialog() {
        showProgressDialog(getString(R.string.data_loading));
    }

    public void showProgressDialogNoCharacter() {
        showProgressDialog();
    }

    public void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Goes through the same handler as show, so a show followed by a dismiss is handled in
            // send order.
            mProgressDialogHandler.obtainMessage(2).sendToTarget();
        }
    }


    /**
     * 给标题栏的TitleName设置名字
     *
     * @param name
     */
    protected void setTitleName(String name) {
        if (tv_title != null) {
            tv_title.setText(name);
        }
    }

    public void navtoLogin() {
        // Hosts the dialog on the activity AppManager reports as current, falling back to this one
        // when it reports none.
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null) {
            activity = mContext;
        }
        dialog = new ReLoginDialog(activity);
        dialog.show(new ClickCallback() {
            @Override
            public void clickPositiveBtn() {
                // Started from mContext, so the login screen launches from this activity even when
                // the dialog sits on another; this activity is not finished.
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    public void nav2Login() {
        // Unlike navtoLogin, there is no confirmation step and the current screen is finished.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    public void Login2BindPhone(String wChatOpenId, String loginType) {
        // The open id and login type travel as the WECHAT_OPENID and LOGIN_TYPE extras.
        Intent intent = new Intent(BaseActivity.this, BindPhoneActivity.class);
        intent.putExtra("WECHAT_OPENID", wChatOpenId);//weixin openid
        intent.putExtra("LOGIN_TYPE", loginType);//login wechat/qq
        startActivity(intent);
    }

    public void nav2Gui() {
        GuideActivity.actionStart(this);
    }

    public void nav2Home() {
        MainActivity.actionStart(this);
    }

    protected void setTitleName(int name) {
        if (tv_title != null) {
            tv_title.setText(name);
        }
    }

    public void showToast(final String content) {
        // Posting to the UI thread lets network callbacks call this directly; any progress dialog
        // is dismissed before the toast shows.
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ToastUtils.showShort(content);
            }
        });
    }

    public void showToast(final int strId) {
        ThreadUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ToastUtils.showShort(getString(strId));
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Together with the call in onPause, this marks the span each screen is visible for the
        // analytics SDK.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An AsyncTask instance can run only once, so a new one is created on every stop.
        SecureAsyncTask task = new SecureAsyncTask();
        task.execute("");
    }

    private class SecureAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            Activity activity = AppManager.getInstance().currentActivity();
            // The checks run only when this activity is still the one AppManager reports as
            // current.
            if (activity == mContext) {
                //判断当前页面是否已经截屏
                AntiHijackingUtil.isReflectScreen(getApplicationContext());
                //判断屏幕是否被录屏或被共享
                AntiHijackingUtil.isScreenOn(getApplicationContext());
            }
            // Logged on every run, whether or not the checks above ran.
            Timber.tag("安全检查").w("示例汽车登录页面已处于后台-正常" + mContext);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A toast appears only for a non-empty result string.
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.showShort(result);
            }
        }
    }

    /**
     * 接受系统栏点击HOME键的广播，实时监听
     */
    private class SecureReceiver extends BroadcastReceiver {
        //系统栏广播
        private final String SYSTEM_DIALOG_REASON_KEY = "reason";
        //按HOME键的广播
        private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        //按最近任务键的广播
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the close-system-dialogs broadcast is handled, and a missing reason extra ends
            // processing.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null) {
                    return;
                } else {
                    Activity activity = AppManager.getInstance().currentActivity();
                    // Logs only when the receiving context is the activity AppManager reports as
                    // current; the home-key and recent-apps reasons each produce a warning.
                    if (context instanceof Activity && activity == (Activity) context) {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            Timber.tag("安全检查").w("示例汽车 按了HOME键");
                        }
                        if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                            Timber.tag("安全检查").w("示例汽车 按了HOME键");
                        }
                    }
                }
            }
        }
    }
}
