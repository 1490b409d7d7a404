/*
 * Binds SceneDetailBean entries to swipeable scene cards showing a name, a description, a
 * background image and an enabled or disabled state. Each card sends four actions to
 * OnMineSceneMangeClickListener: toggling the scene state, deleting the scene with its
 * SwipeMenuLayout, triggering it and sharing it. Plain taps on the card go to CustomBaseAdapter's
 * item listener. Every handler first drops clicks that FastDoubleClick reports as too fast, and
 * trigger and share stop there for a disabled scene.
 */
package com.ts.faerie.android.quickscene.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.adapters.customadapter.CustomBaseAdapter;
import com.ts.faerie.android.quickscene.base.BaseViewHolder;
import com.ts.faerie.android.quickscene.global.Constants;
import com.ts.faerie.android.quickscene.model.bean.SceneDetailBean;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.GlideHelper;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.widget.SwipeMenuLayout;

public class MineScenesAdapter extends CustomBaseAdapter<SceneDetailBean> {
    /**
     * Public, and also settable through setOnMineSceneMangeClickListener; while it is null, the
     * management buttons do nothing past their guards.
     */
    public OnMineSceneMangeClickListener mOnMineSceneMangeClickListener;

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qs_item_mine_scenes, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = ((BaseViewHolder) holder).itemView;
        Context context = holder.itemView.getContext();
        SceneDetailBean bean = mDataList.get(position);
        ((TextView) view.findViewById(R.id.item_scene_name_tv)).setText(bean.getSceneName());
        // Whether the description line shows depends on the scene name being non-empty, not on the
        // description itself.
        if (!TextUtils.isEmpty(bean.getSceneName())) {
            view.findViewById(R.id.item_scene_desc_tv).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.item_scene_desc_tv)).setText(bean.getSceneDesc());
        }else {
            view.findViewById(R.id.item_scene_desc_tv).setVisibility(View.GONE);
        }
        view.findViewById(R.id.item_layout).setOnClickListener(v -> {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean, position);
            }
        });

        // Any background type other than SCENE_BG_TYPE_COLOR loads getBgValue() through
        // loadBigImageView, with the mask view and the default placeholder; colour backgrounds
        // just show the local default image.
        if (bean.getBgType() != Constants.Scene.SCENE_BG_TYPE_COLOR) {
            GlideHelper.loadBigImageView(context, bean.getBgValue(),
                    (ImageView) view.findViewById(R.id.item_bg_img),
                    (ImageView) view.findViewById(R.id.item_musk_img), R.mipmap.ic_scene_default);
        } else {
            GlideHelper.loadLocalImageView((ImageView) view.findViewById(R.id.item_bg_img),
                    R.mipmap.ic_scene_default);
        }
        // Runs on every bind, so a recycled card never keeps the previous scene's button styling
        // or overlay.
        handleSceneEnable(view, context, bean);
        view.findViewById(R.id.item_scene_enable_btn).setOnClickListener(v -> {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (mOnMineSceneMangeClickListener != null) {
                // Passes the target state: an enabled scene asks for STATE_DISABLE, and any other
                // state asks for STATE_ENABLE.
                mOnMineSceneMangeClickListener.enableScene(bean, position,
                        bean.getSceneState() == Constants.Scene.STATE_ENABLE ? Constants.Scene.STATE_DISABLE : Constants.Scene.STATE_ENABLE);
            }

        });
        view.findViewById(R.id.item_scene_delete_btn).setOnClickListener(v -> {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            if (mOnMineSceneMangeClickListener != null) {
                // The row's SwipeMenuLayout goes with the bean so the listener can act on this
                // card's swipe menu.
                mOnMineSceneMangeClickListener.deleteScene(bean,
                        (SwipeMenuLayout) view.findViewById(R.id.swipe_menu), position);
            }
        });
        view.findViewById(R.id.item_scene_trigger_apply).setOnClickListener(v -> {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            // A disabled scene only gets the already-disabled toast; the listener is not called.
            if (bean.getSceneState() == Constants.Scene.STATE_DISABLE) {
                QuickSceneToast.showQuickSceneToast(context.getString(R.string.already_disabled));
                return;
            }
            if (mOnMineSceneMangeClickListener != null) {
                mOnMineSceneMangeClickListener.activeScene(bean, position, 2);
            }
        });

        view.findViewById(R.id.scene_share).setOnClickListener(v -> {
            if (FastDoubleClick.isFastDoubleClick()) {
                return;
            }
            // Unlike triggering, sharing a disabled scene is dropped with no message.
            if (bean.getSceneState() == Constants.Scene.STATE_DISABLE) {
                return;
            }
            if (mOnMineSceneMangeClickListener != null) {
                // The listener gets the card's item_layout view along with the bean and its
                // bind-time position.
                mOnMineSceneMangeClickListener.sceneShare(bean, view.findViewById(R.id.item_layout), position);
            }
        });
    }

    private void handleSceneEnable(View view, Context context, SceneDetailBean bean) {
        // An enabled scene shows the button that disables it and hides the disabled overlay; any
        // other state shows the enable button and the overlay.
        if (bean.getSceneState() == Constants.Scene.STATE_ENABLE) {
            view.findViewById(R.id.item_scene_enable_btn)
                    .setBackground(context.getResources().getDrawable(R.drawable.shape_scene_disable_button));
            ((ImageView)view.findViewById(R.id.enable_btn_image)).setImageResource(R.mipmap.ic_disabled);
            ((TextView)view.findViewById(R.id.enable_btn_text)).setText(R.string.scene_disable);
            view.findViewById(R.id.item_scene_disable_view).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.item_scene_enable_btn)
                    .setBackground(context.getResources().getDrawable(R.drawable.shape_scene_enable_button));
            ((ImageView)view.findViewById(R.id.enable_btn_image)).setImageResource(R.mipmap.ic_scene_enable);
            ((TextView)view.findViewById(R.id.enable_btn_text)).setText(R.string.scene_enable);
            view.findViewById(R.id.item_scene_disable_view).setVisibility(View.VISIBLE);
        }
    }

    public void setOnMineSceneMangeClickListener(OnMineSceneMangeClickListener listener) {
        this.mOnMineSceneMangeClickListener = listener;
    }

    /**
     * The handlers in this adapter neither change the bean's state nor edit mDataList; they only
     * pass the tapped bean and its bind-time position to these callbacks.
     */
    public interface OnMineSceneMangeClickListener {

        /**
         * 禁用 启用 场景
         *
         * @param sceneDetailBean
         * @param position
         */
        void enableScene(SceneDetailBean sceneDetailBean, int position, int enable);

        /**
         * 删除场景
         *
         * @param sceneDetailBean
         * @param position
         */
        void deleteScene(SceneDetailBean sceneDetailBean, SwipeMenuLayout swipeMenuLayout, int position);

        /**
         * 手动触发场景
         *
         * @param sceneDetailBean
         * @param position
         * @param action
         */
        void activeScene(SceneDetailBean sceneDetailBean, int position, int action);

        /**
         * 分享场景
         * @param bean
         * @param view
         * @param position
         */
        void sceneShare(SceneDetailBean bean, View view, int position);
    }
}
