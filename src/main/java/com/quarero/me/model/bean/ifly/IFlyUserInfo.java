/*
 * Pairs a third-party user id with a mail address.
 */
package com.quarero.me.model.bean.ifly;

public class IFlyUserInfo {

    public String third_user_id;
    public String mail;
}
