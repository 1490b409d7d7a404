/*
 * Contract for a credential service: setup, binding and checking user credentials per
 * authenticator type and scene, password and user-reference changes, and binding removal.
 * Asynchronous operations report through ResultCallback or BooleanCallback, while the binding
 * query and removal return a boolean directly.
 */
package com.fennetix.uauth;

public interface AuthApi {

/**
 * 初始化认证服务
 */
void initialize(String authKey, int[] paras, BooleanCallback cb);

    /**
     * 绑定用户密码
     */
    void bindUserCredential(String userRef, String password, int scene, UAuthApi.AuthenticatorType type, ResultCallback cb);


    /**
     * 认证用户
     */
    void authenticate(String userRef, int scene, UAuthApi.AuthenticatorType type, ResultCallback cb);

    /**
     * 更改密码
     */
    void changePassword(int scene, ResultCallback cb);

    /**
     * 更改用户标识
     */
    void changeUserReference(String userRef, int[] paras, BooleanCallback cb);

    /**
     * 是否绑定用户凭据
     */
    boolean isUserCredentialBinded(UAuthApi.AuthenticatorType type, int scen);

    /**
     * 移除用户凭据
     */
    boolean removeUserCredentialBinding(UAuthApi.AuthenticatorType type, int scen);

}
