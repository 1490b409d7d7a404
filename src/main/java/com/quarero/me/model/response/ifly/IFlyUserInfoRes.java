/*
 * IFly response listing IFlyUserInfo records under user.
 */
package com.quarero.me.model.response.ifly;

import com.quarero.me.model.bean.ifly.IFlyUserInfo;

import java.util.List;

public class IFlyUserInfoRes extends IFlyEmptyBaseRes {

    public List<IFlyUserInfo> user;
}
