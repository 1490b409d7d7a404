/*
 * Extends a pager tab strip so that icon tabs can show a title under the image, and so that tabs
 * are restyled each time a page is selected. addIconTab builds either a bare ImageView or a
 * vertical LinearLayout with the image at child IMG_POS and a TextView at TEXT_POS.
 * onPagePostSelected relies on that child order to reach the image and text again, casting by
 * index. Selection colors are read from resources once, on the first selection, and cached in
 * fields. On the car build, tabs also get a divider or a blue background, and fixed gray or light
 * text colors.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.jac_sh_xny_app.R;
import com.bririrex.app.sdk.GlobalConfig;
import com.bririrex.app.ui.util.DisplayUtils;

public class HomePagerSlidingTabStrip extends PagerSlidingTabStrip{
    /**
     * Child indexes inside a wrapped tab; the addView calls in addIconTab and the casts in
     * onPagePostSelected must agree on these.
     */
    private static final int IMG_POS = 0;
    private static final int TEXT_POS = 1;
    /**
     * Null until the first selection; it then holds four colors indexed by the selected tab
     * position.
     */
    private int[] textSelectColors;
    private int textUnSelectColor;

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public HomePagerSlidingTabStrip(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public HomePagerSlidingTabStrip(Context context){
        super(context);
    }

    @Override
    protected void addIconTab(int position, Drawable resId){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(resId);
        imageView.setAdjustViewBounds(true);
        View view = imageView;
        // A tab is wrapped with a title only when titles are enabled and isCenterPosion is false
        // for it; otherwise the bare ImageView is added, and selection then only swaps its
        // drawable.
        if(isIconShowText && !isCenterPosion(position)) {
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // The image is a square of imgSize on each side, stacked above the title.
            layout.addView(imageView, IMG_POS, new FrameLayout.LayoutParams(imgSize, imgSize));

            TextView text = new TextView(getContext());

            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            text.setGravity(Gravity.CENTER);
            // Every wrapped tab starts in the unselected color; onPagePostSelected recolors it
            // when the page changes.
            text.setTextColor(getContext().getResources().getColor(R.color.widget_home_pager_tab_text_unselect_color));
            // The adapter must return a non-null title for every wrapped position, since toString
            // is called on it directly.
            text.setText(pager.getAdapter().getPageTitle(position).toString());
            FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 5dp gap between icon and title on the car build and no gap otherwise.
            textLp.topMargin = DisplayUtils.dip2px(getContext(),GlobalConfig.isCarVersion()? 5 : 0);
            layout.addView(text, TEXT_POS, textLp);
            view = layout;
        }

        addTab(position, view);
    }

    @Override
    protected void onPagePostSelected(int index) {
        // Resources are only read here, once; later selections reuse the cached colors.
        if(textSelectColors == null) {
            Resources resources = getContext().getResources();
            textSelectColors = new int[]{
                    resources.getColor(R.color.widget_home_pager_tab_text_select_color_0),
                    resources.getColor(R.color.widget_home_pager_tab_text_select_color_1),
                    resources.getColor(R.color.widget_home_pager_tab_text_select_color_2),
                    resources.getColor(R.color.widget_home_pager_tab_text_select_color_3)};
            textUnSelectColor = resources.getColor(R.color.widget_home_pager_tab_text_unselect_color);
        }
        // Only adapters that supply icons are restyled; with any other adapter this method leaves
        // the tabs unchanged.
        if (pager.getAdapter() instanceof IconTabProvider) {
            // First every tab except the selected one is reset to its normal icon and unselected
            // styling, then the selected tab is styled after the loop, so the reset never
            // overwrites it.
            for (int i = 0; i < tabCount; i++) {
                if(i == index) {
                    continue;
                }
                View iconView = tabsContainer.getChildAt(i);
                if(iconView instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) iconView;
                    ((ImageView)layout.getChildAt(IMG_POS)).setImageDrawable(((IconTabProvider) pager.getAdapter()).getPageIconRes(i));
                    ((ImageView)layout.getChildAt(IMG_POS)).setAdjustViewBounds(true);
                    // Car build: unselected tabs get the divider background and gray text instead
                    // of the cached unselected color.
                    if(GlobalConfig.isCarVersion()){
                        iconView.setBackgroundResource(R.drawable.car_divide);
                        ((TextView)layout.getChildAt(TEXT_POS)).setTextColor(getResources().getColor(R.color.gray_8d959d));
                    }else {
                        ((TextView) layout.getChildAt(TEXT_POS)).setTextColor(textUnSelectColor);
                    }
                } else {
                    ImageView imageView = (ImageView)iconView;
                    imageView.setImageDrawable(((IconTabProvider) pager.getAdapter()).getPageIconRes(i));
                    imageView.setAdjustViewBounds(true);
                }
            }
            // The selected tab gets its selected icon from getPageSelectedIconRes.
            View iconView = tabsContainer.getChildAt(index);
            if(iconView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) iconView;
                ((ImageView)layout.getChildAt(IMG_POS)).setImageDrawable(((IconTabProvider) pager.getAdapter()).getPageSelectedIconRes(index));
                ((ImageView)layout.getChildAt(IMG_POS)).setAdjustViewBounds(true);
                if(GlobalConfig.isCarVersion()){
                    // The blue background replaces any divider this tab had from an earlier pass
                    // as an unselected tab.
                    iconView.setBackgroundColor(getResources().getColor(R.color.blue_2271f2));
                    ((TextView)layout.getChildAt(TEXT_POS)).setTextColor(getResources().getColor(R.color.white_efecf2));
                }else {
                    // Falls back to the first color when the index is past the array: with four
                    // colors, index 2 uses select_color_2, while index 5 uses select_color_0.
                    int ind = textSelectColors.length <= index ? 0 : index;
                    ((TextView) layout.getChildAt(TEXT_POS)).setTextColor(textSelectColors[ind]);
                }
            } else {
                ImageView imageView = (ImageView)iconView;
                imageView.setImageDrawable(((IconTabProvider) pager.getAdapter()).getPageSelectedIconRes(index));
                imageView.setAdjustViewBounds(true);
            }

        }
    }
}
