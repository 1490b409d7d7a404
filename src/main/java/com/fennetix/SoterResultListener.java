package com.fennetix;

/**
 * Callback that receives the result of one operation. TResult is limited to BaseResult subtypes.
 */
public interface SoterResultListener<TResult extends BaseResult> {

    /**
     * Result for one operation.
     */
    void onResult(TResult result);
}
