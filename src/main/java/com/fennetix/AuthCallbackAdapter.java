/*
 * Turns the result of a uauth bind into a promise outcome. A nonzero result rejects the promise
 * with a KPPException. Zero adds the scene to the stored "scenes" set, saves the auth type and
 * resolves the promise with the event string.
 */
package com.fennetix;

import android.content.SharedPreferences;

import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.promise.Promise;
import com.fennetix.uauth.ResultCallback;

import java.util.HashSet;
import java.util.Set;

public class AuthCallbackAdapter implements ResultCallback {
    public final AuthContext context;
    public final String scene;
    public final AuthType authType;
    public final Promise promise;

    public AuthCallbackAdapter(AuthContext context, String scene, AuthType authType, Promise promise) {
        this.context = context;
        this.scene = scene;
        this.authType = authType;
        this.promise = promise;
    }

    @Override
    public void onResult(int result, String event, String errorMessage) {
        // Nonzero results are mapped as follows: 103 becomes 2002006 "busy", 108 becomes 2002007,
        // any of 24, 12 or -65525 becomes 2002002 "user canceled", and every other value becomes
        // 2004001 carrying the raw code and message.
        if (result != 0) {
            AppLogger.logError("KPP-AuthManager", "uauth bind failed: " + errorMessage);
            if (result == 103) {
                this.promise.reject(new KPPException(2002006, "authenticate is busy"));
                return;
            } else if (result == 108) {
                this.promise.reject(new KPPException(2002007, "different new passwords"));
                return;
            } else if (result == 24 || result == 12 || result == -65525) {
                this.promise.reject(new KPPException(2002002, "user canceled"));
                return;
            } else {
                this.promise.reject(new KPPException(2004001, "Uauth bind fail error code: " + result + "error msg: " + errorMessage));
                return;
            }
        }
        // The stored set is copied before adding because a set returned by
        // SharedPreferences.getStringSet must not be modified; adding a scene that is already
        // present leaves the set unchanged.
        Set<String> scenes = new HashSet<>(this.context.authStore.prefs.getStringSet("scenes", new HashSet<String>()));
        scenes.add(this.scene);
        SharedPreferences.Editor editor = this.context.authStore.prefs.edit();
        editor.putStringSet("scenes", scenes);
        // commit writes synchronously, so the scene is stored before the promise resolves.
        editor.commit();
        this.context.authStore.saveAuthType(this.authType);
        AppLogger.logDebug("KPP-AuthManager", "save auth type: " + this.scene);
        this.promise.resolve(event);
    }
}
