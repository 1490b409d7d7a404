package com.bririrex.app.sdk.bz.phone;

/**
 * A connection listener that only needs the start and the result of the connection.
 */
public abstract class AbsNetworkConnectListener extends NetworkConnectListener {

    @Override
    public boolean onConnecting() {
        // Returning true keeps NetworkMgr's connect loops waiting until their timeout.
        return true;
    }

    @Override
    public void onException(int uCode) {
        setUCode(uCode);
    }
}
