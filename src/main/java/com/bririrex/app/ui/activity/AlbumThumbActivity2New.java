/*
 * Hosts a device file list (AlbumListDisplay) under a custom action-bar view with cancel,
 * select-all and back controls. The list reports its selection count and mode through a callback,
 * and the activity uses that to rebuild the labels whenever browse mode and select mode swap.
 * Extras on the launching intent can turn on delete mode, which enters select mode on each resume
 * and titles the bar as images or videos. While the activity lives it also listens for
 * thumbnail-download messages and device disconnects, registering in onCreate and unregistering in
 * onDestroy.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.util.VToast;

import java.text.MessageFormat;

/**
 * 设备文件管理界面
 */

public class AlbumThumbActivity2New extends AbsActionbarActivity implements IMsgObserver, View.OnClickListener, IDeviceStateListener {

    /**
     * Owns the list and its selection state; the action-bar code asks flieView.isSelectMode()
     * rather than relying on the isSelectMode field below.
     */
    private AlbumListDisplay flieView;
    private ActionBar actionBar;
    /**
     * True whenever the key is present in the extras, whatever its value.
     */
    private boolean isDeleteMode = false;
    private boolean isFromCamerasFragment = false;
    /**
     * Copied from the list callback; onClick uses it to choose between selecting all and
     * cancelling the selection.
     */
    private boolean isSelectAll = false;
    /**
     * Last mode the list reported, kept so the action bar is rebuilt only when the mode actually
     * changes.
     */
    private boolean isSelectMode = false;
    private TextView customCancel;
    private TextView customSelectNum;
    private View customSelectView;
    private RelativeLayout  customBack;
    /**
     * 0 titles the bar with the image label; any other value uses the video label.
     */
    private int deleteTypeMode;
    private TextView customAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flieView = new AlbumListDisplay(this);
        setContentView(flieView);
        //监听设备连接状态广播
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);

        // With no extras both flags keep their false defaults and the screen opens in plain browse
        // mode.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // 删除模式
            isDeleteMode = bundle.containsKey("key_delete_mode_id");
            // 是否是从摄像头页面获取数据
            isFromCamerasFragment = bundle.getBoolean("is_from_camerasfragment", false);

            deleteTypeMode = bundle.getInt("key_delete_mode_type",0);
        }

        AppLib.getInstance().localResMgr.register(GlobalMsgID.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, this);
        // Inflated once and reused; updateActionBarMenu hands this same view to the action bar on
        // every rebuild.
        customSelectView = View.inflate(this, R.layout.album_custom_select_layout, null);
        customCancel = (TextView) customSelectView.findViewById(R.id.custom_select_cancel);
        customAll = (TextView) customSelectView.findViewById(R.id.custom_select_all);
        customSelectNum = (TextView)customSelectView.findViewById(R.id.custom_select_num);
        customBack = (RelativeLayout)customSelectView.findViewById(R.id.album_back_lay);
        // Starts in the browse layout, with back shown and select-all hidden.
        customAll.setVisibility(View.GONE);
        customBack.setVisibility(View.VISIBLE);
        customCancel.setOnClickListener(this);
        customAll.setOnClickListener(this);
        customBack.setOnClickListener(this);
        flieView.setOnFileSelectListener(new AlbumListDisplay.IFileSelectListener() {
            @Override
            public void selectNumCallBack(int num, boolean mode, boolean isAll) {
                isSelectAll = isAll;
                customSelectNum.setText(MessageFormat.format(getString(R.string.comm_title_choice_nums), num));
                updateSelectAllView();
                if (isSelectMode != mode) {
                    isSelectMode = mode;
                    updateActionBarMenu();
                }
            }
        });
        // Must run after the custom views are looked up, because updateActionBarMenu dereferences
        // all of them.
        initActionBar();
        flieView.init(getIntent());

    }
    /**
     * 初始化actionbar
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        updateActionBarMenu();
    }

    @Override
    public void updateActionBarMenu() {
        if (flieView.isSelectMode()) {
            customAll.setVisibility(View.VISIBLE);
            customBack.setVisibility(View.GONE);
            if(isDeleteMode){
                String temp  = deleteTypeMode ==0?getString(R.string.image_lable_descr_text):getString(R.string.main_fragment_video);
                customSelectNum.setText(temp);
            }
            customCancel.setText(R.string.album_fragment_select_file_back);
        } else {
            if(isDeleteMode){
                String temp  = deleteTypeMode ==0?getString(R.string.image_lable_descr_text):getString(R.string.main_fragment_video);
                customSelectNum.setText(temp);
            }else{
                customSelectNum.setText(R.string.activity_title_remote_filelist);
            }

            customAll.setVisibility(View.GONE);
            customBack.setVisibility(View.VISIBLE);
            customCancel.setText(R.string.share_already_select);
        }

        // Only the custom view is shown, so the default title and home affordance disappear.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        layout.gravity = Gravity.CENTER_HORIZONTAL;
        actionBar.setCustomView(customSelectView, layout);
        // Once attached, the custom view sits in a Toolbar; zeroing its padding and content insets
        // lets the view span the full bar width.
        ViewParent parent = customSelectView.getParent();
        if (parent instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) parent;
            toolbar.setPadding(0, 0, 0, 0);
            toolbar.setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still passes the event on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Select mode is entered 20 ms later on the application UI handler, not inside onResume
        // itself, and this repeats on every resume.
        if (isDeleteMode) {
            VApplication.getApplication().globalUiHanlder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flieView.intoSelectMode(null);
                }
            },20);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flieView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flieView.onDestroy();
        // Removes the thumbnail-download registration made in onCreate.
        AppLib.getInstance().localResMgr.unRegister(this);
        //取消监听设备连接状态广播
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);
    }

    @Override
    public boolean onHorizentalSlide(boolean toLeft, int distance) {
        if (null != flieView && !flieView.isSelectMode() && true == toLeft) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean msgArrival(int what, Object arg) {
        if (what == GlobalMsgID.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH) {
            if (isFromCamerasFragment) {
                flieView.updateListAdapter();
            }
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.custom_select_all){
            if (isSelectAll) {
                flieView.selectCancel();
            } else {
                flieView.selectAll();
            }
        }else if(v.getId() == R.id.custom_select_cancel){
            if (flieView.isSelectMode()) {
                flieView.exitSelectMode();
            } else {
                flieView.intoSelectMode(null);
            }
        }else if(v.getId() == R.id.album_back_lay){

            finish();
        }

    }


    private void updateSelectAllView() {
        // Outside select mode the select-all button is hidden, so its label is left alone.
        if (flieView.isSelectMode()) {
            if (isSelectAll) {
                customAll.setText(R.string.album_fragment_select_file_un_select);
            } else {
                customAll.setText(R.string.comm_btn_check_all);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves select mode and a second one closes the screen.
        if (flieView.isSelectMode()) {
            flieView.exitSelectMode();
        } else {
            finish();
        }

    }



    @Override
    public void connected(Device device) {

    }

    @Override
    public void disconnected(Device device) {
        // The toast needs a device name, but the screen closes on any disconnect, including one
        // with a null device.
        if (null != device) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
        }
        finish();
    }
}
