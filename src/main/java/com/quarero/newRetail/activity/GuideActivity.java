/*
 * Shows three guide pages, inflated once, in a ViewPager. The user moves through them by swiping
 * or with the continue button. nav2Home is reached from the skip button, from the start button on
 * the third page, or by pressing continue on the last page. Each page change updates the indicator
 * dots and the continue label. Back must be pressed twice within 500 ms to exit the app.
 */
package com.quarero.newRetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quarero.app.common.utils.AppUtils;
import com.quarero.newRetail.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the value survives a recreated activity; it starts at 0, so the first press
     * always shows the toast.
     */
    private static long backClickTime;//上次返回按钮点击的时间
    private ViewPager mViewPager;
    private List<View> mList = new ArrayList<>();
    private Button btn_skip;
    private Button btn_continue;
    private Button btn_start;
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;
    private ImageView point4;
    private View view1;
    private View view2;
    private View view3;
    private View view4;

    private ImageView gui1;
    private ImageView gui2;
    private ImageView gui3;
    int point_on = R.drawable.point_on;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
        peizhi();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_guide;
    }

    private void initView() {
        point1 = (ImageView) findViewById(R.id.point1);
        point2 = (ImageView) findViewById(R.id.point2);
        point3 = (ImageView) findViewById(R.id.point3);
        // The dots are hidden here, yet setPointImg still updates their backgrounds on each page
        // change.
        point1.setVisibility(View.GONE);
        point2.setVisibility(View.GONE);
        point3.setVisibility(View.GONE);

        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);
        btn_continue = (Button) findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        setPointImg( true, false, false);

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        view1 = View.inflate(this, R.layout.pager_item_one, null);
        view2 = View.inflate(this, R.layout.pager_item_two, null);
        view3 = View.inflate(this, R.layout.pager_item_three, null);
        // btn_start lives in the third page's layout, so it is found through view3 and not through
        // the activity.
        view3.findViewById(R.id.btn_start).setOnClickListener(this);
        btn_start = view3.findViewById(R.id.btn_start);

        gui1 = view1.findViewById(R.id.gui1);
        gui2 = view2.findViewById(R.id.gui2);
        gui3 = view3.findViewById(R.id.gui3);

        mList.add(view1);
        mList.add(view2);
        mList.add(view3);

        mViewPager.setAdapter(new GuideAdapter());
        //设置ViewPager滚动监听
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages; pressing continue there makes nextPage
                // leave the guide instead of advancing.
                btn_continue.setText((position == 2) ? "开启全新体验" : "继续");
                switch (position) {
                    case 0:
                        setPointImg(true, false, false);
                        break;
                    case 1:
                        setPointImg(false, true, false);
                        break;
                    case 2:
                        setPointImg(false, false, true);
                        break;
                    case 3:
                        setPointImg(false, false, false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * With three pages, continue on page 0 or 1 animates to the next page. On page 2, i becomes 3,
     * which equals the count, so nav2Home is called.
     */
    private void nextPage() {
        int currentItem = mViewPager.getCurrentItem();
        int count = mViewPager.getAdapter().getCount();
        int i = currentItem + 1;
        if (i >= count) {
            nav2Home();
        } else {
            mViewPager.setCurrentItem(i, true);
        }
    }

    /**
     * instantiateItem adds the stored view and returns it as its own key, which is why
     * isViewFromObject compares by identity. destroyItem only detaches the view and keeps it in
     * mList for reuse.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 引导界面  按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
            case R.id.btn_skip:
                //跳过按钮
                nav2Home();
                break;
            case R.id.btn_continue:
                nextPage();
                break;
        }
    }

    public static void actionStart(Context context) {

        Intent intent = new Intent(context, GuideActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 选择显示的点
     */
    private void setPointImg(boolean isFirst, boolean isSecond, boolean isThird) {
        if (isFirst) {
            point1.setBackgroundResource(point_on);
        } else {
            point1.setBackgroundResource(R.drawable.point_off);
        }
        if (isSecond) {
            point2.setBackgroundResource(point_on);
        } else {
            point2.setBackgroundResource(R.drawable.point_off);
        }
        if (isThird) {
            point3.setBackgroundResource(point_on);
        } else {
            point3.setBackgroundResource(R.drawable.point_off);
        }
   }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10,000 ms stores that time and shows the toast. A press at
        // 10,300 ms is 300 ms later and exits. A press at 10,600 ms is 600 ms later, so it shows
        // the toast again and becomes the new reference.
        long time = System.currentTimeMillis();
        if ((time - backClickTime) > 500) {
            backClickTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            AppUtils.exitApp();
        }
    }

    /**
     * Must run after initView, which assigns gui1 to gui3 and btn_start; before that they are
     * still null.
     */
    protected void peizhi() {
        gui1.setImageDrawable(getResources().getDrawable(R.drawable.ev_guide_1));
        gui2.setImageDrawable(getResources().getDrawable(R.drawable.ev_guide_2));
        gui3.setImageDrawable(getResources().getDrawable(R.drawable.ev_guide_3));
        btn_start.setBackground(getResources().getDrawable(R.drawable.shape_login_btn));
    }
}
