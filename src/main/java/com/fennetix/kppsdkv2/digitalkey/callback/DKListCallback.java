package com.fennetix.kppsdkv2.digitalkey.callback;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;

/**
 * Answers the SDK's request for the user's key ids and keys.
 */
public abstract class DKListCallback {
    /**
     * The id-list pair answers downLoadDKIdList; the key-list pair answers downLoadDKList.
     */
    public abstract void onGetDkIdListSuccess(ArrayList<String> dkIds);

    public abstract void onGetDkIdListFailure(KPPException e);

    public abstract void onGetDkListSuccess(ArrayList<String> dkList);

    public abstract void onGetDkListFailure(KPPException e);
}
