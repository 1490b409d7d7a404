package com.ts.faerie.android.quickscene.base;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * View model of the screens and dialogs that make no server call of their own.
 */
public class NormalViewModel extends BaseViewModel<BaseModel> {
    /**
     * AndroidViewModelFactory needs this single-Application constructor.
     */
    public NormalViewModel(@NonNull Application application) {
        super(application);
    }
}
