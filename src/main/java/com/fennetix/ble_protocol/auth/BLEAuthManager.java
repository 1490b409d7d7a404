/*
 * Runs the phone side of the challenge-response login for each device address. onAuthData answers
 * a CHALLENGE with an HMAC-SHA256 of the random under the auth token, sent as RESPONSE through the
 * callback. On RESULT it records SUCCESS or FAIL, cancels that address's timer and reports the
 * outcome to the listener. All methods share authStates and timers, both keyed by address; reset
 * cancels every timer and empties both maps.
 */
package com.fennetix.ble_protocol.auth;

import com.fennetix.AuthFailureListener;
import com.fennetix.AuthStateListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authentication state per device address; the callback sends the auth frames and hears the
 * outcome.
 */
public class BLEAuthManager {
    public enum AuthState {
        NOT_AUTH,
        SUCCESS,
        FAIL
    }

    public interface Callback {
    }

    public final Callback callback;
    /**
     * This is the same object as callback; it is cast to AuthFailureListener for sending and to
     * AuthStateListener for outcomes, so it must implement both.
     */
    public final Callback listener;
    public Map<String, AuthState> authStates = new HashMap<>();
    public Map<String, Timer> timers = new HashMap<>();

    public BLEAuthManager(Callback callback) {
        this.callback = callback;
        this.listener = callback;
    }

    /**
     * Handles a CONTROL payload from the car: answers a CHALLENGE, settles on RESULT.
     */
    public void onAuthData(byte[] payload, String address, String authToken) {
        // Only an address mapped to NOT_AUTH is handled; an unmapped address (get yields null), an
        // already settled one or an empty payload is ignored.
        if (payload.length == 0 || authStates.get(address) != AuthState.NOT_AUTH) {
            return;
        }
        int command = payload[0];
        // For example, payload [1, r0..rn] gives command 1 (CHALLENGE) and body r0..rn.
        byte[] body = Arrays.copyOfRange(payload, 1, payload.length);
        if (command == BLEAuthCommand.CHALLENGE.ordinal()) {
            byte[] answer = sign(authToken, body);
            // The HMAC is 32 bytes, so the response is 33 bytes, led by 2, the RESPONSE ordinal.
            byte[] response = new byte[answer.length + 1];
            response[0] = (byte) BLEAuthCommand.RESPONSE.ordinal();
            System.arraycopy(answer, 0, response, 1, answer.length);
            ((AuthFailureListener) callback).sendAuthData(response, address);
        } else if (command == BLEAuthCommand.RESULT.ordinal()) {
            // Only a first body byte of 0 means success; a RESULT with an empty body counts as
            // FAIL.
            boolean success = body.length > 0 && body[0] == 0;
            // The state is stored first, so any later payload for this address is dropped by the
            // check above.
            authStates.put(address, success ? AuthState.SUCCESS : AuthState.FAIL);
            cancelAuth(address);
            if (success) {
                ((AuthStateListener) listener).onAuthSuccess(address);
            } else {
                ((AuthStateListener) listener).onAuthFailed(address);
            }
        }
    }

    public static byte[] sign(String authToken, byte[] challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authToken.getBytes(), "HmacSHA256"));
            return mac.doFinal(challenge);
        } catch (Exception e) {
            // Any JCA failure surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public void cancelAuth(String address) {
        Timer timer = timers.remove(address);
        if (timer != null) {
            timer.cancel();
        }
    }

    public void reset() {
        for (Timer timer : timers.values()) {
            timer.cancel();
        }
        timers = new HashMap<>();
        authStates = new HashMap<>();
    }
}
