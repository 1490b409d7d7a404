/*
 * Wraps DkfBase calls for a session-key handshake. It derives a DK id from a DK string and a
 * stored DKD, packs the begin request, and parses the response.
 */
package com.fennetix;

import com.fennetix.dkfjava.api.DkfBase;
import com.fennetix.dkfjava.utils.EnumClass;
import com.fennetix.dkfjava.utils.KppException;
import com.fennetix.kppsdkv2.digitalkey.AuthType;
import com.fennetix.kppsdkv2.digitalkey.exception.KPPException;
import com.fennetix.uauth.UAuthApi;

public class DkAuthHelper {
    public final AuthContext context;

    public DkAuthHelper(AuthContext context) {
        this.context = context;
    }

    public byte[] buildAuthRequest(String dk, UAuthApi.AuthenticatorType authenticator) throws KPPException, KppException {
        // The auth type string is the authenticator's enum name followed by ",2".
        AuthType kppAuthType = new AuthType(authenticator.name() + ",2");
        String storedDkd = this.context.authStore.findHashByAuthType(kppAuthType.getAuthTypeValue());
        // If no hash is stored for this auth type, or decoding yields null, KPPException 3004004
        // is thrown.
        byte[] dkdArray = storedDkd == null ? null : HexUtils.decode(storedDkd);
        if (dkdArray == null) {
            throw new KPPException(3004004, "DKD not found, need re-bind");
        }
        // The request uses ECDH on a 256-bit curve; the dk string is turned into bytes with the
        // platform default charset.
        return DkfBase.skGenBeginPack(EnumClass.DHAlgType.ALG_ECDH, EnumClass.EcCurve.N_256, DkfBase.dkIdGet(0, dk.getBytes(), dkdArray));
    }

    public byte[] parseSkGenResponse(String dk, byte[] skGenResponse) throws KppException {
        return DkfBase.skGenBeginParse(0, dk.getBytes(), skGenResponse);
    }

    public byte[] getDkId(String dk, byte[] dkd) throws KppException {
        return DkfBase.dkIdGet(0, dk.getBytes(), dkd);
    }
}
