/*
 * Gson-mapped response carrying the list of default avatar entries.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.http.HttpBaseRes;

import java.util.List;

/**
 * 获取所有默认
 */
public class AllAvatarDefaultRes extends HttpBaseRes {

    public List<AvatarDefaultItem> result;
}
