/*
 * Exposes a single repository call that creates a share code. The request body and ParamsBuilder
 * go straight to the repository from BaseViewModel, and the result comes back as LiveData of a
 * Resource.
 */
package com.ts.faerie.android.quickscene.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.ts.faerie.android.quickscene.base.BaseViewModel;
import com.ts.faerie.android.quickscene.base.RepositoryImpl;
import com.ts.faerie.android.quickscene.base.basebean.ParamsBuilder;
import com.ts.faerie.android.quickscene.base.basebean.Resource;
import com.ts.faerie.android.quickscene.model.bean.ShareCodeInfo;

import okhttp3.RequestBody;

public class QuickSceneManageViewModel extends BaseViewModel<RepositoryImpl> {
    public QuickSceneManageViewModel(Application application) {
        super(application);
    }
    public LiveData<Resource<ShareCodeInfo>> createShareCode(RequestBody requestBody, ParamsBuilder builder) {
        return getRepository().createShareCode(requestBody, builder);
    }
}
