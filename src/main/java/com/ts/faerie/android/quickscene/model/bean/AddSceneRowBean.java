/*
 * Holds the labels and images for one row in an add-scene list. All five fields are public, so
 * code may set them directly as well as through the three accessors, and nothing keeps them
 * consistent.
 */
package com.ts.faerie.android.quickscene.model.bean;

import android.graphics.drawable.Drawable;

public class AddSceneRowBean {
    public String mTitle;
    public String mSubTitle;
    public String mDesc;
    public Drawable mDescDrawable;
    public Drawable mSubDrawable;

    public AddSceneRowBean() {
        // Do nothing.
    }

    /**
     * Fills every field except the sub image, which stays null until setSubDrawable is called.
     */
    public AddSceneRowBean(String title, String subTitle, String desc, Drawable drawable) {
        mTitle = title;
        mSubTitle = subTitle;
        mDesc = desc;
        mDescDrawable = drawable;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public Drawable getSubDrawable() {
        return mSubDrawable;
    }

    public void setSubDrawable(Drawable subDrawable) {
        mSubDrawable = subDrawable;
    }
}
