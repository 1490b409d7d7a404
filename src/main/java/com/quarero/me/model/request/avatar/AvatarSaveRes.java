/*
 * Response wrapper whose result carries the saved AvatarItem.
 */
package com.quarero.me.model.request.avatar;

import com.quarero.me.http.HttpBaseRes;
import com.quarero.me.model.response.avatar.AvatarItem;

/**
 * <pre>
 *         描述：形象保存返回结果
 * </pre>
 */
public class AvatarSaveRes extends HttpBaseRes {

    public AvatarItem result;
}
