/*
 * Shows a preview card for a received scene share and sends its three button events to a
 * ShareCardCallback. The constructor sizes the card from the screen width and wires the close, add
 * and detail buttons to onClick. show(ShareCodeInfo) stores the info, fills the card views and
 * then shows the dialog. Add and detail pass the stored scene id to the callback without closing
 * the dialog, while close notifies the callback and then dismisses.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.base.NormalViewModel;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.utils.GlideHelper;
import com.ts.faerie.android.quickscene.utils.LogUtils;

public class ShareCardDialog extends BaseDialog<NormalViewModel> {
    private static final String TAG ="ShareCardDialog";
    /**
     * The card is 70% of the screen width, and its height is 41% of that width. On a
     * 1080-pixel-wide screen that gives 756 by 309 pixels, because the int casts drop the
     * fractions (756 × 0.41 = 309.96).
     */
    private static final float CARD_WIDTH_RATIO = 0.7f;

    private static final float CARD_HEIGHT_RATIO = 0.41f;

    private ShareCodeInfo mShareCodeInfo;

    private ShareCardCallback mShareCardCallback;

    public ShareCardDialog(Context context, ShareCardCallback shareCardCallback) {
        super(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        LogUtils.info("dialog with===== " + width);
        params.gravity = Gravity.CENTER;
        params.width = (int) (width * CARD_WIDTH_RATIO);
        params.height = (int) (params.width * CARD_HEIGHT_RATIO);
        int dimen = (int) mContext.getResources().getDimension(R.dimen.share_card_dialog_dimension);
        params.setMargins(dimen, (int) mContext.getResources().getDimension(R.dimen.share_card_dialog_marginTop)
                , dimen, 0);
        mView.findViewById(R.id.share_card_layout).setLayoutParams(params);
        mView.findViewById(R.id.scene_share_close).setOnClickListener(this);
        mView.findViewById(R.id.btn_add).setOnClickListener(this);
        mView.findViewById(R.id.btn_detail).setOnClickListener(this);
        setShareCardCallback(shareCardCallback);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.qs_dialog_share_card;
    }

    /**
     * The views are filled before show(), so the card appears with the new scene rather than the
     * previous one.
     */
    public void show(ShareCodeInfo shareCodeInfo) {
        mShareCodeInfo = shareCodeInfo;
        initPreviewCardData();
        show();
    }

    /**
     * A null info returns early and leaves the views as they were last filled. A missing user name
     * becomes an empty string in the formatted title. The background is loaded through
     * GlideHelper, which is passed ic_scene_default as well.
     */
    private void initPreviewCardData() {
        if (mShareCodeInfo == null) {
            return;
        }
        String userName = mShareCodeInfo.getUserName();
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        ((TextView) findViewById(R.id.scene_share_title)).setText(
                String.format(getContext().getString(R.string.shared_content_detected), userName));
        ((TextView) findViewById(R.id.item_scene_name_tv)).setText(mShareCodeInfo.getSceneName());
        ((TextView) findViewById(R.id.item_scene_desc_tv)).setText(mShareCodeInfo.getSceneDesc());
        GlideHelper.loadBigImageView(mContext, mShareCodeInfo.getBgValue(),
                findViewById(R.id.item_bg_img), findViewById(R.id.item_musk_img), R.mipmap.ic_scene_default);
    }

    /**
     * Clicks are matched by view id. Add and detail need both a callback and stored info, and
     * neither one dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scene_share_close) {
            if (mShareCardCallback != null) {
                mShareCardCallback.closeShareDialog();
                LogUtils.debug("ShareCardDialogonclick scene_share_close");
            }
            dismiss();
        } else if (id == R.id.btn_add) {
            LogUtils.debug("ShareCardDialogonClick btn_detail");
            if (mShareCardCallback != null && mShareCodeInfo != null) {
                mShareCardCallback.addShareCardToMe(mShareCodeInfo.getSceneId());
                LogUtils.debug("ShareCardDialogaddShareCardToMe");
            }
        } else if (id == R.id.btn_detail) {
            LogUtils.debug("ShareCardDialogonClick btn_add");
            if (mShareCardCallback != null && mShareCodeInfo != null) {
                mShareCardCallback.goToDetailPage(mShareCodeInfo.getSceneId());
                LogUtils.debug("ShareCardDialoggoToDetailPage");
            }
        }
    }

    public interface ShareCardCallback {
        void addShareCardToMe(int sceneId);

        void goToDetailPage(int sceneId);

        void closeShareDialog();
    }

    /**
     * The constructor calls this setter. With a null callback, the close button still dismisses,
     * but add and detail do nothing.
     */
    public void setShareCardCallback(ShareCardCallback shareCardCallback) {
        mShareCardCallback = shareCardCallback;
    }
}
