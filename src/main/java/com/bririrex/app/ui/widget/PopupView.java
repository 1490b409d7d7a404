/*
 * Builds PopupWindow instances and places them around an anchor view; the content is either a
 * vertical list of text buttons or a view the caller supplies. Most show methods measure the
 * unattached content with unspecified specs and size the window from the measured width, and
 * sometimes the height. They then turn a pos constant plus the anchor's screen location into
 * absolute x and y for showAtLocation with no gravity. Each show call overwrites the single
 * popupWindow field, so dismiss reaches only the most recently shown window. One overload dims the
 * activity window and restores it when the popup closes.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.cam.jac_sh_xny_app.R;

/**
 * 浮动窗口工具类
 * 
 */
public class PopupView {

    /**
     * Placement codes read by the show methods' switch statements. Each method handles its own
     * subset, and a code a method does not handle leaves x and y at 0.
     */
    public static final int POS_LEFT = 0;
    public static final int POS_RIGHT = 1;
    public static final int POS_TOP = 2;
    public static final int POS_BOTTOM = 3;
    public static final int POS_BOTTOM_LEFT = 4;
    public static final int POS_TOP_LEFT = 5;
    public static final int POS_BOTTOM_RIGHT = 6;

    /**
     * The latest window created by any show method. It is set to null by dismiss and by the
     * dimming overload's dismiss listener.
     */
    private PopupWindow popupWindow;
    /**
     * Read when a button from getButton is tapped, not when the button is created, so it may be
     * set before or after showActionWindow with items.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 显示浮动窗口
     * @param context
     * @param anchor
     * @param items
     * @param pos
     */
    public void showActionWindow(Context context, View anchor, String[] items, int pos) {
        // Builds the button list from items and places it by pos through the view-based overload.
        // The returned window is dropped here, but dismiss can still reach it through popupWindow.
        showActionWindow(context, anchor, getView(context, items), pos);
    }
    
