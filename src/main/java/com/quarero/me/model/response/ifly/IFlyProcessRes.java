/*
 * IFly response reporting training progress as the string number.
 */
package com.quarero.me.model.response.ifly;

/**
 * 进度查询
 */
public class IFlyProcessRes extends IFlyEmptyBaseRes {

    public String number;//训练的进度
}
