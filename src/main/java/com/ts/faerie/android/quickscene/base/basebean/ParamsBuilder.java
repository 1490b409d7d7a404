package com.ts.faerie.android.quickscene.base.basebean;

/**
 * Options of one request: whether the caller shows a loading state while it runs.
 */
public class ParamsBuilder {
    /**
     * False by default: without isShowDialog(true) no LOADING value is set.
     */
    private boolean mIsShowDialog;

    public static ParamsBuilder build() {
        return new ParamsBuilder();
    }

    public ParamsBuilder isShowDialog(boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
        return this;
    }

    public boolean isShowDialog() {
        return mIsShowDialog;
    }
}
