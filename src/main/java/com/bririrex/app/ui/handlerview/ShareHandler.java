/*
 * Shows a popup grid of share choices over an Activity and sends a tap on a choice through a share
 * permission check. The constructor builds the choice list, puts the inflated layout into a
 * MorePopWindow and binds a ShareAdapter to the grid. show() opens the popup with a staggered
 * slide-in and dismiss() closes it; both also switch the host's status bar color, so the Activity
 * must be an AbsActionbarActivity. The choice list lives in a static field shared by every
 * instance and by the static lookups, and it is rebuilt when a GPS_STATE_CHANGE message arrives.
 * onDestroy must be called to undo the message registration made in the constructor.
 */
package com.bririrex.app.ui.handlerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.AppLib;
import com.bririrex.app.sdk.GlobalMsgID;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.sdk.framework.IMsgObserver;
import com.bririrex.app.sdk.framework.language.LanguageSupportChecker;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.util.ServerUiUtils;
import com.bririrex.app.ui.util.ShareUtils;
import com.bririrex.app.ui.util.VToast;
import com.bririrex.app.ui.widget.popwindow.KickBackAnimator;
import com.bririrex.app.ui.widget.popwindow.MorePopWindow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 分享Handler
 *
 */
public class ShareHandler extends AbsHandlerView implements IMsgObserver {
    public static final String TAG = "ShareHandler";
    /**
     * Shared by every instance and by the static lookups; each constructor call and each
     * GPS_STATE_CHANGE message replaces it with a freshly built list.
     */
    private static ArrayList<VType> shareList;
    private Activity parentActivity;
    private View root;
    private GridView shareGridView;
    private ImageView cancleBtn;
    private static int[] shareNames;
    private static int[] typeIds;
    private MorePopWindow dlg;
    /**
     * Bound to the looper of the thread that builds the handler; it runs the delayed per-child
     * animation steps.
     */
    private Handler mHandler = new Handler();
    private ShareAdapter shareAdapter;

    private int itemHeight;

    public ShareHandler(Activity activity) {
        super(activity);
        // This registration stays in place until onDestroy unregisters this observer.
        AppLib.getInstance().trackMgr.register(GlobalMsgID.GPS_STATE_CHANGE, this);
        this.parentActivity = activity;
        shareList = getShareList();
        root = View.inflate(activity, R.layout.onroad_share_handler, null);
        shareGridView = (GridView) root.findViewById(R.id.share_gridview);
        cancleBtn = (ImageView) root.findViewById(R.id.cancle_btn);
        dlg = new MorePopWindow(activity, root);
        dlg.setOutsideTouchDismiss(true);
        // The selection starts at index 0, so the first entry is drawn with its icon enabled.
        shareAdapter = new ShareAdapter(shareList, 0);
        shareGridView.setAdapter(shareAdapter);

        initListener();

    }

