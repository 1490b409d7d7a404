/*
 * Builds and shows a horizontal popup menu of icon-over-label items through
 * PopupView.showActionWindow. showMenuPop stores the label ids, icon ids and listener, then
 * getImgView creates one vertical item per icon with a thin divider between neighbours. Each
 * item's tag holds its index, and one shared click listener forwards that index to the caller's
 * AdapterView.OnItemClickListener.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.ui.util.DisplayUtils;

public class PopMenuView extends PopupView {

    private int[]                 menuIds;
    private int[]                 imgIds;
    private AdapterView.OnItemClickListener itemListener;

    /**
     * 显示弹出菜单
     */
    public void showMenuPop(Context mContext, View anchor, int[] menuIds, int[] imgIds,
                            AdapterView.OnItemClickListener itemListener, int animationStyle) {
        // The fields must be set before getImgView, which reads them to build the items.
        this.menuIds = menuIds;
        this.imgIds = imgIds;
        this.itemListener = itemListener;
        View contentView = getImgView(mContext);
        showActionWindow(mContext, anchor, contentView, animationStyle);
    }

    /**
     * 生成菜单视图：每项为图标加文字，项之间以分隔线隔开
     */
    private View getImgView(Context mContext) {
        // The size is already in pixels, so setTextSize below uses COMPLEX_UNIT_PX to avoid
        // scaling it again.
        int fontSize =  mContext.getResources().getDimensionPixelSize(R.dimen.font_size_12);

        LinearLayout mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainLp);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setBackgroundResource(R.drawable.pop_menu);

        LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutP.gravity = Gravity.CENTER;
        // Weight 1 on every item shares any spare width evenly between them.
        layoutP.weight = 1;
        LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img),
                mContext.getResources().getDimensionPixelOffset(R.dimen.pop_menu_img));
        imgP.gravity = Gravity.CENTER;
        // Dividers are 1 pixel wide and 20 dp tall.
        LinearLayout.LayoutParams lineP = new LinearLayout.LayoutParams(1,
                DisplayUtils.dip2px(mContext, 20));
        lineP.gravity = Gravity.CENTER_VERTICAL;
        lineP.setMargins(5,5,5,5);
        LinearLayout.LayoutParams textP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textP.gravity = Gravity.CENTER;

        int padding = DisplayUtils.dip2px(mContext, 10);
        // The item count follows imgIds, so menuIds needs at least as many entries.
        for (int i = 0; i < imgIds.length; i++) {
            LinearLayout subLayout = new LinearLayout(mContext);
            subLayout.setBackgroundResource(R.drawable.setting_sel_item_bg_null);
            subLayout.setOrientation(LinearLayout.VERTICAL);
            subLayout.setPadding(padding, padding/4, padding, padding/4);
            subLayout.setLayoutParams(layoutP);
            ImageView img = new ImageView(mContext);
            img.setImageResource(imgIds[i]);
            subLayout.addView(img, imgP);
            TextView text = new TextView(mContext);
            text.setText(menuIds[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            text.setTextColor(mContext.getResources().getColor(R.color.comm_text_color_black));
            subLayout.addView(text, textP);
            mainLayout.addView(subLayout);
            // Dividers go only between items: three items get two dividers.
            if (i != imgIds.length - 1) {
                ImageView line = new ImageView(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.comm_view_divider_color));
                mainLayout.addView(line, lineP);
            }
            // The index stored here becomes the position passed to the listener.
            subLayout.setTag(i);
            subLayout.setOnClickListener(onClickListener);

        }

        return mainLayout;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The parent passed is null, and the id is the item's view id, which getImgView never
            // sets.
            itemListener.onItemClick(null, v, (Integer) v.getTag(), v.getId());
        }
    };

}
