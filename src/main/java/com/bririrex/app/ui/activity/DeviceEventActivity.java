/*
 * Shows a device's snapshot and urgent event files in two swipeable tabs and lets the user select
 * several files at once. initData finds the device from the uuid and bssid extras. initViews
 * builds one view per tab, each from an intent carrying the same extras, and stores them in
 * mEventViewList in the order given by INDEX_SNAPSHOT and INDEX_URGENT. Tab taps and pager swipes
 * both go through doSnapshotClick and doUrgentClick, which keep mCurIndex, the pager and the
 * refreshed view in step. The views report selection state back through mFileSelectListener, and
 * that state drives the top bar, the buttons and the back key.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.bz.albummgr.mode.VAlbum;
import com.bririrex.app.sdk.bz.albummgr.service.DeviceDownloadMgr;
import com.bririrex.app.sdk.bz.devmgr.IDeviceStateListener;
import com.bririrex.app.sdk.bz.devmgr.model.Device;
import com.bririrex.app.sdk.bz.phone.AbsNetworkConnectListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.SnapshotEventView;
import com.bririrex.app.ui.handlerview.UrgentEventView;
import com.bririrex.app.ui.util.DrawableUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.MyViewPager;
import com.bririrex.app.ui.widget.dialog.VDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import ddp.com.flyco.tablayout.SlidingTabLayout;
import ddp.com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DeviceEventActivity extends DeviceAssociationActivity implements View.OnClickListener,
        IDeviceStateListener{
    private static final String TAG = "DeviceEventActivity";
    /**
     * These indexes serve as pager positions, tab positions and positions in mEventViewList alike.
     */
    private static final int INDEX_SNAPSHOT = 0;
    private static final int INDEX_URGENT = 1;

    private TextView mBtnExitOrAll;
    private TextView mBtnCancelOrSelect;
    private TextView mTvSelectNum;
    private SnapshotEventView mSnapshotEventView;
    private UrgentEventView mUrgentEventView;

    /**
     * Set only by selectNumCallBack from the event views, and read by the buttons and the back
     * key.
     */
    private boolean mIsSelectMode;
    private boolean mIsSelectAll;
    /**
     * Starts at 0, the snapshot tab, which matches the pager's first page.
     */
    private int mCurIndex;

    private MyViewPager mEventViewPager;
    private SlidingTabLayout mEventTabLayout;

    private List<AlbumListDisplay> mEventViewList = new ArrayList<AlbumListDisplay>();
    private Device mDevice;
    private boolean isFromCloudImg;
    /**
     * True when this page cleared the device's isAutoDown on entry, so that onDestroy can set it
     * back.
     */
    private boolean isAutoDown;

    private static final int[] EVENT_TITLE_IDS = new int[] {
            R.string.album_snapshot_event,
            R.string.album_urgent_event,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_event);
        getSupportActionBar().hide();
        initData();
        initViews();
        initListener();
        // Runs after initViews, because a successful connection calls initData on both event
        // views.
        if (isFromCloudImg) {
            doNetWorkAvailable();
        }
    }

    @Override
    public Device getAssociationDevice() {
        return mDevice;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to each event view in list order.
        if(mEventViewList != null && !mEventViewList.isEmpty()) {
            for (int i = 0; i < mEventViewList.size(); i++) {
                mEventViewList.get(i).onResume();
            }
        }

        // Cloud album pages do not need the camera WiFi, so the connection check below is skipped.
        if (isFromCloudImg) {
            return;
        }

        // The page closes on resume if the device is missing, not marked connected, or not
        // reachable over its camera WiFi.
        if (mDevice ==null || !mDevice.isConnected || !netMgr.isCameraWifiConnected(mDevice)) {
            VLog.v(TAG, "onResume device not connect, finish. mDevice = " + mDevice + ", netMgr.isCameraWifiConnected(mDevice) = " + netMgr.isCameraWifiConnected(mDevice));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mEventViewList != null && !mEventViewList.isEmpty()) {
            for (int i = 0; i < mEventViewList.size(); i++) {
                mEventViewList.get(i).onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLib.getInstance().devMgr.unRegisterDeviceStateListener(this);

        // Each view is destroyed and then nulled so the activity no longer holds it.
        if(mSnapshotEventView != null) {
            mSnapshotEventView.onDestroy();
            mSnapshotEventView = null;
        }
        if(mUrgentEventView != null) {
            mUrgentEventView.onDestroy();
            mUrgentEventView = null;
        }

        if(mEventViewList != null && !mEventViewList.isEmpty()) {
            mEventViewList.clear();
            mEventViewList = null;
        }
        // The static cloud download flag is cleared whenever a device was found. Auto-download is
        // handed back only when this page was the one that turned it off.
        if (mDevice != null) {
            DeviceDownloadMgr.isNeedDownCloud = false;

            if (isFromCloudImg && isAutoDown) {
                mDevice.isAutoDown = true;
            }
        }
    }

    private void initData(){
        String devBssid = getIntent().getStringExtra("extra_bssid");
        String devUuid = getIntent().getStringExtra("extra_uuid");
        isFromCloudImg = getIntent().getBooleanExtra("is_from_cloud_album", false);
        mDevice = AppLib.getInstance().devMgr.getDevByUuidAndBssid(devUuid,devBssid);
        // finish() only schedules the close, so onCreate still continues into initViews and
        // initListener. That is why the extras there fall back to empty strings.
        if (mDevice == null) {
            VLog.v(TAG, "device is null");
            finish();
            return;
        }
        if (isFromCloudImg) {
            // Without localResMgr, cloud setup stops here and neither the download flag nor the
            // download manager is set up.
            if (AppLib.getInstance().localResMgr == null) {
                return;
            }
            DeviceDownloadMgr.isNeedDownCloud = true;
            // Auto-download is paused while this page is open. isAutoDown records the pause so
            // onDestroy can restore it.
            if (mDevice.isAutoDown) {
                mDevice.isAutoDown = false;
                isAutoDown = true;
            }
            AppLib.getInstance().localResMgr.createDeviceDownloadMgr(mDevice);
        }
    }

    private void initViews() {
        mBtnExitOrAll = (TextView)findViewById(R.id.btn_exit_or_all);
        mEventTabLayout = (SlidingTabLayout)findViewById(R.id.event_tab_layout);
        mTvSelectNum = (TextView)findViewById(R.id.tv_select_num);
        mBtnCancelOrSelect = (TextView)findViewById(R.id.btn_cancel_or_select);
        mEventViewPager = (MyViewPager)findViewById(R.id.event_view_pager);
        //snapshot
        mSnapshotEventView = new SnapshotEventView(this);
        // Both views get the same device key, bssid and uuid. They differ only in the
        // is_snapshot_event or is_urgent_event flag.
        Intent intent = new Intent();
        intent.putExtra("is_from_event", true);
        intent.putExtra("file_list_key", VAlbum.getIdByDevice(mDevice));
        intent.putExtra("is_snapshot_event", true);
        intent.putExtra("extra_bssid", (mDevice!=null) ? mDevice.bssid:"");
        intent.putExtra("extra_uuid", (mDevice!=null) ? mDevice.devUuid:"");
        intent.putExtra("is_from_cloud_album", isFromCloudImg);
        mSnapshotEventView.init(intent);
        mSnapshotEventView.setRemindTitleVisibility(View.VISIBLE);
        //urgent
        mUrgentEventView = new UrgentEventView(this);
        Intent urgentIntent = new Intent();
        urgentIntent.putExtra("is_from_event", true);
        urgentIntent.putExtra("is_urgent_event", true);
        urgentIntent.putExtra("file_list_key", VAlbum.getIdByDevice(mDevice));
        urgentIntent.putExtra("extra_bssid", (mDevice!=null) ? mDevice.bssid:"");
        urgentIntent.putExtra("extra_uuid", (mDevice!=null) ? mDevice.devUuid:"");
        urgentIntent.putExtra("is_from_cloud_album", isFromCloudImg);
        mUrgentEventView.init(urgentIntent);
        mUrgentEventView.setRemindTitleVisibility(View.VISIBLE);

        // The add order must match INDEX_SNAPSHOT then INDEX_URGENT, because getCurEventView
        // indexes this list by mCurIndex.
        mEventViewList.add(mSnapshotEventView);
        mEventViewList.add(mUrgentEventView);
        // The adapter is attached before the tab layout is bound to the pager, so the tabs can
        // take their titles from getPageTitle.
        mEventViewPager.setAdapter(new EventPagerAdapter());
        mEventTabLayout.setViewPager(mEventViewPager);
    }

    private void initListener(){
        mBtnExitOrAll.setOnClickListener(this);
        mBtnCancelOrSelect.setOnClickListener(this);
        mSnapshotEventView.setOnFileSelectListener(mFileSelectListener);
        mUrgentEventView.setOnFileSelectListener(mFileSelectListener);
        mEventTabLayout.setOnTabSelectListener(mTabSelectedListener);
        mEventViewPager.addOnPageChangeListener(mOnPageChangeListener);
        AppLib.getInstance().devMgr.registerDeviceStateListener(this);
    }

    /**
     * Shared by both event views. Each report overwrites the mode and select-all flags and the
     * count text.
     */
    private AlbumListDisplay.IFileSelectListener mFileSelectListener = new AlbumListDisplay.IFileSelectListener(){
        @Override
        public void selectNumCallBack(int selectNum, boolean isSelectMode, boolean isSelectAll) {
            mIsSelectMode = isSelectMode;
            mIsSelectAll = isSelectAll;
            // Swiping is turned off while selecting, so the pager cannot leave the tab whose files
            // are being chosen.
            mEventViewPager.setScrollEenable(!mIsSelectMode);
            mTvSelectNum.setText(MessageFormat.format(getString(R.string.album_select_num), selectNum));
            updateSelectView();
        }
    };

    /**
     * In select mode the tabs hide and the count shows. The left button becomes select-all or
     * unselect-all and the right becomes cancel. Otherwise the left button is a back arrow and the
     * right button enters selection.
     */
    private void updateSelectView(){
        if(mIsSelectMode){
            if(mEventTabLayout.getVisibility()==View.VISIBLE){
                mEventTabLayout.setVisibility(View.GONE);
            }
            if(mTvSelectNum.getVisibility()== View.GONE){
                mTvSelectNum.setVisibility(View.VISIBLE);
            }
            if(mIsSelectAll){ //全选状态下显示取消全选
                mBtnExitOrAll.setText(R.string.album_fragment_select_file_un_select);
            }else{
                mBtnExitOrAll.setText(R.string.comm_btn_check_all);
            }
            DrawableUtils.updateNonDrawable(this, mBtnExitOrAll);
            mBtnCancelOrSelect.setText(R.string.comm_cancel);
            mSnapshotEventView.setRemindTitleVisibility(View.GONE);
            mUrgentEventView.setRemindTitleVisibility(View.GONE);
        }else {
            if(mEventTabLayout.getVisibility()==View.GONE){
                mEventTabLayout.setVisibility(View.VISIBLE);
            }
            if(mTvSelectNum.getVisibility()==View.VISIBLE){
                mTvSelectNum.setVisibility(View.GONE);
            }
            mBtnExitOrAll.setText("");
            DrawableUtils.updateLeftDrawable(this, mBtnExitOrAll, R.drawable.nv_arrow);
            mBtnCancelOrSelect.setText(R.string.share_already_select);
            mSnapshotEventView.setRemindTitleVisibility(View.VISIBLE);
            mUrgentEventView.setRemindTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * An index other than the two tabs does nothing.
     */
    private void doTabSelected(int index){
        switch (index){
            case INDEX_SNAPSHOT:
                doSnapshotClick();
                break;
            case INDEX_URGENT:
                doUrgentClick();
                break;
            default:
                break;
        }
    }

    private OnTabSelectListener mTabSelectedListener = new OnTabSelectListener(){
        @Override
        public void onTabSelect(int i) {
            doTabSelected(i);
        }
        @Override
        public void onTabReselect(int i) {
        }
    };

    private void doSnapshotClick(){
        // The guard breaks a loop. selectView moves the pager, the pager's onPageSelected calls
        // back here, and by then mCurIndex already matches, so nothing repeats.
        if(mCurIndex != INDEX_SNAPSHOT) {
            mCurIndex = INDEX_SNAPSHOT;
            selectView(mCurIndex);
            mSnapshotEventView.refreshUI();
        }
    }

    private void doUrgentClick(){
        if(mCurIndex !=INDEX_URGENT) {
            mCurIndex = INDEX_URGENT;
            selectView(mCurIndex);
            mUrgentEventView.refreshUI();
        }
    }

    private void selectView(int index) {
        if (mEventViewPager != null) {
            if (mEventViewPager.getCurrentItem() != index) {
                // Switches pages without animation, and only when the pager is on a different
                // page.
                mEventViewPager.setCurrentItem(index, false);
            }
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Any position outside the two tabs falls back to the snapshot tab.
            switch (position) {
                case INDEX_SNAPSHOT:
                    doSnapshotClick();
                    break;
                case INDEX_URGENT:
                    doUrgentClick();
                    break;
                default:
                    doSnapshotClick();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * Its pages are the two prebuilt event views, which are added and removed rather than created
     * anew.
     */
    private final class EventPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mEventViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so a page matches by plain equality.
            return view.equals(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case INDEX_SNAPSHOT:
                    return getString(EVENT_TITLE_IDS[0]);
                case INDEX_URGENT:
                    return getString(EVENT_TITLE_IDS[1]);
                default:
                    return getString(EVENT_TITLE_IDS[0]);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View childView = getEventViewByPosition(position);
            container.addView(childView);
            return childView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(getEventViewByPosition(position));
        }

        private View getEventViewByPosition(int position) {
            View childView;
            switch (position) {
                case INDEX_SNAPSHOT:
                    childView = mSnapshotEventView;
                    break;
                case INDEX_URGENT:
                    childView = mUrgentEventView;
                    break;
                default:
                    childView = mSnapshotEventView;
                    break;
            }
            return childView;
        }
    }

    /**
     * Toggles select mode on the visible page. The view reports the new state through
     * mFileSelectListener, which then redraws the bar.
     */
    private void updateSelectMode(){
        AlbumListDisplay eventView = getCurEventView();
        if(eventView != null){
            if(eventView.isSelectMode()){ //退出多选模式
                eventView.exitSelectMode();
            }else{ //进入多选模式
                eventView.intoSelectMode(null);
            }
        }
    }

    private void updateSelectAll(){
        AlbumListDisplay eventView = getCurEventView();
        if(eventView != null) {
            //全选状态再次点击时取消全选
            if(mIsSelectAll){
                eventView.selectCancel();
            }else {//进行全选
                eventView.selectAll();
            }
        }
    }

    private AlbumListDisplay getCurEventView() {
        // An index outside the list returns null, and callers then do nothing.
        if(mCurIndex >= 0 && mCurIndex < mEventViewList.size()){
            return mEventViewList.get(mCurIndex);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The left button toggles select-all while in select mode, and closes the page otherwise.
        if(v.getId() == R.id.btn_exit_or_all){
            if(mIsSelectMode){
                updateSelectAll();
            }else {
                finish();
            }
        }
        if(v.getId() == R.id.btn_cancel_or_select){
            updateSelectMode();
        }
    }

    @Override
    public void onBackPressed(){
        // With everything selected, back calls selectCancel. With a partial selection it leaves
        // select mode. Outside select mode it closes the page.
        if(mIsSelectMode){
            if(mIsSelectAll){ //全选状态下返回的时候取消全选
                updateSelectAll();
            }else { //非全选状态下退出多选模式
                updateSelectMode();
            }
        }else {
            finish();
        }
    }

    /**
     * Replaces the base handling. Any disconnect with the same devUuid, ignoring case, shows the
     * toast and closes the page directly on the calling thread, with no isObdSwitch check.
     */
    @Override
    public void disconnected(final Device device) {
        if (mDevice == null) {
            return;
        }
        if (device.devUuid.equalsIgnoreCase(mDevice.devUuid)) {
            VToast.makeLong(MessageFormat.format(getString(R.string.device_msg_disconncet), device.getName()));
            finish();
        }
    }

    /**
     * If the network is already available nothing happens. Otherwise an internet connection task
     * runs, showing a waiting dialog when onPreConn reports no network. On success both event
     * views reload with initData(false), and on failure a toast is shown.
     */
    private void doNetWorkAvailable() {
        netMgr.isNetWorkAvailable(new Comparable<Boolean>() {
            @Override
            public int compareTo(Boolean available) {
                if (available) {
                    return 0;
                }
                netMgr.startInternetConnectTask(new AbsNetworkConnectListener() {
                    @Override
                    public boolean onPreConn(boolean isNetAvlb, boolean isAccessAvlb) {
                        if (!isNetAvlb) {
                            VDialog.dismissAll();
                            String tip = getString(R.string.comm_con_wait_internet_switch);
                            WaitingDialog.createGeneralDialog(DeviceEventActivity.this, tip).show(30);
                        }
                        return isNetAvlb;
                    }

                    @Override
                    public void onConnectResult(boolean connSus, boolean isAccessAvlb) {
                        // Any open dialog, including the waiting dialog, is dismissed before the
                        // result is handled.
                        VDialog.dismissAll();
                        if (connSus) {
                            mSnapshotEventView.initData(false);
                            mUrgentEventView.initData(false);
                        }else{
                            VToast.makeShort(R.string.comm_msg_net_connected_fail);
                        }
                    }
                });
                return 0;
            }
        });
    }

    @Override
    public void connected(Device device) {

    }

    @Override
    protected boolean isAutoRestoreAPDeviceWifi() {
        return false;
    }
}
