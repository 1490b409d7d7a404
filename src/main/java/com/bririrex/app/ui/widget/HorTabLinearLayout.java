/*
 * A LinearLayout subclass that adds the three standard view constructors, each passing straight
 * through to LinearLayout, plus an updateTabs method that accepts an array of titles.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorTabLinearLayout extends LinearLayout{
   public HorTabLinearLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public HorTabLinearLayout(Context context){
        super(context);
    }

    public HorTabLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void updateTabs(String[] titleArray){}
}
