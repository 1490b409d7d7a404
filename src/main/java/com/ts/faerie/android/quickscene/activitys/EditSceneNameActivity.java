/*
 * Edits a scene's name and background and returns them to the caller. processLogic loads the
 * current values from the intent into the view model, sets up a grid whose slot 0 is the custom
 * picture, and requests the first page of default backgrounds. The view model reports back through
 * the EditSceneNameCallback methods here. The name field feeds the view model on every edit, and
 * gallery and crop results fill slot 0. confirm checks the name before finishWithResult packs
 * name, background type, value, file id and crop path into the result.
 */
package com.ts.faerie.android.quickscene.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.PhotosGridAdapter;
import com.ts.faerie.android.quickscene.base.BaseActivity;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.callbacks.EditSceneNameCallback;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.global.MessageEvent;
import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.viewmodel.EditSceneNameViewModel;
import com.ts.faerie.android.quickscene.widget.clip.ClipOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 场景名称与背景编辑：输入名称（已有的名称不能再用），从默认背景中选一张，或从相册选图裁剪为自定义背景。
 */
public class EditSceneNameActivity extends BaseActivity<EditSceneNameViewModel>
        implements EditSceneNameCallback, PhotosGridAdapter.OnCustomPictureListener {

    /**
     * Set once the default backgrounds have been loaded into the grid.
     */
    public static boolean sIsLoadComplete = false;

    /**
     * Three grid columns; the request below asks for page 1 with up to 20 default backgrounds, and
     * no further page is requested here.
     */
    private static final int GRID_COLUMNS = 3;
    private static final int BG_PAGE_SIZE = 20;

    private EditText mNameEdit;
    private PhotosGridAdapter mPhotosGridAdapter;
    /**
     * File id of the background the scene had on entry, 0 if none. itemSelect(0) records it for
     * the custom slot, and deleteCustomPicture zeroes it once the server copy is deleted.
     */
    private int mOriginBgFileId;

    @Override
    public void initToolbar() {
        findViewById(R.id.edit_name_cancel).setOnClickListener(this);
        findViewById(R.id.edit_name_confirm).setOnClickListener(this);
        mNameEdit = findViewById(R.id.scene_name_edit);
    }

    @Override
    public int getContentViewId() {
        return R.layout.qs_activity_edit_scene_name;
    }

    @Override
    public void processLogic() {
        mViewModel.setEditSceneNameCallback(this);
        mViewModel.handleSceneName(getIntent());
        // A missing extra gives 0, meaning no stored file, so deleteCustomPicture will not call
        // the server.
        mOriginBgFileId = getIntent().getIntExtra(Constants.BG_FILEID_KEY, 0);
        mViewModel.setSceneBgFileId(mOriginBgFileId);
        // slot 0 is the custom picture, empty until one is cropped
        mViewModel.initPicDataList(Constants.Scene.SHOW_CUSTOM_PICTURE);
        mPhotosGridAdapter = new PhotosGridAdapter();
        mPhotosGridAdapter.setDataList(mViewModel.mDataList);
        mPhotosGridAdapter.setOnCustomPictureListener(this);
        RecyclerView recyclerView = findViewById(R.id.bg_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, GRID_COLUMNS));
        recyclerView.setAdapter(mPhotosGridAdapter);
        // On success the list goes to handleBgPicsData; failures get OnCallback's default
        // handling.
        mViewModel.getDefaultBgPics(QuickSceneRequestParams.getSceneDefaultBgPicsParams(1, BG_PAGE_SIZE), null)
                .observe(this, resource -> resource.handler(new OnCallback<List<SceneDefaultBgPicsBean.DefaultSceneBgBean>>() {
                    @Override
                    public void onSuccess(List<SceneDefaultBgPicsBean.DefaultSceneBgBean> data) {
                        mViewModel.handleBgPicsData(data);
                    }
                }));
    }

    @Override
    protected void setListener() {
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reaches the view model, which can answer through resetInputText.
                mViewModel.handleSceneNameChanged(s);
            }
        });
    }

    @Override
    public void updateSceneBgDataView(ArrayList<SceneDefaultBgPicsBean.DefaultSceneBgBean> beans) {
        mPhotosGridAdapter.setDataList(beans);
        // Picks the slot to highlight: slot 0 when the scene already uses a custom picture with a
        // crop path, otherwise the slot whose url matches the current image.
        int position = String.valueOf(Constants.Scene.SCENE_BG_TYPE_CUSTOM).equals(mViewModel.getScnenBgType())
                && !TextUtils.isEmpty(mViewModel.mCropImagePath) ? 0 : mPhotosGridAdapter.getPosition(mViewModel.mImageUrl);
        // No match falls back to slot 1, the first default, when there is one; with only slot 0
        // nothing is selected. For example, custom type with no crop path and no matching url
        // gives -1, then 1.
        if (position < 0 && beans.size() > 1) {
            position = 1;
        }
        if (position >= 0) {
            mPhotosGridAdapter.setNotifyItemChanged(position);
            itemSelect(position);
        }
        // Set even when no slot was selected.
        sIsLoadComplete = true;
    }

    @Override
    public void updateSceneName(String sceneName, String sceneUUID) {
        mNameEdit.setText(sceneUUID);
    }

    @Override
    public void resetInputText(String edittext, boolean isBackUp) {
        // Setting equal text would fire the watcher from setListener again, so the text is
        // compared first; the selection then puts the cursor after the new text.
        if (!edittext.equals(mNameEdit.getText().toString())) {
            mNameEdit.setText(edittext);
            mNameEdit.setSelection(edittext.length());
        }
    }

    @Override
    public void customPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(Constants.REQUEST_GALLERY_TYPE);
        startActivityForResult(intent, Constants.REQUEST_SYSTEM_GALLERY);
    }

    @Override
    public void deleteCustomPicture() {
        // a custom picture already uploaded for this scene is deleted on the server too
        if (mOriginBgFileId > 0 && mViewModel.mCropImagePath != null && mViewModel.mCropImagePath.startsWith("http")) {
            mViewModel.deletePicture(QuickSceneRequestParams.deletePictureParams(mOriginBgFileId), null)
                    .observe(this, resource -> resource.handler(new OnCallback<String>() {
                    }));
            // With the id zeroed, a later itemSelect(0) records no file and the delete is not sent
            // a second time.
            mOriginBgFileId = 0;
        }
        mViewModel.mCropImagePath = null;
    }

    @Override
    public void itemSelect(int position) {
        SceneDefaultBgPicsBean.DefaultSceneBgBean bean = mPhotosGridAdapter.getDataList().get(position);
        // Slot 0 always means the custom type with the entry file id; any other slot uses that
        // default's own file id.
        mViewModel.setSceneBgType(position == 0 ? Constants.Scene.SCENE_BG_TYPE_CUSTOM : Constants.Scene.SCENE_BG_TYPE_IMAGE);
        mViewModel.setSceneBgFileId(position == 0 ? mOriginBgFileId : bean.getFileId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for both the gallery request and the crop
        // request.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Constants.REQUEST_SYSTEM_GALLERY) {
            // handleGalleryResult gets the picked image together with this activity; the crop
            // result later arrives under REQUEST_SYSTEM_CROP.
            mViewModel.handleGalleryResult(data, this);
        } else if (requestCode == Constants.REQUEST_SYSTEM_CROP) {
            // The crop's output path becomes both the custom path and slot 0's url, and slot 0 is
            // then redrawn and selected.
            mViewModel.mCropImagePath = ClipOptions.createFromBundle(data).getOutputPath();
            mPhotosGridAdapter.getDataList().get(0).setUrl(mViewModel.mCropImagePath);
            mPhotosGridAdapter.setNotifyItemChanged(0);
            itemSelect(0);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_name_cancel) {
            finish();
        } else if (view.getId() == R.id.edit_name_confirm) {
            confirm();
        }
    }

    /**
     * A new name is checked against the user's scenes first: a name already there is refused.
     */
    private void confirm() {
        String name = mViewModel.mSceneName;
        if (TextUtils.isEmpty(name)) {
            QuickSceneToast.showQuickSceneToast(getString(R.string.scene_name_empty));
            return;
        }
        // An unchanged name skips the server check, so a scene can keep its own name.
        if (name.equals(mViewModel.mOriginSceneName)) {
            finishWithResult();
            return;
        }
        // Only an IS_EXIST value of true refuses the name; a missing key or null counts as free.
        mViewModel.getMineScenesByName(QuickSceneRequestParams.getMineScenesByNameParams(name), ParamsBuilder.build())
                .observe(this, resource -> resource.handler(new OnCallback<Map<String, Boolean>>() {
                    @Override
                    public void onSuccess(Map<String, Boolean> data) {
                        if (Boolean.TRUE.equals(data.get(Constants.Scene.IS_EXIST))) {
                            QuickSceneToast.showQuickSceneToast(getString(R.string.already_exist_same_name));
                        } else {
                            finishWithResult();
                        }
                    }
                }));
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(Constants.EDIT_SCENE_NAME_KEY, mViewModel.mSceneName);
        // getScnenBgType holds the type as text; it must parse as an int, or parseInt throws
        // NumberFormatException.
        intent.putExtra(Constants.EDIT_BG_TYPE_KEY, Integer.parseInt(mViewModel.getScnenBgType()));
        // The background value comes from the adapter's selected item, not from the view model.
        intent.putExtra(Constants.EDIT_BG_VALUE_KEY, mPhotosGridAdapter.getSelectBg());
        intent.putExtra(Constants.EDIT_BG_FILEID_KEY, mViewModel.mSceneBgFileId);
        // May be null, a local file path or an uploaded address; QuickSceneAddActivity.saveScene
        // uploads it only when it names an existing file.
        intent.putExtra(Constants.CROP_IMAGE_KEY, mViewModel.mCropImagePath);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
