package com.bririrex.app.sdk.utils.decoder;

/**
 * What a decoder tells its player
 */
public interface IDecoderListener {

    void formatChanged(VMediaVideoFormater formater);

    void onDecodeFristFrame(CacheBitmap bitmap);

    void decodeEnd(int reason);
}
