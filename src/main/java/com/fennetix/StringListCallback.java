/*
 * Parses a response body holding a JSON array into a list of strings for a ListCallback. Network
 * failures pass through unchanged.
 */
package com.fennetix;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.kppsdkv2.digitalkey.network.NetworkRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StringListCallback implements NetworkRequest.ResponseCallback {
    public final ListCallback callback;

    public StringListCallback(ListCallback listCallback) {
        this.callback = listCallback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONArray array = new JSONArray(response);
            ArrayList<String> result = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
            this.callback.onSuccess(result);
        } catch (JSONException e) {
            // A body that is not a JSON array becomes a KPPException with code 255 and the
            // parser's message. The callback never receives a partial list.
            this.callback.onFailure(new KPPException(255, e.getMessage(), e));
        }
    }

    @Override
    public void onFailure(KPPException exception) {
        this.callback.onFailure(exception);
    }
}
