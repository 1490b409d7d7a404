/*
 * Single-method callback through which an asynchronous operation hands back its result of type T.
 */
package com.fennetix.uauth.authenticator;

public interface IAuthenticatorCallback<T> {

    void onResult(T result);

}
