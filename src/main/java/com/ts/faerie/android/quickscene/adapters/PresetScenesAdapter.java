/*
 * Binds preset scenes into rows showing a name, a description and a background image, each row
 * with two tap targets. A tap on the row goes to the inherited mOnItemClickListener, and a tap on
 * the add button goes to OnAddToMineClickListener. Both pass the bound bean and its position, and
 * both are dropped while FastDoubleClick reports a repeat tap.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.GlideHelper;

public class PresetScenesAdapter extends CustomBaseAdapter<SceneDetailBean> {


    public interface OnAddToMineClickListener{
        void onAddToMine(SceneDetailBean itemBean, int position);
    }

    /**
     * Public, and also set through the setter. While it is null, the add button does nothing.
     */
    public OnAddToMineClickListener mOnAddToMineClickListener;

    public void setOnAddToMineClickListener(OnAddToMineClickListener listener){
        mOnAddToMineClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_preset_scenes, parent, false);
        return new BaseViewHolder(v);
    }

    @Override
    public void onBindMyViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View view = ((BaseViewHolder) holder).itemView;
        Context context = holder.itemView.getContext();
        final SceneDetailBean itemBean = mDataList.get(position);
        ((TextView) view.findViewById(R.id.item_scene_name_tv)).setText(itemBean.getSceneName());

        // The description row's visibility is keyed on the scene name being non-empty, while its
        // text comes from getSceneDesc.
        if (!TextUtils.isEmpty(itemBean.getSceneName())) {
            view.findViewById(R.id.item_scene_desc_tv).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.item_scene_desc_tv)).setText(itemBean.getSceneDesc());
        } else {
            view.findViewById(R.id.item_scene_desc_tv).setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row always reports its current bean
        // and position.
        view.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                // mOnItemClickListener comes from CustomBaseAdapter. With none set, the tap is
                // ignored after the double-click check.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(itemBean, position);
                }
            }
        });

        view.findViewById(R.id.item_scene_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if (FastDoubleClick.isFastDoubleClick()) {
                    return;
                }
                if (mOnAddToMineClickListener != null) {
                    mOnAddToMineClickListener.onAddToMine(itemBean, position);
                }
            }
        });

        // No image is loaded here for color-type backgrounds. For other types, getBgValue is
        // passed as the image source together with the mask view and the default placeholder.
        if (itemBean.getBgType() != Constants.Scene.SCENE_BG_TYPE_COLOR) {
            GlideHelper.loadBigImageView(context, itemBean.getBgValue(), (ImageView) view.findViewById(R.id.item_bg_img), (ImageView) view.findViewById(R.id.item_musk_img), R.mipmap.ic_scene_default);
        }
    }

}
