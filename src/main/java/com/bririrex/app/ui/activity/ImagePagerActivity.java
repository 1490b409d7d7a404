package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.cam.jac_sh_xny_app.R;

/**
 * The album's picture viewer: the pictures of the album page by page, the counter in the title,
 * and the filter button under them, which opens the shown picture in ImgFilterActivity.
 */
public class ImagePagerActivity extends AbsImagePagerActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter starts at 1: the third of ten pictures shows "3/10".
        updateActionBar((pager.getCurrentItem() + 1) + "/" + imageUrls.size());
        findViewById(R.id.img_ctrl_filter).setOnClickListener(this);
    }

    @Override
    protected void onPageSelectedExt(int index) {
        updateActionBar((index + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onClick(View v) {
        // An empty album has no current picture to hand on, so the button does nothing.
        if (v.getId() == R.id.img_ctrl_filter && !imageUrls.isEmpty()) {
            Intent intent = new Intent(this, ImgFilterActivity.class);
            // ImgFilterActivity decodes this value as a local file path.
            intent.putExtra("img_url", imageUrls.get(pager.getCurrentItem()));
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
