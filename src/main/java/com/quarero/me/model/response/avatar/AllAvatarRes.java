/*
 * Gson-mapped response whose result holds every avatar model entry.
 */
package com.quarero.me.model.response.avatar;

import com.quarero.me.http.HttpBaseRes;

import java.util.List;

/**
 * 获取所有的建模
 */
public class AllAvatarRes extends HttpBaseRes {

    public List<AvatarItem> result;
}
