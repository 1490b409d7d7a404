/*
 * Relays each digital-key list callback from the SDK as an Android Message to the shared
 * CallbackHolder.handler, with what codes 33 to 36 telling the four outcomes apart.
 */
package com.fennetix;

import android.os.Message;

import com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

import java.util.ArrayList;

public class DkListForwarder extends DKListCallback {
    @Override // com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback
    public void onGetDkIdListSuccess(ArrayList<String> dkIds) {
        Message msg = Message.obtain();
        msg.what = 33;
        // Only this outcome uses the Bundle, under key dkIds, created by getData if absent; the
        // other three carry their payload in obj.
        msg.getData().putStringArrayList("dkIds", dkIds);
        CallbackHolder.handler.sendMessage(msg);
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback
    public void onGetDkIdListFailure(KPPException kppServiceCallException) {
        Message msg = Message.obtain();
        msg.what = 34;
        // Failures pass the exception object itself in obj.
        msg.obj = kppServiceCallException;
        CallbackHolder.handler.sendMessage(msg);
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback
    public void onGetDkListSuccess(ArrayList<String> digitalKeys) {
        Message msg = Message.obtain();
        msg.what = 35;
        // Receivers must read this list from obj, unlike code 33.
        msg.obj = digitalKeys;
        CallbackHolder.handler.sendMessage(msg);
    }

    @Override // com.fennetix.kppsdkv2.digitalkey.callback.DKListCallback
    public void onGetDkListFailure(KPPException kppServiceCallException) {
        Message msg = Message.obtain();
        msg.what = 36;
        msg.obj = kppServiceCallException;
        CallbackHolder.handler.sendMessage(msg);
    }
}
