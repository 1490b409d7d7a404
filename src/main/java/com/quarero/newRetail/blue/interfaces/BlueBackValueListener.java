/*
 * Generic callback that delivers a typed result on success, or a KPPException on failure.
 */
package com.quarero.newRetail.blue.interfaces;

import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;

public interface BlueBackValueListener<T> {
	public void onSuccess(T backValue);
	public void onFailure(KPPException exception);
}
