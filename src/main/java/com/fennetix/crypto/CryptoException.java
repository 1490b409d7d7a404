/*
 * Unchecked exception that carries an ErrorCode built from a native status code, as CryptoCore and
 * CryptoKeyManager throw it on nonzero results.
 */
package com.fennetix.crypto;

import com.fennetix.ErrorCode;

public class CryptoException extends RuntimeException {
    public static final long serialVersionUID = 1L;
    public final ErrorCode errorCode;

    /**
     * The no-argument form records code 0.
     */
    public CryptoException() {
        this.errorCode = new ErrorCode(0);
    }

    public CryptoException(int error) {
        this.errorCode = new ErrorCode(error);
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * The message embeds the code's toString, for example "Crypto exception(code=...)".
     */
    @Override
    public String getMessage(){
        return String.format("Crypto exception(code=%s)", errorCode.toString());
    }
}
