/*
 * Shows a full-width panel at the bottom of a parent view, holding a grid of icon-and-label items
 * and a cancel button. The public showPopWindow stores the caller's name and image resource id
 * arrays and item listener in fields, then inflates the layout. The grid adapter reads those same
 * fields at each position, so both arrays must stay in step and be set before the grid draws. When
 * asked, the hosting activity's window is dimmed while the panel is open and restored on dismiss,
 * which also clears the window reference.
 */
package com.bririrex.app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.util.DisplayUtils;

/**
 * 从底部弹出的dialog
 * 
 */
public class PopUpDownView {

    private static final String TAG = "PopUpDownView";
    /**
     * Holds the panel only while it is showing; the dismiss listener resets it to null.
     */
    private PopupWindow window;
    /**
     * Parallel to imgIds: index i gives the label string resource for the item whose icon is
     * imgIds[i].
     */
    private int[]        menuIds;
    private int[]        imgIds;

    /**
     * Set straight onto the grid, so it receives the grid as parent and the tapped cell's
     * position.
     */
    private AdapterView.OnItemClickListener itemListener;

    /**
     * Does nothing when no panel has been shown or it has already closed, since both cases leave
     * window null or not showing.
     */
    public void dismissPopwindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * The fields must be assigned before getXmlView runs, because the adapter it creates and the
     * grid's click listener read them. If listener is null, grid cells get no click handler.
     * isChangedBg selects whether the activity behind is dimmed, and context must then be an
     * Activity.
     */
    public void showPopWindow(Context context, View parent, int[] nameIds, int[] imgResId, AdapterView.OnItemClickListener listener, boolean isChangedBg) {
        this.menuIds = nameIds;
        this.imgIds = imgResId;
        this.itemListener = listener;
        showPopWindow(context, parent, getXmlView(context), isChangedBg);
    }

    /**
     * Each call builds a new PopupWindow and replaces any earlier reference. The panel spans the
     * full width and wraps its content height. It is made focusable and shown with bottom gravity
     * at zero offset, so it sits flush with the bottom of parent's window.
     */
    private void showPopWindow(final Context context, View parent, View view, final boolean isChangedBg) {
        // 创建并显示popWindow
        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Dimming happens before showing, and the matching restore to 1f lives in the dismiss
        // listener. Both steps read the same isChangedBg flag, which is captured as final.
        if (isChangedBg) {
            // 设置背景半透明
            backgroundAlpha(context,0.5f);
        }
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.CustomePopWindow_anim_style);

        window.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (isChangedBg) {
                    backgroundAlpha(context,1f);
                }
                // Clearing the reference makes dismissPopwindow a no-op after any dismissal,
                // whether it comes from outside touches, back, or the cancel button.
                window = null;
            }
        });
        // 在底部显示
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private View getView(Context context) {
        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_12);
        LinearLayout root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundResource(R.drawable.pop_menu);

        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        parentLayoutParams.gravity = Gravity.CENTER;
        parentLayoutParams.weight = 1;

        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img), context.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img));
        imageParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(1, DisplayUtils.dip2px(context, 20));
        viewParams.gravity = Gravity.CENTER_VERTICAL;
        viewParams.setMargins(5, 5, 5, 5);

        LinearLayout.LayoutParams child_layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        child_layoutParams.gravity = Gravity.CENTER;
        int padding = DisplayUtils.dip2px(context, 10);
        for (int i = 0; i < imgIds.length; i++) {
            LinearLayout child = new LinearLayout(context);
            child.setBackgroundResource(R.drawable.setting_sel_item_bg_null);
            child.setOrientation(LinearLayout.VERTICAL);
            child.setPadding(padding, padding / 4, padding, padding / 4);
            child.setLayoutParams(parentLayoutParams);

            ImageView image = new ImageView(context);
            image.setImageResource(imgIds[i]);
            child.addView(image, imageParams);

            TextView text = new TextView(context);
            text.setText(menuIds[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            text.setTextColor(context.getResources().getColor(R.color.comm_text_color_black));
            child.addView(text, child_layoutParams);

            root.addView(child);

            // 除最后一项外添加分隔线
            if (i != imgIds.length - 1) {
                ImageView view = new ImageView(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.comm_view_divider_color));
                root.addView(view, viewParams);
            }
            child.setTag(i);
            child.setOnClickListener(onClickListener);
        }

        return root;
    }

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            itemListener.onItemClick(null, view, (Integer) view.getTag(), view.getId());
        }
    };

    /**
     * Inflates the grid layout, hooks cancel to dismiss the current panel, and fills the grid
     * through an adapter over imgIds and menuIds.
     */
    private View getXmlView(Context context) {
        View view = View.inflate(context, R.layout.gridview_share_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.share_gridView);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // window is non-null here because the button can only be tapped while the panel
                // shown by showPopWindow is up.
                window.dismiss();
            }
        });
        MyAdapter myAdapter = new MyAdapter(context);
        gridView.setAdapter(myAdapter);
        gridView.setOnItemClickListener(itemListener);
        return view;
    }

    /**
     * 设置窗口背景透明度
     * 
     * @param bg
     */
    public void backgroundAlpha(Context context, float bg) {
        // Precondition: context must be an Activity, or the cast throws ClassCastException. The
        // alpha applies to the whole activity window, e.g. 0.5f dims it and 1f restores it.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bg;
        // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The item count comes from imgIds, so menuIds needs at least as many entries, or getView
     * throws ArrayIndexOutOfBoundsException for the extra positions.
     */
    class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgIds.length;
        }

        @Override
        public Object getItem(int position) {
            // The position itself stands in for the item, and getItemId returns it too, so the
            // listener's position and id arguments are equal.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated, with its two child views cached in a holder tag, only when
            // convertView is null. Recycled cells reuse the holder and just get the new image and
            // text.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.gridview_share_item, null);
                holder = new ViewHolder();
                holder.shereImg = (ImageView) convertView.findViewById(R.id.share_iv);
                holder.shereTv = (TextView) convertView.findViewById(R.id.share_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.shereImg.setImageResource(imgIds[position]);
            holder.shereTv.setText(menuIds[position]);
            return convertView;
        }
    }

    /**
     * Caches one grid cell's icon and label views, so findViewById runs once per inflated cell.
     */
    static class ViewHolder {

        ImageView shereImg;
        TextView  shereTv;
    }
}
