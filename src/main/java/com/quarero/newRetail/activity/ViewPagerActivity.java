/*
 * Shows a swipeable gallery of local image files, starting at a requested page, and lets the user
 * delete the page being shown. The file paths come from the launching intent. That path list is
 * shared state: the adapter reads it to build pages, the page listener and delete handler use its
 * size for the "current/total" title, and the delete handler shrinks it in place. When the
 * activity finishes, the possibly shortened list is handed back to the caller as the result.
 */
package com.quarero.newRetail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;
import com.quarero.newRetail.R;

import java.io.File;
import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local file paths, one per page; null when the intent carried no "PHOTO_VIEW" list, which the
     * adapter treats as zero pages.
     */
    private ArrayList<String> mDatas;
    /**
     * Page index to open on; defaults to 0 when the extra is absent.
     */
    private int mFirst_item;
    private ViewPager mPager;
    private TextView mTv_back;
    private View mDel;
    private PagerAdapter mAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取图片
        mDatas = this.getIntent().getStringArrayListExtra("PHOTO_VIEW");

        //起始页
        mFirst_item = this.getIntent().getIntExtra("PHOTO_VIEW_ITEM", 0);

        //设置可滑动的图片

        mPager = (ViewPager) findViewById(R.id.pager);
        mTv_back = (TextView) findViewById(R.id.tv_back);

        mTv_back.setPadding(20, 0, 0, 0);

        //设置标题
        if (mDatas != null && mDatas.size() > 0){
            mTv_back.setVisibility(View.VISIBLE);
            mTv_back.setText("1/" + mDatas.size());
        }

        mTv_right.setText("删除");
        mTv_right.setOnClickListener(this);
        mTv_right.setVisibility(View.VISIBLE);


        // Converts 15 dp to pixels for the gap between pages, e.g. a density of 2.0 gives 30 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is one-based, so index 0 of 4 images reads "1/4"; mDatas is non-null
                // here because pages only exist when getCount is above zero.
                mTv_back.setText((mPager.getCurrentItem() + 1) + "/" + mDatas.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh and filled from the file path at its position;
                // Picasso loads the image asynchronously into the view.
                View photo = View.inflate(ViewPagerActivity.this, R.layout.item_photoview, null);
                PhotoView imageView = (PhotoView) photo.findViewById(R.id.img);

                imageView.enable();
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Picasso.get()
                        .load(Uri.fromFile(new File(mDatas.get(position))))
                        .into(imageView);

                (container).addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager discard and rebuild every page on
                // notifyDataSetChanged, so a deleted path no longer keeps its old view on screen.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(mFirst_item);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_view_pager;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(R.id.tbar)
                .keyboardMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_right) {
            if (mDatas != null && mDatas.size() > 0) {
                // Removes the path at the visible index. The pager still reports that same index
                // until the adapter is notified, so tem equals the removed position. For example,
                // deleting page 2 of 3 (index 1) leaves 2 paths and the title "2/2".
                mDatas.remove(mPager.getCurrentItem());

                int tem =mPager.getCurrentItem();

                mTv_back.setText((tem + 1) + "/" + mDatas.size());
                mAdapter.notifyDataSetChanged();

                // Deleting the last image closes the gallery, and finish then returns the now
                // empty list.
                if (mDatas.size() == 0) this.finish();

            }else{
                this.finish();
            }
        }
    }

    @Override
    public void finish() {

        // Result code 20 carries the list, including any deletions, back under the same
        // "PHOTO_VIEW" key it arrived with; when no list was passed, no result is set.
        if (mDatas != null) {

            Intent intent = new Intent();
            intent.putStringArrayListExtra("PHOTO_VIEW", mDatas);

            setResult(20, intent);
        }

        super.finish();
    }
}
