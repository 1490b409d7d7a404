package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.usermgr.service.AbsSrvDao;

/**
 * 位置相关的服务器访问
 */
public class LocNao extends AbsSrvDao {
}
