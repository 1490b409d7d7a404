/*
 * Presents a bottom sheet that shares a scene to WeChat as text. Tapping the friend or moments
 * entry first checks that WeChat is installed. requestShareCode then asks the view model for a
 * share code, and on success shareTextToWx builds the message and sends it through the IWXAPI
 * passed in. The context must be both a ViewModelStoreOwner and a LifecycleOwner, because the
 * constructor and the request cast it to each. The dialog closes right after a share starts, and
 * the share code request finishes in the background.
 */
package com.ts.faerie.android.quickscene.widget.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.callbacks.OnCallback;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;
import com.ts.faerie.android.quickscene.network.retrofit.QuickSceneRequestParams;
import com.ts.faerie.android.quickscene.utils.FastDoubleClick;
import com.ts.faerie.android.quickscene.utils.LogUtils;
import com.ts.faerie.android.quickscene.utils.QuickSceneToast;
import com.ts.faerie.android.quickscene.utils.ShareInfoHelper;
import com.ts.faerie.android.quickscene.viewmodel.QuickSceneManageViewModel;
import com.ts.faerie.android.quickscene.widget.CustomProgress;

public class ShareSceneDialog extends Dialog implements View.OnClickListener {
    private static final String TAG ="ShareSceneDialog";
    /**
     * Wraps the share code on both sides, so a code ABC is sent as #ABC# followed by the scene
     * description.
     */
    private static final String SHARE_COMMAND_SYMBOL = "#";
    private Context mContext;
    private View mView;
    private QuickSceneManageViewModel mQuickSceneManageViewModel;
    /**
     * The scene whose share code is requested; it stays fixed for the life of the dialog.
     */
    private int mSceneId;
    private IWXAPI mIwxapi;

    public ShareSceneDialog(Context context, IWXAPI iwxapi, View parentView, int sceneId) {
        super(context, R.style.share_dialog_style);
        mContext = context;
        mIwxapi = iwxapi;
        mView= parentView;
        mSceneId = sceneId;
        // The view model comes from the context's ViewModelStore, so this
        // QuickSceneManageViewModel instance is shared with anything else using that store. The
        // factory is built from the SDK's application context.
        mQuickSceneManageViewModel = new ViewModelProvider((ViewModelStoreOwner) mContext, new ViewModelProvider.AndroidViewModelFactory(
                (Application) QuickSceneOptionSdk.getInstance().getContext())).get(QuickSceneManageViewModel.class);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.qs_dialog_share, null);
        contentView.findViewById(R.id.txt_wx_friend).setOnClickListener(this);
        contentView.findViewById(R.id.txt_wx_moments).setOnClickListener(this);
        contentView.findViewById(R.id.dialog_share_close).setOnClickListener(this);
        Window dialogWindow = getWindow();
        // Bottom gravity, together with the MATCH_PARENT width set below, makes the dialog a
        // full-width sheet along the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        setContentView(contentView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored, so one quick double tap cannot start two share requests.
        if (FastDoubleClick.isFastDoubleClick()) {
            return;
        }
        // Mode 1 shares to a WeChat chat and mode 2 to Moments. If WeChat is missing, a toast is
        // shown and the dialog stays open. The close button has no branch of its own and simply
        // reaches dismiss().
        if (v.getId() == R.id.txt_wx_friend) {
            if (!ShareInfoHelper.isAppAvailable(getContext(), "com.tencent.mm")) { //微信包名：com.tencent.mm
                QuickSceneToast.showQuickSceneToast(getContext().getString(R.string.wx_not_install));
                return;
            }
            //分享到好友
            requestShareCode(1);
        } else if (v.getId() == R.id.txt_wx_moments) {
            if (!ShareInfoHelper.isAppAvailable(getContext(), "com.tencent.mm")) { //微信包名：com.tencent.mm
                QuickSceneToast.showQuickSceneToast(getContext().getString(R.string.wx_not_install));
                return;
            }
            //分享到朋友圈
            requestShareCode(2);
        }
        dismiss();
    }

    /**
     * Shows a progress indicator and hands it to OnCallback, then observes the LiveData from
     * createShareCode with the context's lifecycle. Each call adds a new observer. Only onSuccess
     * is overridden here; it builds the message from the returned code, the scene name and two
     * string resources.
     */
    private void requestShareCode(final int mode) {
        CustomProgress customProgress = CustomProgress.show(getContext(), "", true, null);
        mQuickSceneManageViewModel.createShareCode(
                QuickSceneRequestParams.createShareCodeParams(mSceneId), ParamsBuilder.build().isShowDialog(true))
                .observe((LifecycleOwner) mContext, resource -> {
                    resource.handler(new OnCallback<ShareCodeInfo>(customProgress) {
                        @Override
                        public void onSuccess(ShareCodeInfo data) {
                            LogUtils.debug("ShareSceneDialogonSuccess :" + SHARE_COMMAND_SYMBOL
                                    + data.getShareCode() + SHARE_COMMAND_SYMBOL
                                    + mContext.getString(R.string.share_description_start)
                                    + data.getSceneName()
                                    + mContext.getString(R.string.share_description_end));
                            LogUtils.debug("ShareSceneDialogUsername : " + data.getUserName());
                            shareTextToWx(mode, SHARE_COMMAND_SYMBOL + data.getShareCode()
                                    + SHARE_COMMAND_SYMBOL, mContext.getString(R.string.share_description_start)
                                    + data.getSceneName() + mContext.getString(R.string.share_description_end));
                        }
                    });
                });
    }

    //分享文本到微信
    private void shareTextToWx(int mode, String shareCode, String sceneContent) {
        // Sends a text message whose body is the share code followed directly by the scene text.
        // The mode picks the chat scene or the Moments scene; any other mode leaves req.scene at
        // its default. Any Throwable thrown while building or sending is caught and its stack
        // trace printed.
        try {
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareCode + sceneContent;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = getContext().getString(R.string.share_description);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            if (mode == 1) {

                req.scene = SendMessageToWX.Req.WXSceneSession;  //朋友
            } else if (mode == 2) {

                req.scene = SendMessageToWX.Req.WXSceneTimeline; //朋友圈
            }
            mIwxapi.sendReq(req);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a per-request transaction tag: the type followed by the current time in milliseconds,
     * or just the milliseconds when type is null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
