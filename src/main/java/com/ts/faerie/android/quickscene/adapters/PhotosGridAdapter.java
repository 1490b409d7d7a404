/*
 * Backs a grid of scene background pictures in which index 0 is a slot for the user's own picture
 * and every later index is a default picture loaded by URL. A selection goes through
 * handleSelectItem. It clears every bean's selected flag, marks one bean, stores its index in
 * mSelectedPosition, tells OnCustomPictureListener and rebinds all rows, so the highlights follow
 * mSelectedPosition. Slot 0 without a URL asks the listener for a custom picture. With a URL it
 * can be deleted, which moves the selection to index 1. getSelectBg and getPosition read the
 * selection and the URLs back for the caller.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.activitys.EditSceneNameActivity;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.model.bean.SceneDefaultBgPicsBean;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.GlideHelper;
import com.ts.faerie.android.quickscene.utils.LogUtils;

import java.util.List;

public class PhotosGridAdapter extends CustomBaseAdapter<SceneDefaultBgPicsBean.DefaultSceneBgBean> implements View.OnClickListener {

    private static final String TAG = "PhotosGridAdapter";
    //错误的Position
    private static final int ERROR_POSITION = -1;

    //默认的颜色资源索引
    private static final int DEFAULT_COLOR_INDEX = 0;
    public static boolean sIsLoadDefaultPic = false;

    /**
     * Index of the highlighted item, or ERROR_POSITION (-1) when none. Binding reads this value
     * rather than the beans' selected flags, so both must change together, as handleSelectItem and
     * setNotifyItemChanged do.
     */
    private int mSelectedPosition = ERROR_POSITION;

    /**
     * Optional. While it is null, tapping an empty slot 0 does nothing, and a delete skips
     * handleSelectItem(1).
     */
    private OnCustomPictureListener mOnCustomPictureListener;

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_dialog_bg, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindMyViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        final View view = holder.itemView;
        final Context context = holder.itemView.getContext();
        final SceneDefaultBgPicsBean.DefaultSceneBgBean itemBean = mDataList.get(position);
        LogUtils.debug("PhotosGridAdapter"+"itemBean.getUrl() + " +itemBean.getUrl());
        // Recycled views keep their old listeners, so both are cleared first. Only the branches
        // below that need a click handler set one again, which leaves the delete button with no
        // handler on an empty slot 0 and on default items.
        view.findViewById(R.id.item_dialog_bg).setOnClickListener(null);
        view.findViewById(R.id.custom_delete).setOnClickListener(null);
        if (position == 0) {
            view.findViewById(R.id.item_dialog_bg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.item_dialog_bg).setBackgroundColor(context.getColor(R.color.transparent));

            // The highlight and the mask both follow mSelectedPosition, so they show only when
            // slot 0 is the selected index.
            view.findViewById(R.id.bg_select).setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.item_musk_bg).setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(itemBean.getUrl())) {
                LogUtils.debug("PhotosGridAdapter"+"custom itemBean.getUrl() + " +itemBean.getUrl());
                GlideHelper.loadBigImageView(context, itemBean.getUrl(), view.findViewById(R.id.item_dialog_bg), R.mipmap.ic_scene_default);
                view.findViewById(R.id.add_custom_bg_iv).setVisibility(View.GONE);
                // The delete button shows only while the custom picture is the selected item.
                view.findViewById(R.id.custom_delete).setVisibility(position == mSelectedPosition ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.custom_delete).setOnClickListener(v -> {
                    if (FastDoubleClick.isFastDoubleClick()) {
                        return;
                    }
                    clearSingleSelect();
                    // Clearing the URL makes the next bind take the empty branch, which shows the
                    // add icon on an orange background.
                    mDataList.get(position).setUrl(null);

                    // position is 0 in this branch, so this selects index 1, the first default
                    // picture. If the list holds only the custom slot, nothing ends up flagged
                    // while mSelectedPosition keeps 0.
                    if (mDataList.size() > 1) {
                        mDataList.get(position + 1).setSelected(true);
                        mSelectedPosition = position + 1;
                    }
                    if (mOnCustomPictureListener != null) {
                        mOnCustomPictureListener.deleteCustomPicture();
                        // handleSelectItem(1) runs only when a listener is set and index 1 exists.
                        if (mDataList.size() > 1) {
                            handleSelectItem(1);
                        }
                    }

                    notifyDataSetChanged();
                });
            } else {
                view.findViewById(R.id.add_custom_bg_iv).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.item_dialog_bg)).setImageResource(-1);//排除顶层覆盖图片的影响
                view.findViewById(R.id.item_dialog_bg).setBackgroundColor(context.getResources().getColor(R.color.orange));

                view.findViewById(R.id.bg_select).setVisibility(View.GONE);
                view.findViewById(R.id.custom_delete).setVisibility(View.GONE);
            }
            view.findViewById(R.id.item_dialog_bg).setOnClickListener(v -> {
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // Decided from the bean captured at bind time. After a delete, the full rebind
                // installs a new listener, so a tap on the now-empty slot reaches customPicture.
                if (TextUtils.isEmpty(itemBean.getUrl())) {
                    if (mOnCustomPictureListener != null) {
                        mOnCustomPictureListener.customPicture();
                    }
                } else {
                    handleSelectItem(position);
                }
            });


        }  else {
            //默认图
            view.findViewById(R.id.custom_delete).setVisibility(View.GONE);
            view.findViewById(R.id.item_dialog_bg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bg_select).setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.item_musk_bg).setVisibility(mSelectedPosition == position ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.add_custom_bg_iv).setVisibility(View.GONE);

            LogUtils.debug("PhotosGridAdapterm" +"IsLoadComplete:"+EditSceneNameActivity.sIsLoadComplete);
            LogUtils.debug("PhotosGridAdapterm" +"DataList.size():"+mDataList.size());
            LogUtils.debug("PhotosGridAdapter" +"postiton:"+position);

            GlideHelper.loadBigImageView(context, itemBean.getUrl(), view.findViewById(R.id.item_dialog_bg), R.mipmap.ic_scene_default);
            LogUtils.debug("PhotosGridAdapter"+"default itemBean.getUrl() + " +itemBean.getUrl());
            view.findViewById(R.id.item_dialog_bg).setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Unlike slot 0, there is no FastDoubleClick guard here, so each tap on a default
            // picture calls handleSelectItem.
            view.findViewById(R.id.item_dialog_bg).setOnClickListener(v -> {
                handleSelectItem(position);
            });

        }
    }


    //清除单选
    private void clearSingleSelect() {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).isSelected()) {
                mDataList.get(i).setSelected(false);
            }
        }
    }

    /**
     * Requires position to be within mDataList. The full notifyDataSetChanged is what moves the
     * highlight, since each bind compares its index with mSelectedPosition.
     */
    private void handleSelectItem(int position) {
        clearSingleSelect();
        LogUtils.debug(TAG+"handleSelectItem position: "+position);
        mDataList.get(position).setSelected(true);
        mSelectedPosition = position;
        if (mOnCustomPictureListener != null) {
            mOnCustomPictureListener.itemSelect(position);
        }
        notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * deleteCustomPicture fires after slot 0's URL is cleared, customPicture fires when an empty
     * slot 0 is tapped, and itemSelect receives the index just selected.
     */
    public interface OnCustomPictureListener {
        void deleteCustomPicture();

        void customPicture();

        void itemSelect(int postion);
    }


	/**
     * 根据url获取当前索引值
     * @param url           图片文件路径
     * @return  <0  url为空 或者 url传值有误
     */
    public int getPosition(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        List<SceneDefaultBgPicsBean.DefaultSceneBgBean> dataList = getDataList();

        // Returns the first index whose non-empty URL equals url, so a null or empty slot never
        // matches. With URLs [null, "a", "b"], "b" gives 2 and "c" falls through to -1.
        for (int i = 0; i < dataList.size(); i++) {
            String path = dataList.get(i).getUrl();
            if (!TextUtils.isEmpty(path) && path.equals(url)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 通知刷新
     */

    public void setNotifyItemChanged(int selectedPosition) {
        // Stores the index before touching the list, and mDataList.get needs it in range, so
        // callers must not pass ERROR_POSITION. Unlike handleSelectItem, this does not notify the
        // listener.
        mSelectedPosition = selectedPosition;
        clearSingleSelect();
        mDataList.get(selectedPosition).setSelected(true);
        notifyDataSetChanged();
    }

    public String getSelectBg() {
        // Returns null when nothing is selected or the index lies past the end, for example after
        // the list shrank. Otherwise it returns the selected item's URL as stored.
        if (mSelectedPosition == ERROR_POSITION || mSelectedPosition >= mDataList.size()) {
            return null;
        }
        return mDataList.get(mSelectedPosition).getUrl();
    }

    public void setOnCustomPictureListener(OnCustomPictureListener onCustomPictureListener) {
        this.mOnCustomPictureListener = onCustomPictureListener;
    }
}
