/*
 * A Binder callback stub that forwards the results of two requests, the DK id list and the DK
 * list, to static hooks on DkListUpdater. Success passes the received ids on. Either failure logs
 * its message with the updater's index and then goes through the same onDkFailed path, so one
 * failure handling serves both requests.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.List;

/**
 * 监听DkListUpdater更新Dk列表的结果，处理成功失败请求下一个
 */
public class DkListCallbackAdapter extends DkListCallback.Stub {

    public final DkListUpdater owner;

    public DkListCallbackAdapter(DkListUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onDkListUpdated(List<String> dkIds) {
        DkListUpdater.onDkListReceived(owner, dkIds);
    }

    @Override
    public void onDkListError(KPPException exception) {
        AppLogger.logError(DkListUpdater.TAG, "onGetDkListFailure " + DkListUpdater.getIndex(owner) + " fail: " + exception.getMessage());
        DkListUpdater.onDkFailed(owner);
    }

    /**
     * Dk ids delivered here are checked against the DKD certificate before the key list is asked for.
     */
    @Override
    public void onDkIdsUpdated(List<String> dkIds) {
        DkListUpdater.onDkIdsReceived(owner, dkIds);
    }

    @Override
    public void onDkIdsError(KPPException exception) {
        AppLogger.logError(DkListUpdater.TAG, "onGetDkIdListFailure " + DkListUpdater.getIndex(owner) + " fail: " + exception.getMessage());
        DkListUpdater.onDkFailed(owner);
    }

}
