/*
 * Builds a java.security ECParameterSpec for each of five named curves by looking it up in Bouncy
 * Castle's X9 table.
 */
package com.fennetix;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;

import java.security.spec.ECParameterSpec;

/**
 * The NIST prime curves by key size.
 */
public class EcCurves {
    public static final ECParameterSpec P192 = curve("P-192");
    public static final ECParameterSpec P224 = curve("P-224");
    public static final ECParameterSpec P256 = curve("P-256");
    public static final ECParameterSpec P384 = curve("P-384");
    public static final ECParameterSpec P521 = curve("P-521");

    /**
     * Runs once for each constant when the class loads; EC5Util converts the X9 parameters into
     * the JCA spec type.
     */
    private static ECParameterSpec curve(String name) {
        return EC5Util.convertToSpec(ECNamedCurveTable.getByName(name));
    }
}
