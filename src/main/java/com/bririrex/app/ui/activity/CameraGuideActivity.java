/*
 * Shows a full-screen connection guide as a ViewPager of image pages: one page in easy mode, two
 * with indicator dots otherwise. Intent extras are read before super.onCreate and select the mode,
 * the unbind texts and whether each page's drawable is run as a frame animation. Selecting a page
 * updates curIndex, the dots, the tip texts and the button, and restarts the animation for that
 * page. The start button either moves to the second page or opens DeviceSearchActivity and
 * finishes. onTouchEvent also moves between the two pages on a horizontal swipe.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头信息引导界面
 */
public class CameraGuideActivity extends AbsDftActivity implements IMsgObserver, View.OnClickListener {
    private static final String TAG = "CameraGuideActivity";
    /**
     * Intent extra keys; easy mode defaults to true, while animation and unbind default to false.
     */
    public static final String GUIDE_EASY_MODE = "guide_easy_mode";
    public static final String GUIDE_CAMERA_UUID = "guide_camera_ssid";
    public static final String GUIDE_CAMERA_BSSID = "guide_camera_bssid";
    public static final String GUIDE_ANIMATION = "guide_animation";
    public static final String GUIDE_ISUNBIND = "guide_isunbind";
    private ViewPager viewPager;
    private ViewGroup directorLayout;
    private Button nextBtn;
    private boolean isEasyMode = true;
    /**
     * Page counts, used only as initial list capacities; imgs.size() is the real page count.
     */
    private int GUIDE_NUM = 2;
    private int GUIDE_NUM_EASY = 1;
    private static final int INDEX_CAMERA = 0;
    private static final int INDEX_CONNECT = 1;
    private List<Integer> imgs = null;
    /**
     * Filled lazily by the adapter's getItem; startAnimation reads pages.get(curIndex), so the
     * current page must already exist.
     */
    private List<WelcomeFragment> pages;
    private int startFrom = -1;
    private boolean isUserOpt = false;
    private TextView tvClose;
    private TextView tvTipBig;
    private TextView tvTipSmall;
    private TextView tvTipSmall2;
    /**
     * Kept in step with the pager by onPageSelected and by the start button.
     */
    private int curIndex = 0;
    private boolean isSupportAnimation = false;
    private AnimationDrawable animationDrawable;

    /**
     * X position at ACTION_DOWN, compared with ACTION_UP to tell the swipe direction.
     */
    private float lastX;
    private boolean isUnBind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isEasyMode = getIntent().getBooleanExtra(GUIDE_EASY_MODE, true);
        isSupportAnimation = getIntent().getBooleanExtra(GUIDE_ANIMATION, false);
        isUnBind = getIntent().getBooleanExtra(GUIDE_ISUNBIND, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_guide_activity_layout);
        directorLayout = (ViewGroup) findViewById(R.id.director);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(this);
        // Records this screen as the application's current activity.
        VApplication.getApplication().curActivity = this;
        // Must run after directorLayout is found, since it styles it, and before the adapter is
        // set, since getCount reads imgs.
        initData();
        pages = new ArrayList<CameraGuideActivity.WelcomeFragment>(isEasyMode ? GUIDE_NUM_EASY
                : GUIDE_NUM);

        viewPager = (ViewPager) findViewById(R.id.welcome_pager);
        viewPager.setAdapter(new pagerAdapter(this.getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Expects one ImageView child per page; only the child at the selected position
                // gets the "on" background.
                int cnt = directorLayout.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    ImageView imageView = null;
                    imageView = (ImageView) directorLayout.getChildAt(i);
                    if (i == position) {
                        imageView.setBackgroundResource(R.drawable.intro_india_on);
                    } else {
                        imageView.setBackgroundResource(R.drawable.intro_india_off);
                    }
                }
                curIndex = position;
                startAnimation();
                updateTextAndBtn(curIndex);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        nextBtn = (Button) findViewById(R.id.start_button);
        nextBtn.setOnClickListener(this);
        tvTipBig = (TextView) findViewById(R.id.tv_tip_big);
        tvTipSmall = (TextView) findViewById(R.id.tv_tip_small);
        tvTipSmall2 = (TextView) findViewById(R.id.tv_tip_small2);
        // The pager does not fire onPageSelected for the first page, so its texts are set here.
        updateTextAndBtn(curIndex);
    }

