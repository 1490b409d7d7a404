/*
 * Response listing the ornaments owned by the current user, grouped by parent type.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.model.bean.avatar.OrnamentParent;

import java.util.List;

/**
 * 获取当前用户所有饰品返回的数据
 */
public class CurrentUserAllOrnamentRes extends AvatarBaseRes {

    public List<OrnamentParent> result;
}
