/*
 * RxJava map step that returns a successful VehicleBaseResponse unchanged and throws an
 * ApiException for any other response. The stream's error path then handles failures, not onNext.
 */
package com.quarero.newRetail.network.func;

import android.text.TextUtils;

import com.quarero.app.common.network.exception.ApiException;
import com.quarero.newRetail.model.VehicleBaseResponse;

import io.reactivex.functions.Function;

/**
 * 功能描述: Http结果预处理类
 */
public class ResponseFunc<T extends VehicleBaseResponse> implements Function<T, T> {

    @Override
    public T apply(T httpResponse) throws Exception {
        if (httpResponse.isReturnSuccess()) {
            return httpResponse;
        }
        // returnErrMsg is used first, and msg only when returnErrMsg is empty. The code follows
        // the same rule: returnErrCode first, else the numeric code turned into text.
        String failDesc = TextUtils.isEmpty(httpResponse.getReturnErrMsg()) ? httpResponse.getMsg():httpResponse.getReturnErrMsg();
        if (!TextUtils.isEmpty(failDesc)) {
            String failCode = TextUtils.isEmpty(httpResponse.getReturnErrCode()) ? "" + httpResponse.getCode():httpResponse.getReturnErrCode();
            throw new ApiException(failCode, failDesc);
        } else {
            // When neither message field has text, a fixed code of -1 and a generic retry message
            // are used.
            throw new ApiException("-1", "请求失败，请稍后再试！");
        }
    }

}