    /**
     * In easy mode with unbind, the texts depend on config flags, and if no branch matches the
     * tips keep their layout text. Easy mode without unbind sets only the big tip. Outside easy
     * mode the texts and button follow the page index.
     */
    private void updateTextAndBtn(int curIndex) {
        if (isEasyMode) {
            if (isUnBind) {
                if (GlobalConfig.isCustomJac) {
                    tvTipBig.setText(R.string.camera_guide_1);
                    tvTipSmall.setText(R.string.camera_guide_2);
                    tvTipSmall2.setText(R.string.camera_guide_3);
                    tvTipSmall.setVisibility(View.VISIBLE);
                    tvTipSmall2.setVisibility(View.VISIBLE);
                } else if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_ami_app) {
                    // These app modes set literal text instead of resources and hide the third
                    // tip.
                    tvTipBig.setText("1、打开行车记录仪（呼吸灯闪烁表示正常工作状态）");
                    tvTipSmall.setText("2、请在WiFi列表中选择设备WIFI，并输入密码。（默认密码：1234567890）");
                    tvTipSmall.setVisibility(View.VISIBLE);
                    tvTipSmall2.setVisibility(View.GONE);
                } else if (GlobalConfig.appMode == GlobalConfig.APP_MODE.Custom_tuhu_app) {
                    tvTipBig.setText("1、打开行车记录仪（呼吸灯闪烁表示正常工作状态）");
                    tvTipSmall.setText("2、在WiFi列表中选择“WiFi_TUHU_DT8”，并输入默认密码：1234567890");
                    tvTipSmall.setVisibility(View.VISIBLE);
                    tvTipSmall2.setVisibility(View.GONE);
                }

            } else {
                tvTipBig.setText(R.string.camera_guide_0);
            }
            nextBtn.setText(R.string.camera_guide_connect_wifi);
        } else {

            if (curIndex == 0) {
                tvTipBig.setText(R.string.camera_guide_0);
                tvTipSmall.setText(R.string.camera_guide_0);
                nextBtn.setText(R.string.do_next);
            } else if (curIndex == 1) {
                tvTipBig.setText(R.string.camera_guide_0);
                tvTipSmall.setText(R.string.camera_guide_0);
                nextBtn.setText(R.string.camera_guide_connect_wifi);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs startAnimation 500 ms after resume through the global handler. If the page's view
        // does not exist yet, the failure is caught and logged inside startAnimation.
        AppLib.getInstance().globalHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startAnimation();
            }
        }, 500);
    }

    private void startAnimation() {
        if (!isSupportAnimation) {
            return;
        }
        try {
            // Stops the previous page's animation first, so at most one is running.
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            ImageView imageView = pages.get(curIndex).getFragmentVw();
            // A drawable that is not an AnimationDrawable throws here and is logged by the catch
            // below; setOneShot(false) makes the frames loop.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            VLog.v(TAG, "startAnimation animationDrawable != null : " + (animationDrawable != null));
            if (animationDrawable != null) {
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            }
        } catch (Exception e) {
            VLog.e(TAG, e.toString());
        }
    }

    private void initData() {
        if (isEasyMode) {
            imgs = new ArrayList<Integer>(GUIDE_NUM_EASY);
            imgs.add(R.drawable.guide_img_bg);
            directorLayout.setVisibility(View.GONE);
        } else {
            imgs = new ArrayList<Integer>(GUIDE_NUM);
            imgs.add(R.drawable.guide_img_bg);
            imgs.add(R.drawable.guide_img_bg);
            // With two pages the indicator row is shown on a transparent background with no
            // padding.
            directorLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            directorLayout.setPadding(0, 0, 0, 0);
        }

    }

    @Override
    public boolean msgArrival(int what, Object arg) {
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().userMgr.unRegister(this);
        if (null != animationDrawable && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        // Recycles every page the adapter created and clears its image background.
        for (WelcomeFragment page : pages) {
            page.recycleBitmap();
        }
        System.gc();
    }

    class pagerAdapter extends FragmentPagerAdapter {

        public pagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public synchronized Fragment getItem(int position) {
            VLog.v(TAG, "getItem position = " + position + ", pages.size() = " + pages.size());
            WelcomeFragment fragment;
            if (position >= pages.size()) {
                fragment = new WelcomeFragment();
                fragment.setImg(imgs.get(position));
                pages.add(position, fragment);
            } else {
                fragment = pages.get(position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }
    }

    public static class WelcomeFragment extends Fragment {
        int imgId;
        ImageView fragmentVw;
        View view = null;
        Bitmap bitmap = null;

        public ImageView getFragmentVw() {
            return fragmentVw;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Inflated without a parent; the pager attaches the returned view itself.
            view = inflater.inflate(R.layout.camera_guide_fragment_layout, null);
            fragmentVw = (ImageView) view.findViewById(R.id.welcome_img);
            fragmentVw.setImageResource(imgId);
            return view;
        }

        public void setImg(int resId) {
            this.imgId = resId;
        }

        public void recycleBitmap() {
            // The bitmap is set only by scaleBitmap, so it may be null here.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            fragmentVw.setBackgroundResource(0);
        }

        @SuppressWarnings("deprecation")
        private Drawable scaleBitmap(int resId) {
            DisplayMetrics display = getResources().getDisplayMetrics();
            // Width takes the shorter screen side and height the longer, which gives portrait
            // dimensions whatever the orientation.
            int width = Math.min(display.widthPixels, display.heightPixels);
            int height = Math.max(display.widthPixels, display.heightPixels);
            // 缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = height;
            options.outWidth = width;
            options.inPurgeable = true;
            // Decodes at half width and height, so a 1080x1920 resource becomes 540x960, a quarter
            // of the pixels; a failed decode returns null.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
            if (bitmap == null) {
                return null;
            }
            return new BitmapDrawable(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.start_button:
                // Easy mode opens the device search and finishes at once. Otherwise the first
                // press moves to page 1 (onPageSelected then updates the texts) and the next press
                // opens the search.
                if (isEasyMode) {
                    VLog.v(TAG, "start_button start DeviceSearchActivity");
                    Intent intent = new Intent(CameraGuideActivity.this, DeviceSearchActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (curIndex == 0) {
                        curIndex = 1;
                        viewPager.setCurrentItem(curIndex, true);
                    } else {
                        VLog.v(TAG, "start_button start DeviceSearchActivity");
                        Intent intent = new Intent(CameraGuideActivity.this, DeviceSearchActivity.class);

                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP, a negative x change is a left swipe and moves to page 1 unless already
        // there; any other change, including a tap with no movement, moves to page 0. For example,
        // a press at x=300 and release at x=120 gives -180, so it goes to page 1. The method
        // returns false at an edge page and true otherwise.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if ((event.getX() - lastX) < 0) {
                    if (curIndex == INDEX_CONNECT) {
                        return false;
                    }
                    // 向左滑动
                    viewPager.setCurrentItem(1);
                } else {
                    if (curIndex == 0) {
                        return false;
                    }
                    viewPager.setCurrentItem(0);
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;
        }
        return true;
    }

}
