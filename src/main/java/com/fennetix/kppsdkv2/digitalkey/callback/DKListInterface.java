package com.fennetix.kppsdkv2.digitalkey.callback;

import java.util.List;

/**
 * Asked by the SDK for the user's key ids and keys.
 */
public interface DKListInterface {
    void downLoadDKIdList(String certNum, DKListCallback callback);

    /**
     * Answered with onGetDkListSuccess or onGetDkListFailure on the given callback.
     */
    void downLoadDKList(String certNum, List<String> dkIds, DKListCallback callback);
}