    /**
     * A tap on the cancel button or on the layout's root view goes through dismiss(), so the
     * status bar color is restored as well.
     */
    public void initListener() {
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();

            }
        });
        root.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Matches on typeId, not on grid position, and rebuilds the list first if it is null or empty.
     * It returns null when no entry has that id, for example id 4 when
     * GlobalConfig.isSupportDDActivity() is false.
     */
    public static VType getItemById(int id) {
        if (shareList == null || shareList.isEmpty()) {
            shareList = getShareList();
        }
        for (VType vType : shareList) {
            if (id == vType.typeId) {
                return vType;
            }
        }
        return null;
    }

    /**
     * Clamps the position instead of failing. With three entries, position 5 gives index 2 and
     * position -3 gives index 0. getShareList always adds at least two entries, so once the list
     * is rebuilt it is never empty.
     */
    public static VType getItemByPossition(int possition) {
        if (shareList == null || shareList.isEmpty()) {
            shareList = getShareList();
        }
        if (shareList != null && !shareList.isEmpty()) {
            if (possition >= shareList.size()) {
                return shareList.get(shareList.size() - 1);
            }
            if (possition >= 0) {
                return shareList.get(possition);
            }
            return shareList.get(0);
        }
        return null;
    }

    public void show() {
        showAnimation(shareGridView);
        ((AbsActionbarActivity) parentActivity).changeStatusBarColor(R.color.white_alpha59);
    }

    public boolean isShowing() {
        return dlg.isShowing();
    }

    public void dismiss() {
        dlg.dismiss();
        ((AbsActionbarActivity) parentActivity).changeStatusBarColor(R.color.comm_theme_color);
    }

    @Override
    public void onDestroy() {
        AppLib.getInstance().trackMgr.unRegister(this);
    }

    /**
     * Returns null if selectIndex is outside the adapter's current list, because getItem
     * range-checks the index.
     */
    public VType getSelectType() {
        return shareAdapter.getItem(shareAdapter.selectIndex);
    }

    @Override
    public boolean msgArrival(int msgId, Object data) {
        // Which entries exist depends on the checks in getShareList, so the list is rebuilt and
        // the selection goes back to index 0.
        if (msgId == GlobalMsgID.GPS_STATE_CHANGE) {
            shareList = getShareList();
            // Swaps in the new list, resets selectIndex and refreshes the grid.
            shareAdapter.notifyDataSetChanged(shareList);
        }
        // Returns false for every message.
        return false;
    }

    /**
     * 类型对象
     */
    public static class VType {
        /**
         * Fixed per kind: 0 picture, 1 video, 2 track, 3 exposure, 4 activity. Because optional
         * entries can be left out, this id can differ from the entry's grid position.
         */
        public int typeId; // 点击id
        public int typeStringId;
        public int typeImageId;

        VType(int id, int typeSid, int typeIid) {
            this.typeId = id;
            this.typeStringId = typeSid;
            this.typeImageId = typeIid;
        }

        @Override
        public String toString() {
            return "VType [typeStringId=" + typeStringId + ", typeImageId=" + typeImageId + "]";
        }
    }

    /**
     * 类型栏目适配器
     */
    public class ShareAdapter extends BaseAdapter implements View.OnClickListener {
        List<VType> list;

        /**
         * Keeps each holder that getView creates for a newly inflated row.
         */
        HashSet<TypeHolder> caches = new HashSet<TypeHolder>();
        /**
         * Index of the single entry whose icon is enabled; notifyDataSetChanged resets it to 0.
         */
        int selectIndex;

        public ShareAdapter(List<VType> list, int selectIndex) {
            this.list = list;
            this.selectIndex = selectIndex;
        }

        public void update(List<VType> list) {
            this.list = list;
        }

        @Override
        public void onClick(View v) {
            // The callback runs only after ShareUtils accepts the logon. A user banned from
            // posting gets a toast, with the lock time filled in when one is set, and the popup
            // closes without acting on the tap.
            ServerUiUtils.OnLogonCallback callback = new ServerUiUtils.OnLogonCallback() {

                @Override
                public void onLogon(boolean tempUser) {
                    if (AppLib.getInstance().userMgr.isBannedToPost()) {
                        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getLockTime())) {
                            VToast.makeLong(MessageFormat.format(getString(R.string.limt_error_tip),
                                    AppLib.getInstance().userMgr.getLockTime()));
                        } else {
                            VToast.makeLong(R.string.account_share_commit_limt_error);
                        }
                        dismiss();
                        return;
                    }
                    onViewClick(v);
                }
            };
            // When sharing is not available the popup closes straight away.
            boolean isAvailable = ShareUtils.checkShareEnable(parentActivity, callback);
            if (!isAvailable) {
                dismiss();
            }
        }

        /**
         * Reads the row's position from the holder stored in getView and looks it up in the static
         * shareList, not in the adapter's list. Type 4 chooses between the create and phone-verify
         * paths depending on whether a contact is on file. Every case then closes the popup.
         */
        public void onViewClick(View v) {
            TypeHolder holder = (TypeHolder) v.getTag();
            int infoTypeId = shareList.get(holder.position).typeId;
            switch (infoTypeId) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:
                    if (isPhoneNumberAvailable()) {
                        Jump2CreateActivity();
                    } else {
                        jump2VerfyPhoneActivity();
                    }
                default:
                    break;
            }
            dismiss();
        }

        final class TypeHolder {
            View root;
            TextView text;
            ImageView icon;
            int position;
        }

        /**
         * The old data is invalidated before the list is swapped and the selection reset, and the
         * grid is then told to rebind from the new list.
         */
        public void notifyDataSetChanged(List<VType> list) {
            super.notifyDataSetInvalidated();
            selectIndex = 0;
            this.list = list;
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public VType getItem(int arg0) {
            // Returns null for a null list or an index outside 0 to size-1.
            if (list == null || arg0 < 0 || list.size() <= arg0) {
                return null;
            }
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            TypeHolder holder;
            View root = null;
            // A new row gets a holder stored as its tag and this adapter as its click listener. A
            // recycled row reuses both.
            if (convertView == null) {
                holder = new TypeHolder();
                holder.root = View.inflate(context, R.layout.item_share_layout, null);
                holder.text = (TextView) holder.root.findViewById(R.id.txt_type_item);
                holder.icon = (ImageView) holder.root.findViewById(R.id.img_type_item);
                root = holder.root;
                root.setTag(holder);
                root.setOnClickListener(this);
                caches.add(holder);
            } else {
                root = convertView;
                holder = (TypeHolder) root.getTag();
            }
            // Overwritten on every bind, because a recycled row can now show a different entry and
            // onViewClick relies on this value.
            holder.position = position;
            // Only the selected entry gets an enabled icon.
            if (position == selectIndex) {
                holder.icon.setEnabled(true);
            } else {
                holder.icon.setEnabled(false);
            }

            holder.text.setText(getItem(position).typeStringId);
            holder.icon.setImageResource(getItem(position).typeImageId);
            return root;
        }
    }

    /**
     * Picture and video are always added; track, exposure and activity are added in that order
     * only when their checks pass. If track share is unsupported, exposure is supported and DD
     * activity is not, the ids are [0, 1, 3], so exposure sits at position 2 with typeId 3.
     */
    private static ArrayList<VType> getShareList() {
        ArrayList<VType> list = new ArrayList<ShareHandler.VType>();
        VType vTypePic = new VType(0, R.string.share_picture_title, R.drawable.onroad_share_pic);
        VType vTypeVido = new VType(1, R.string.share_video_title, R.drawable.onroad_share_video);
        VType vTypeRoute = new VType(2, R.string.share_trace_title, R.drawable.onroad_share_track);
        VType vTypeExposure = new VType(3, R.string.share_exposure_title, R.drawable.onroad_share_report);
        VType vTypeActive = new VType(4, R.string.create_active, R.drawable.onroad_share_active);
        list.add(vTypePic);
        list.add(vTypeVido);
        if (LanguageSupportChecker.isSupportTrackShare(null)) {
            list.add(vTypeRoute);
        }
        if (LanguageSupportChecker.isSupportExposure(null)) {
            list.add(vTypeExposure);
        }
        if (GlobalConfig.isSupportDDActivity()) {
            list.add(vTypeActive);
        }

        return list;
    }

    /***
     * 分享动画
     *
     * @param layout
     */
    private void showAnimation(final ViewGroup layout) {
        // The popup is shown first. The posted runnable then runs after the grid has its children
        // laid out.
        dlg.show();
        layout.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    final View child = layout.getChildAt(i);
                    if (child.getId() == R.id.cancle_btn) {
                        continue;
                    }
                    // Each child is hidden first so it does not appear before its own delayed
                    // start.
                    child.setVisibility(View.INVISIBLE);
                    // Child i starts i*50 ms later, so the fourth child starts at 150 ms. Each
                    // slides up from 600 px below to rest over 300 ms, using a KickBackAnimator as
                    // the evaluator.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            child.setVisibility(View.VISIBLE);
                            ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 600f, 0f);// 向上平移
                            animator.setDuration(300);
                            KickBackAnimator kickBackAnimator = new KickBackAnimator();
                            kickBackAnimator.setDuration(150);
                            animator.setEvaluator(kickBackAnimator);
                            animator.start();
                        }
                    }, i * 50);
                }
            }
        });
    }

    /**
     * 关闭动画
     *
     * @param layout
     */
    private void closeAnimation(final ViewGroup layout) {
        // Children animate in reverse order, each delayed (count - i - 1)*30 ms. With four
        // children, i = 0 to 3 start at 90, 60, 30 and 0 ms, and each slides down 600 px over 200
        // ms before being hidden.
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child.getId() == R.id.cancle_btn) {
                continue;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator animator = ObjectAnimator.ofFloat(child, "translationY", 0f, 600f);
                    animator.setDuration(200);
                    KickBackAnimator kickBackAnimator = new KickBackAnimator();
                    kickBackAnimator.setDuration(100);
                    animator.setEvaluator(kickBackAnimator);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }, (layout.getChildCount() - i - 1) * 30);
            // Closing is scheduled only once, from the pass with i = 0, at count*30+150 ms, which
            // is 270 ms for four children. It calls dlg.dismiss() directly, so unlike dismiss() it
            // leaves the status bar color unchanged.
            if (i == 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg.dismiss();
                    }
                }, (layout.getChildCount() - i) * 30 + 150);
            }
        }
    }


    /**
     * 判断电话是否可用
     */
    private boolean isPhoneNumberAvailable() {
        // True only when the current user's temporary contact is a non-empty string.
        if (!StringUtils.isEmpty(AppLib.getInstance().userMgr.getUser().getTemporaryContact())) {
            return true;

        }
        return false;
    }

    private void jump2VerfyPhoneActivity() {

    }

    private void Jump2CreateActivity() {

    }

    /**
     * Nothing is released on low memory, and the next two overrides save no state and redraw
     * nothing.
     */
    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void refreshUI() {

    }

}
