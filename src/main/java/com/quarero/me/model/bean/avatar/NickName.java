/*
 * Wraps a single nickname string, set once through the constructor.
 */
package com.quarero.me.model.bean.avatar;

public class NickName {

    public String nickName;

    public NickName(String nickName) {
        this.nickName = nickName;
    }
}
