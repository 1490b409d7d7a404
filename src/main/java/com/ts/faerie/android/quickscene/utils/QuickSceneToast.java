/*
 * Shows one reusable custom toast, with a message and an optional alert icon, and always on the
 * main thread. The public entry points call show() directly on the main thread or post it there
 * from other threads. On its first call show() builds the toast and inflates its view; later calls
 * only update the text and icon. The shared M_HIDE runnable on sHandler cancels the toast after a
 * delay taken from the duration, so each new show replaces any hide still pending.
 */
package com.ts.faerie.android.quickscene.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ts.faerie.android.quickscene.R;
import com.ts.faerie.android.quickscene.application.QuickSceneOptionSdk;

public class QuickSceneToast {

    /**
     * The single toast reused for all messages; it stays null until the first show() creates it
     * together with mView.
     */
    private static Toast sToast;
    private static View mView;
    private static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by show() and closeToast(); it cancels the shared toast and clears the showing flag.
     */
    private static final Runnable M_HIDE = new Runnable() {
        @Override
        public void run() {
            if (sToast != null) {
                sToast.cancel();
                sIsToastShowing = false;
            }
        }
    };
    private static boolean sIsToastShowing = false;
    private static final int MARGIN_HORIZONTAL = 120;
    /**
     * Icon types passed to show(): FAILED and ERROR set the group_4ic_2px image, OK sets
     * icon_toast_ok, and NONE hides the icon view.
     */
    public static final int ALERT_FAILED = 0;
    public static final int ALERT_OK = 1;
    public static final int ALERT_NONE = 2;
    public static final int ALERT_ERROR = 3;

    private static final int DEC_2000 = 2000;
    private static final int DEC_3500 = 3500;

    private QuickSceneToast() {
    }

    /**
     * Shows a long toast with the alert icon of type isOk, one of the ALERT_ constants. When
     * called from a worker thread, the call is posted to the main looper and returns before the
     * toast appears.
     */
    public static void showQuickSceneToast(String infoString, final int isOk) {
        if (checkThread()) {
            show(QuickSceneOptionSdk.getInstance().getContext(), infoString, Toast.LENGTH_LONG, isOk);
        } else {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(QuickSceneOptionSdk.getInstance().getContext(), infoString, Toast.LENGTH_LONG, isOk);
                }
            });
        }
    }

    /**
     * Shows a short toast with no icon after logging the message; threading works as in the
     * two-argument overload.
     */
    public static void showQuickSceneToast(String infoString) {
        LogUtils.debug("QST_TAG showQuickSceneToast: " + infoString);
        if (checkThread()) {
            show(QuickSceneOptionSdk.getInstance().getContext(), infoString, Toast.LENGTH_SHORT, ALERT_NONE);
        } else {
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    show(QuickSceneOptionSdk.getInstance().getContext(), infoString, Toast.LENGTH_SHORT, ALERT_NONE);
                }
            });
        }
    }

    private static boolean checkThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Looper getMainLooper() {
        return QuickSceneOptionSdk.getInstance().getContext().getMainLooper();
    }

    private static void show(Context mContext, String msg, int duration, int type) {
        // Nothing is shown for a null context, for a null or empty message, or while the SDK
        // reports that it is in the background.
        if (null == mContext || TextUtils.isEmpty(msg)) {
            return;
        } else {
            if (QuickSceneOptionSdk.getInstance().getBackgroundState()) {
                return;
            }
        }
        // Drops any hide still pending from an earlier call, so it cannot cancel this new toast
        // before this call's delay ends.
        sHandler.removeCallbacks(M_HIDE);
        int time = 0;
        // Maps the duration to the hide delay: LENGTH_SHORT gives 2000 ms and LENGTH_LONG gives
        // 3500 ms. Any other value keeps 0, so M_HIDE runs as soon as the main looper reaches it.
        switch (duration) {
            case Toast.LENGTH_SHORT:
                time = DEC_2000;
                break;
            case Toast.LENGTH_LONG:
                time = DEC_3500;
                break;
            default:
                break;
        }
        // These steps run on the first call only: create the toast, inflate the layout, and set
        // duration, width and centre gravity. Later calls skip them, so the toast keeps the
        // duration set here, while the handler delay follows each call's own duration.
        if (null == sToast) {
            sToast = new Toast(mContext);
            mView = View.inflate(mContext, R.layout.qs_toast, null);
            if (type == ALERT_NONE) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.GONE);
            } else if (type == ALERT_FAILED) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .group_4ic_2px);
            } else if (type == ALERT_OK) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .icon_toast_ok);
            } else if (type == ALERT_ERROR) {
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .group_4ic_2px);
            }
            ((TextView) mView.findViewById(R.id.tv_msg)).setText(msg);
            sToast.setDuration(duration);
            // If the view already has a parent, it is detached from the window manager before
            // being handed to the toast.
            if (mView.getParent() != null) {
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeView(mView);
            }
            int x = DisplayUtil.getRealDisplayWidth(mContext);
            // The toast box width is the real display width in pixels minus
            // DisplayUtil.dip2px(120).
            mView.findViewById(R.id.ll_toast).getLayoutParams().width = x - DisplayUtil.dip2px(MARGIN_HORIZONTAL);

            sToast.setView(mView);
            sToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            ((TextView) mView.findViewById(R.id.tv_msg)).setText(msg);
            if (type == ALERT_NONE) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.GONE);
            } else if (type == ALERT_FAILED) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .group_4ic_2px);
            } else if (type == ALERT_OK) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .icon_toast_ok);
            } else if (type == ALERT_ERROR) {
                mView.findViewById(R.id.icon_alert).setVisibility(View.VISIBLE);
                ((ImageView) mView.findViewById(R.id.icon_alert)).setImageResource(R.mipmap
                        .group_4ic_2px);
            }

        }
        sHandler.postDelayed(M_HIDE, time);
        sIsToastShowing = true;

        sToast.show();
    }

    /**
     * Hides the toast right away.
     */
    public static void closeToast() {
        // Posts M_HIDE instead of running it, so the cancel happens on the main thread even when
        // this is called from another thread.
        sHandler.post(M_HIDE);
    }
}
