/*
 * Shared envelope for avatar responses, where isSuccess is judged only by code equal to 200.
 */
package com.quarero.me.model.response.avatar;

public class AvatarBaseRes {

    public long timestamp;
    public int code;
    public String message;

    public boolean isSuccess(){
        return code == 200;
    }

    @Override
    public String toString() {
        return "code:" + code + "    message:" + message;
    }
}
