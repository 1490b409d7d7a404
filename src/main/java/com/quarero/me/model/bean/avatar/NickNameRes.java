/*
 * Response wrapper whose result carries one NickName.
 */
package com.quarero.me.model.bean.avatar;

import com.quarero.me.http.HttpBaseRes;

public class NickNameRes extends HttpBaseRes {
    public NickName result;
}
