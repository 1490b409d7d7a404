/*
 * Shows a full-screen splash advert, then moves on to the home screen. onCreate wires the skip
 * label, requests the advert image URL from the server and starts a three-second alpha animation
 * whose end calls ad2Main, while a four-second countdown updates the timer label. The network
 * reply arrives in a callback that posts the Glide load back to the UI thread, where the image
 * becomes the advert layout's background. The skip label and the end of the animation both lead to
 * ad2Main, and onDestroy cancels the countdown.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.quarero.newRetail.R;
import com.quarero.newRetail.constant.Config;
import com.quarero.newRetail.constant.ConstantHttp;
import com.quarero.newRetail.mananger.OkhttpMananger;
import com.quarero.newRetail.model.AdvertisingInfo;
import com.quarero.newRetail.utils.GsonUtil;
import com.quarero.newRetail.utils.LogUtil;
import com.quarero.newRetail.utils.SPUtil;

import java.util.HashMap;

// 启动广告页
public class AdvertisingActivity extends BaseActivity {
    /**
     * Read once when the activity object is constructed, with false as the default when the key is
     * missing, so later changes to the stored flag are not seen by this instance.
     */
    boolean login = (boolean) SPUtil.getObject("APP_LOGIN", false);
    private TextView tv2main;
    private TextView tvTimer;
    private CountDownTimer mTimer;
    private LinearLayout llAdvertising;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass has already applied getLayout's window flags and set this layout, so the
        // layout is inflated again here and the lookups below bind to that newest hierarchy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);
        llAdvertising = (LinearLayout) findViewById(R.id.ll_advertising);
        tv2main = (TextView) findViewById(R.id.tv_2main);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tv2main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad2Main();
            }
        });
        // Status 1 is sent as the request filter; the image arrives asynchronously and may appear
        // after the countdown has started.
        getAdvertisingMap(this,llAdvertising, 1);
        init();
    }

    /**
     * BaseActivity calls this before its own setContentView, and Android requires window features
     * to be requested before content is set.
     */
    @Override
    public int getLayout() {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_advertising;
    }

    /**
     * 广告启动页
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AdvertisingActivity.class);
        //如果传入的context不是activity，要加上这句代码
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without the new-task flag makes
            // Android throw, so the flag is added only for such contexts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Posts a JSON body such as {"status":1}. A reply with code 0 and a non-empty data URL loads
     * that image as the view's background, a non-zero code shows the server's msg as a toast, and
     * network failures and parse errors are only logged.
     */
    public void getAdvertisingMap(Activity activity, View view, Integer status) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("status", status);
        final String httpUrl = ConstantHttp.getHttpHostCurrentGlobal()
                + "/api/jac-admin/admin/advertisingManagement/searchAdvertisingManagementOne";
        final String jsonString = new Gson().toJson(params);
        OkhttpMananger.getInstance().postJson(httpUrl, jsonString, new OkhttpMananger.MyCallBack() {
            @Override
            public void onFailure(String msg) {
                LogUtil.i("API_POST_ADVERTISING", "" + msg);
            }

            @Override
            public void onSuccess(String msg) {
                if (msg == null || TextUtils.isEmpty(msg)) return;
                try {
                    final AdvertisingInfo infoBean = GsonUtil.gsonToBean(msg, AdvertisingInfo.class);
                    final String picUrl = infoBean.getData().getUrl();
                    if (infoBean.getCode() == 0) {
                        if (picUrl == null || TextUtils.isEmpty(picUrl)){return;}
                        // The HTTP callback is not relied on to run on the main thread, and Glide
                        // and view updates belong there, so the load is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadImgToBackground(activity,picUrl,view);
                            }
                        });
                    } else {
                        showToast(infoBean.getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.i("API_POST_ADVERTISING:", e.getMessage());
                }
            }
        });
    }

    private void init() {
        // Start and end alpha are both 1, so the layout stays fully opaque and the animation only
        // acts as a three-second timer for leaving the page.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 1f);  //参数1：开始时透明度，参数2：结束时透明度；0是透明，1是不透明
        alphaAnimation.setDuration(3000);//设置动画持续时间
        // Counts down four seconds in one-second ticks, and each tick shows whole seconds by
        // integer division: 2500 ms left shows 2秒.
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                tvTimer.setText("0秒");
                cancel();
            }
        }.start();
        llAdvertising.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reached about three seconds after start, before the four-second countdown
                // finishes; the skip label reaches the same method.
                ad2Main();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Both branches end on the home screen. A logged-in user also has Config cleared when a stored
     * environment exists and differs from the current global host, e.g. stored "A" with current
     * host "B" clears it, while an empty stored value leaves it.
     */
    private void ad2Main() {
        if (!login) {
            nav2Home();
        } else {
            String curEnv = Config.getCurrentEnv();
            if (!android.text.TextUtils.isEmpty(curEnv) && !ConstantHttp.HTTP_HOST_CURRENT_GLOBAL.equals(curEnv)) {
                Config.clear();
            }
            nav2Home();
        }
    }

    /**
     * Glide decodes the given source, here a URL string, and replaces the view's background only
     * when the drawable is ready; a failed load leaves the background unchanged.
     */
    public static void loadImgToBackground(Activity activity, Object obj, final View view) {
        Glide.with(activity).load(obj).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls from writing to the timer label after the activity
        // is gone.
        if(mTimer!=null){
            mTimer.cancel();
            tvTimer.setText("0秒");
        }
        super.onDestroy();
    }
}
