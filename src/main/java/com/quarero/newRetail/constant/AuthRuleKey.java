package com.quarero.newRetail.constant;

/**
 * 权限认证规则的key
 */
public interface AuthRuleKey {
    //登录KEY
    public static final String KEY_LOGIN = "LOGIN";
    //注册KEY
    public static final String KEY_REGISTER = "REGISTER";
    //设备KEY
    public static final String KEY_DEVICE = "DEVICE";
    //重置密码KEY
    public static final String KEY_RESET = "RESET";
}
