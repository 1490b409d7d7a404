/*
 * Response wrapper that redefines success as a zero code and adds a message field.
 */
package com.quarero.me.model.request.avatar;

import com.quarero.me.http.HttpBaseRes;

public class UpdateUseImageRes extends HttpBaseRes {
    /**
     * Reports success only when the inherited code equals 0; any other code counts as failure.
     */
    @Override
    public boolean isSuccess() {
        return this.code == 0;
    }

    public String msg;

}