    public PopupWindow showActionWindow(Context context, View anchor, View view, int pos) {
        // getLocationOnScreen fills this with the anchor's top-left corner in screen pixels, index
        // 0 for x and 1 for y. The offsets below build on it.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //1.测量contentView大小
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        // The window width above comes from the measure call with UNSPECIFIED specs, which lets
        // the unattached view report its natural size. Without that call, getMeasuredWidth and
        // getMeasuredHeight would be 0, both here and in the offset arithmetic.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // Only POS_TOP_LEFT skips focus and the background drawable; every other pos gets both.
        if(pos!= POS_TOP_LEFT) {
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }

        //4.相对于anchor显示位置
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_TOP:
                // Centers the popup over the anchor and lifts it 3 px above it. With the anchor at
                // (100, 500), anchor width 40 and a 120 by 60 popup: x = 100 - (120 - 40) / 2 =
                // 60, and y = 500 - 60 - 3 = 437.
                x = location[0] - (view.getMeasuredWidth() - anchor.getWidth()) / 2;
                y = location[1] - view.getMeasuredHeight() - 3;
                break;
            case POS_BOTTOM:
                break;
            case POS_LEFT:
                // Puts the popup 5 px left of the anchor with tops aligned. An anchor at x 300 and
                // a popup 120 wide give x = 300 - 120 - 5 = 175.
                x = location[0] - view.getMeasuredWidth() - 5;
                y = location[1];
                break;
            case POS_RIGHT:
                // Puts the popup 5 px right of the anchor's right edge. An anchor at x 300 with
                // width 40 gives x = 345.
                x = location[0] + anchor.getWidth() + 5;
                y = location[1];
                break;
            case POS_BOTTOM_LEFT:
                break;
            case POS_TOP_LEFT:
                // The popup's right edge ends 60 px right of the anchor's left edge. It is lifted
                // by a quarter more than its own height, so a 60 px tall popup gets y =
                // location[1] - 60 * 5 / 4 = location[1] - 75.
                x = location[0] - view.getMeasuredWidth() + 60;
                y = location[1] - view.getMeasuredHeight()*5/4;
                break;
            case POS_BOTTOM_RIGHT:
                break;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * 在播放的左中位置显示
     * @param context
     * @param anchor
     * @param view
     * @param pos
     * @return
     */
    public PopupWindow showActionMiddleWindow(Context context, View anchor, View view, int pos) {
        // Uses the same measure-then-place sequence as showActionWindow, with two differences.
        // Every window here is focusable and has the transparent background. The offsets add
        // dimension resources instead of fixed pixels.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //1.测量contentView大小
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        //4.相对于anchor显示位置
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_BOTTOM:
                // Centers the popup horizontally under the anchor, with a gap taken from a dimen
                // resource. Both halves use integer division, so an anchor 41 wide and a popup 121
                // wide give x = location[0] + 20 - 60.
                x = location[0] + anchor.getWidth()/2 - view.getMeasuredWidth()/2;
                y = location[1] + anchor.getHeight()+context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_LEFT:
                x = location[0] - view.getMeasuredWidth()+context.getResources().getDimensionPixelSize(R.dimen.sport_player_more_tip_distance);
                // Centers the popup vertically on the anchor and places it to the left. The
                // sport_player_more_tip_distance dimension pulls it back toward the anchor.
                y = location[1] +  anchor.getHeight()/2 - view.getMeasuredHeight()/2;
                break;
            case POS_BOTTOM_LEFT:
                // The right edge sits the track_detail_tip2_pop_show_distance dimension past the
                // anchor's horizontal middle. The top sits the same gap below the anchor as in
                // POS_BOTTOM.
                x = location[0] +  anchor.getWidth()/2+context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)  - view.getMeasuredWidth();
                y = location[1] + anchor.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_BOTTOM_RIGHT:
                break;
            default:
                break;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * 在播放的左中位置显示
     * @param context
     * @param anchor
     * @param view
     * @param pos
     * @return
     */
    public PopupWindow showActionWindow2(Context context, View anchor, View view, int pos) {
        // Unlike showActionMiddleWindow, this fixes the window height to the measured height as
        // well. POS_BOTTOM_RIGHT also gets its own placement here.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //1.测量contentView大小
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        //4.相对于anchor显示位置
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_BOTTOM:
                x = location[0] + anchor.getWidth()/2 - view.getMeasuredWidth()/2;
                y = location[1] + anchor.getHeight()+context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_LEFT:
                x = location[0] - view.getMeasuredWidth()+context.getResources().getDimensionPixelSize(R.dimen.sport_player_more_tip_distance);
                y = location[1] +  anchor.getHeight()/2 - view.getMeasuredHeight()/2;
                break;
            case POS_BOTTOM_LEFT:
                x = location[0] +  anchor.getWidth()/2+context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)  - view.getMeasuredWidth();
                y = location[1] + anchor.getHeight() + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            case POS_BOTTOM_RIGHT:
                x = location[0] +  anchor.getWidth()/2+context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip2_pop_show_distance)  - view.getMeasuredWidth();
                // anchor.getHeight() / 3 * 2 divides before multiplying, so a 50 px anchor gives
                // 16 * 2 = 32, not 33. The popup starts about two thirds of the way down the
                // anchor, plus the gap.
                y = location[1] + anchor.getHeight()/3*2 + context.getResources().getDimensionPixelSize(R.dimen.track_detail_tip_pop_show_distance);
                break;
            default:
                break;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * Places the content at the caller's absolute location with wrap-content size, so nothing is
     * measured. When isChangedBg is true, context must be an Activity, and only the dismiss
     * listener set here undoes the dimming.
     */
    public PopupWindow showActionWindow(Context context, View anchor, View view, int[] location,
                                        final boolean isChangedBg) {

        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        if (isChangedBg) {
            // 设置背景半透明
            backgroundAlpha(context,0.5f);
        }
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isChangedBg) {
                    backgroundAlpha(context,1f);
                }
                // Clearing the field here makes a later dismiss() call skip the null branch.
                popupWindow = null;
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
        return popupWindow;
    }

    /**
     * Works like the dimming overload, but the window is not focusable and has no background
     * drawable or dismiss listener. popupWindow therefore stays set after the window closes, until
     * dismiss() is called.
     */
    public PopupWindow showActionWindow(Context context, View anchor, View view, int[] location) {

        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
        return popupWindow;
    }
    
    /**
     * 设置窗口背景透明度
     * @param context
     * @param bg
     */
    public void backgroundAlpha(Context context,float bg) {
        // Precondition: context must be an Activity, or the cast throws ClassCastException. The
        // alpha covers the entire activity window behind the popup, e.g. 0.5f while it is open and
        // 1f after.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bg;
        // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }
    
    /**
     * Places only POS_LEFT; tag is an extra leftward shift in pixels, added to the fixed 5 px gap.
     */
    public PopupWindow showActionWindow(Context context, View anchor, View view,int pos,int tag) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //1.测量contentView大小
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        //4.相对于anchor显示位置
        int x = 0;
        int y = 0;
        switch (pos) {
            case POS_LEFT:
                x = location[0] - view.getMeasuredWidth() - 5-tag;
                // Puts the popup's bottom edge at the anchor's vertical middle, using the anchor's
                // measured height. An anchor top of 400, measured height 80 and popup height 120
                // give y = 400 + 40 - 120 = 320.
                y = location[1] + (anchor.getMeasuredHeight()/2)-view.getMeasuredHeight();
                break;
            default:
                break;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * 显示视频质量切换窗口
     * @param context
     * @param anchor
     * @param view
     * @return
     */
    public PopupWindow showActionWindowForVideoQualitSwitch(Context context, View anchor, View view) {
        // Uses a fixed placement with no pos. The popup goes left of the anchor by three fifths of
        // its width plus a right margin. Its bottom edge sits above the anchor's middle by another
        // margin, and both margins come from dimension resources.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        //1.测量contentView大小
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));
        //2.创建并显示popWindow
        popupWindow = new PopupWindow(view, view.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //3.设置popWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));

        int margin_right = context.getResources().getDimensionPixelSize(R.dimen.popupview_video_qualit_switch_margin_right);
        // Multiplies before dividing, so a 200 px wide popup shifts 200 * 3 / 5 = 120 px left. Its
        // right edge then lands at location[0] + 80 - margin_right.
        int x = location[0] - view.getMeasuredWidth()*3/5 -margin_right;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.popupview_video_qualit_switch_margin);
        int y = location[1] + (anchor.getMeasuredHeight()/2)-view.getMeasuredHeight()-margin;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return popupWindow;
    }

    /**
     * The caller supplies the absolute point and the window size, through layoutParams.width and
     * height. These may be exact pixels or the WRAP_CONTENT and MATCH_PARENT constants. A null
     * drawable falls back to the transparent background resource.
     */
    public PopupWindow showActionWindow(Context context, View anchor, View view, Point point, LayoutParams layoutParams, Drawable drawable) {

        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED));

        popupWindow = new PopupWindow(view, layoutParams.width, layoutParams.height);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        if (drawable != null) {
            popupWindow.setBackgroundDrawable(drawable);
        } else {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.comm_transparent_bg_normal));
        }

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, point.x, point.y);
        return popupWindow;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Nulling the field makes repeated calls no-ops until the next show call.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Stacks one button per item vertically, with a divider image between neighbours and none
     * after the last. Three items give button, divider, button, divider, button, and an empty
     * array gives an empty layout.
     */
    private View getView(Context context, String[] items) {
        LinearLayout  layout = new LinearLayout(context);
        layout.setBackgroundResource(R.drawable.comm_dark_black_bg);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.comm_transparent_bg_normal);

        for (int i = 0; i < items.length; i++) {
            if (i != items.length - 1) {
                Button btn = getButton(context, items[i], i);
                ImageView imageView = getImageView(context);
                layout.addView(btn);
                layout.addView(imageView);
            } else  {
                layout.addView(getButton(context, items[i], i));
            }
        }

        return layout;
    }

    /**
     * The tag holds the item index, and a click on a button passes that index to
     * itemClickListener.
     */
    protected Button getButton(Context context, String name, int pos) {
        // Padding is in raw pixels, not dp. A click passes null as the parent and the index as
        // both position and id, and does nothing while itemClickListener is null.
        Button button = new Button(context);
        button.setText(name);
        button.setTextColor(context.getResources().getColor(R.color.widget_popupview_btn_textcolor));
        button.setTag(pos);
        button.setPadding(20, 15, 20, 15);
        button.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int index = (Integer) v.getTag();
                    itemClickListener.onItemClick(null, v, index, index);
                }
            }
        });
        return button;
    }

    /**
     * The divider fills the list's width and takes its height from the comm_popup_side drawable.
     */
    private ImageView getImageView(Context context) {
        ImageView imageView=new ImageView(context);
        imageView.setBackgroundResource(R.drawable.comm_popup_side);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return imageView;
    }


}
