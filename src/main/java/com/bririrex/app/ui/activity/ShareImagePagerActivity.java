/*
 * Image pager with two modes chosen by the inherited optType. In mode 2 the action-bar item
 * toggles a 0/1 selection flag for the current image, with at most nine selected; in any other
 * mode it deletes the current image. Each page change updates the "n/total" title and the item's
 * icon and visibility. Leaving through home or back returns RESULT_OK with either the selection
 * list or the remaining image paths.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ShareImagePagerActivity extends AbsImagePagerActivity {
    protected int curPageIndex = 0;
    private MenuItem menuItem;
    /**
     * One entry per image, 1 for selected and 0 for not; read lazily from the extras in mode 2
     * only.
     */
    protected ArrayList<Integer> selectedImagePos;
    /**
     * When false, the item is hidden on the first page so image 0 cannot be toggled.
     */
    protected boolean isFirstCanSelected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateActionBar((curPageIndex+1)+"/"+imageUrls.size());
        findViewById(R.id.img_ctrl_menu).setVisibility(View.GONE);
        // The same null-guarded load also appears in onPageSelectedExt, so the list is filled by
        // whichever of the two runs first.
        if(optType ==2 && selectedImagePos==null){
            selectedImagePos = getIntent().getExtras().getIntegerArrayList("imgs_selected_extr");
            isFirstCanSelected = getIntent().getExtras().getBoolean("first_img_select",true);
        }
    }

    @Override
    protected void onPageSelectedExt(int index) {
        super.onPageSelectedExt(index);
        if(optType ==2 && selectedImagePos==null){
            selectedImagePos = getIntent().getExtras().getIntegerArrayList("imgs_selected_extr");
            isFirstCanSelected = getIntent().getExtras().getBoolean("first_img_select",true);
        }
        curPageIndex = index;
        updateActionBar((curPageIndex+1)+"/"+imageUrls.size());
        if (optType == 2 && menuItem != null) {
            // The icon shows the stored flag for the new page; the visibility rule for page 0
            // matches onCreateOptionsMenu.
            menuItem.setIcon(selectedImagePos.get(index) == 0 ? R.drawable.comm_img_actionbar_checkall_not_nor : R.drawable.comm_img_actionbar_checkall_nor);
            if (curPageIndex == 0) {
                menuItem.setVisible(isFirstCanSelected);
            } else {
                menuItem.setVisible(true);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_imgs_del, menu);
        menuItem = menu.findItem(R.id.action_share_img_del);
        if (optType == 2) {
            menuItem.setIcon(selectedImagePos.get(curPageIndex) == 0 ? R.drawable.comm_img_actionbar_checkall_not_nor : R.drawable.comm_img_actionbar_checkall_nor);
            if (curPageIndex == 0) {
                menuItem.setVisible(isFirstCanSelected);
            }
        }
        return true;
    }
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            exit();
        }else if(item.getItemId()==R.id.action_share_img_del){
            if (optType == 2) {
                int t = selectedImagePos.get(curPageIndex);
                // Selecting is capped at 9: a tenth image is refused with a toast.
                if (t == 0) {
                    // Counts the flags already set to 1. With eight set, the count is 8 and the
                    // ninth is allowed; with nine set, the count is 9 and the toast is shown.
                    int count = 0;
                    for (Integer i : selectedImagePos) {
                        if (i == 1) {
                            count++;
                        }
                    }
                    if (count >= 9) {
                        String str = getString(R.string.svr_sync_max_img);
                        str = MessageFormat.format(str, 9);
                        VToast.makeShort(str);
                        return true;
                    }
                }
                // Flips the flag; the icon is chosen from the old value t, so it shows the new
                // state.
                selectedImagePos.set(curPageIndex, t == 1 ? 0 : 1);
                menuItem.setIcon(t == 1 ? R.drawable.comm_img_actionbar_checkall_not_nor : R.drawable.comm_img_actionbar_checkall_nor);
            } else {
                deleteOneImg();
            }
        }
        // Handled items still fall through to the base class.
        return super.onOptionsItemSelected(item);
    }  
    
    @Override
    public void onBackPressed() {
        // exit sets the result before super.onBackPressed, so the caller receives this data rather
        // than a cancel.
        exit();
        super.onBackPressed();
    }
    
    private void exit(){
        Intent data = new Intent();
        if(optType ==2) {
            data.putIntegerArrayListExtra("imgs_selected_extr", selectedImagePos);
        }else{
            data.putStringArrayListExtra("imgs_extr", imageUrls);
        }
        setResult(RESULT_OK, data);
        finish();
    }
    
    private void deleteOneImg(){
        // Removal shifts later images down, so the same index now shows the next image; the
        // adapter refresh and new total follow.
        imageUrls.remove(curPageIndex);
        if (imageUrls.size() > 0) {
            pager.getAdapter().notifyDataSetChanged();
            updateActionBar((curPageIndex+1)+"/"+imageUrls.size());
        } else {
            // Deleting the last image returns the now empty list to the caller.
            exit();
        }
    }

    @Override
    protected void bindImgBitmap(String filePath, PhotoView targetView) {
        // Decodes a thumbnail scaled to the screen size held in dm instead of the full image.
        targetView.bindPhoto(ImgUtils.getImageThumbnail(filePath, dm.widthPixels, dm.heightPixels, false));
    }
}
