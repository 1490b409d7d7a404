package com.bririrex.app.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.UiConst;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pages through local pictures, one a page. The intent carries the pictures' paths
 * (UiConst.IMGS_ACTIVITY_EXTR, a String[]), the page to start at (UiConst.IMG_POS_ACTIVITY_EXTR)
 * and what the screen is for (UiConst.IMG_OPT_ACTIVITY_EXTR, 0 unless the caller says).
 * Subclasses put the title and the actions on it.
 */
public abstract class AbsImagePagerActivity extends AbsActionbarActivity {
    protected ArrayList<String> imageUrls = new ArrayList<String>();
    protected int optType;
    protected ViewPager pager;
    protected DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        dm = getResources().getDisplayMetrics();
        String[] urls = getIntent().getStringArrayExtra(UiConst.IMGS_ACTIVITY_EXTR);
        if (urls != null) {
            imageUrls.addAll(Arrays.asList(urls));
        }
        optType = getIntent().getIntExtra(UiConst.IMG_OPT_ACTIVITY_EXTR, 0);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageSelectedExt(position);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(UiConst.IMG_POS_ACTIVITY_EXTR, 0));
    }

    /** Shows title in the action bar (the page counter, "2/5"). */
    protected void updateActionBar(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    /** The page at index is now the one shown. */
    protected void onPageSelectedExt(int index) {
    }

    /** Puts the picture at filePath into the page's view. */
    protected void bindImgBitmap(String filePath, PhotoView targetView) {
        targetView.bindPhoto(BitmapFactory.decodeFile(filePath));
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(AbsImagePagerActivity.this);
            bindImgBitmap(imageUrls.get(position), photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pictures can be taken out of the list: every page is made anew on a change.
            return POSITION_NONE;
        }
    }
}
