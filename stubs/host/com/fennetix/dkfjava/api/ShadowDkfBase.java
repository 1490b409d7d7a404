/*
 * Unlike the native library, whose state ends with the process, these static fields outlive each
 * test: reset() carries no @Resetter, so a test must call it itself to start clean.
 */
package com.fennetix.dkfjava.api;

import com.fennetix.HexUtils;
import com.fennetix.dkfjava.utils.EnumClass;
import com.fennetix.dkfjava.utils.KppException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for libdkf_java.so, the native digital-key library behind DkfBase, which is not in the
 * tree. It keeps the phone's key material and makes the packets, checks and session keys from its
 * inputs: the secure session is an ECDH P-256 agreement (SK begin), confirmed by MACs under the
 * derived session key (SK end; for an NFC reader, where no SK begin came first, the SK end pack
 * carries the signed data alone); vehicle operations, heart beats and car requests travel AES-GCM
 * sealed under that key. The car stand-in answers with the static helpers of this class.
 * Failures throw KppException with the native codes the SDK's error maps read.
 */
@Implements(value = DkfBase.class, isInAndroidSdk = false)
public class ShadowDkfBase {
    public static final int ERR_CHECK = 0x8C000002;
    public static final int ERR_PARAM = 0x8C000005;
    public static final int ERR_SESSION_ID = 0x8C000018;
    public static final int ERR_NO_SESSION = 0x8C00001A;
    /** heart beat asked for with no secure session: the SDK drops the session on this code */
    public static final int ERR_HEART_NO_SESSION = 515;

    public static final byte SK_BEGIN = 0x51, SK_BEGIN_RSP = 0x52, SK_END = 0x53, SK_END_RSP = 0x54;
    public static final byte SK_DESTROY = 0x5F, OP = 0x60, OP_RSP = 0x61, HEART = 0x62, HEART_RSP = 0x63;
    public static final byte CAR_REQUEST = 0x64, CONTINUE_OP = 0x65, CERTIFY = 0x70, CERTIFY_RSP = 0x71;

    static byte[] appKey;
    static byte[] kssKey;
    static byte[] dkdCert;
    static byte[] installedDk;
    static KeyPair ephemeral;
    static byte[] dkId;
    static byte[] challenge;
    static byte[] pendingKey;
    static byte[] sessionKey;
    static byte[] certifyMac;
    static int counter;

    /**
     * This replaces DkfBase's static initializer, so only inited is cleared and none of the real
     * class's static setup runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
        DkfBase.inited = false;
    }

    /** Forgets all key material, as a fresh process would. */
    public static void reset() {
        appKey = kssKey = dkdCert = installedDk = dkId = challenge = pendingKey = sessionKey = certifyMac = null;
        ephemeral = null;
        counter = 0;
        DkfBase.inited = false;
    }

    @Implementation
    protected static long init(byte[] key) {
        appKey = key.clone();
        return 1 + (Arrays.hashCode(key) & 0xFFFF);
    }

    @Implementation
    protected static void destroy() {
        sessionKey = pendingKey = null;
    }

    @Implementation
    protected static byte[] deviceIdGet() {
        byte[] hash = sha256("device".getBytes(), appKey == null ? new byte[0] : appKey);
        return HexUtils.toHex(Arrays.copyOf(hash, 8)).getBytes();
    }

    @Implementation
    protected static void kssInstall(byte[] key) throws KppException {
        kssKey = require(key).clone();
    }

    @Implementation
    protected static void dkdInstall(byte[] cert) throws KppException {
        dkdCert = require(cert).clone();
    }

    @Implementation
    protected static byte[] dkdCertGet(byte[] pubKeyHash) throws KppException {
        return require(dkdCert).clone();
    }

    @Implementation
    protected static void dkInstall(byte[] key) throws KppException {
        installedDk = require(key).clone();
    }

    @Implementation
    protected static byte[] dkIdCheck(byte[] id, byte[] rootHash) throws KppException {
        require(id);
        require(rootHash);
        return Arrays.copyOf(sha256(id, rootHash), 16);
    }

    @Implementation
    protected static byte[] dkIdGet(int lockType, byte[] hmacKey, byte[] msg) throws KppException {
        return Arrays.copyOf(hmac(require(hmacKey), require(msg)), 16);
    }

    @Implementation
    protected static void deviceDataRemove(byte[] chain) {
        dkdCert = null;
    }

    @Implementation
    protected static int bleAuthDataGen(int lockId, byte[] hmacKey) throws KppException {
        return ByteBuffer.wrap(hmac(require(hmacKey), "ble".getBytes())).getInt() & 0x7FFFFFFF;
    }

    @Implementation
    protected static byte[] skGenBeginPack(EnumClass.DHAlgType alg, EnumClass.EcCurve curve, byte[] id) throws KppException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            ephemeral = generator.generateKeyPair();
        } catch (Exception e) {
            throw new KppException(e.getMessage(), ERR_PARAM);
        }
        dkId = require(id).clone();
        return concat(new byte[]{SK_BEGIN, (byte) dkId.length}, dkId, ephemeral.getPublic().getEncoded());
    }

    /** Either byte argument may hold the car's answer; the SDK's callers pass it in both places. */
    @Implementation
    protected static byte[] skGenBeginParse(int lockId, byte[] first, byte[] second) throws KppException {
        byte[] answer = first != null && first.length > 0 && first[0] == SK_BEGIN_RSP ? first : second;
        if (ephemeral == null || answer == null || answer.length < 2 || answer[0] != SK_BEGIN_RSP) {
            throw new KppException("sk begin response invalid", ERR_CHECK);
        }
        byte[] carPub = Arrays.copyOfRange(answer, 1, answer.length);
        byte[] phonePub = ephemeral.getPublic().getEncoded();
        pendingKey = sessionKey(agree(ephemeral, carPub), dkId);
        challenge = sha256(phonePub, carPub, dkId);
        return challenge.clone();
    }

    @Implementation
    protected static byte[] skGenEndPack(byte[] keyType, byte[] data, byte[] rawMessage, byte[] signature) throws KppException {
        byte[] pack = concat(new byte[]{SK_END}, lengthPrefixed(require(data)), lengthPrefixed(require(signature)));
        if (pendingKey == null) {
            // NFC: no BLE session was begun; the reader checks the signed data itself
            return pack;
        }
        return concat(pack, Arrays.copyOf(hmac(pendingKey, concat("end".getBytes(), challenge)), 16));
    }

    @Implementation
    protected static void skGenEndParse(byte[] answer) throws KppException {
        byte[] expected = pendingKey == null ? null : concat(new byte[]{SK_END_RSP}, Arrays.copyOf(hmac(pendingKey, concat("ok".getBytes(), challenge)), 16));
        if (expected == null || !Arrays.equals(expected, answer)) {
            throw new KppException("sk end response invalid", ERR_CHECK);
        }
        sessionKey = pendingKey;
        pendingKey = null;
    }

    @Implementation
    protected static byte[] skDestroy() {
        sessionKey = pendingKey = null;
        return new byte[]{SK_DESTROY};
    }

    @Implementation
    protected static byte[] reqCertifyVehicle(int lockId, byte[] storedKey, byte[] vehicleId) throws KppException {
        byte[] random = sha256(require(vehicleId), String.valueOf(System.nanoTime()).getBytes());
        certifyMac = certifyAnswer(Arrays.copyOf(random, 16), vehicleId);
        return concat(new byte[]{CERTIFY}, Arrays.copyOf(random, 16), vehicleId);
    }

    @Implementation
    protected static void rspCertifyVehicle(byte[] answer) throws KppException {
        if (certifyMac == null || !Arrays.equals(concat(new byte[]{CERTIFY_RSP}, certifyMac), answer)) {
            throw new KppException("vehicle certify failed", ERR_CHECK);
        }
    }

    @Implementation
    protected static byte[] reqVehicleOp(byte[] apdu) throws KppException {
        return seal(OP, require(apdu));
    }

    @Implementation
    protected static byte[] reqContinueVehicleOp(byte[] token) throws KppException {
        return seal(CONTINUE_OP, require(token));
    }

    @Implementation
    protected static byte[] rspVehicleOp(byte[] pack) throws KppException {
        return open(OP_RSP, pack, sessionKey);
    }

    @Implementation
    protected static byte[] reqKeepHeart() throws KppException {
        if (sessionKey == null) {
            throw new KppException("no secure session", ERR_HEART_NO_SESSION);
        }
        return seal(HEART, "heart".getBytes());
    }

    @Implementation
    protected static long rspHeart(byte[] pack) throws KppException {
        return ByteBuffer.wrap(open(HEART_RSP, pack, sessionKey)).getLong();
    }

    @Implementation
    protected static byte[] parseVehicleRequest(byte[] pack) throws KppException {
        // the car's report comes with its 0x1E/0x1F header byte in front of the sealed request
        if (pack != null && pack.length > 0 && (pack[0] == 0x1E || pack[0] == 0x1F)) {
            pack = Arrays.copyOfRange(pack, 1, pack.length);
        }
        return open(CAR_REQUEST, pack, sessionKey);
    }

    @Implementation
    protected static byte[] icceEncrypt(int lockId, byte[] plain) throws KppException {
        return seal((byte) 0, plain);
    }

    @Implementation
    protected static byte[] icceDecrypt(int lockId, byte[] sealed) throws KppException {
        return open((byte) 0, sealed, sessionKey);
    }

    @Implementation
    protected static byte[] processIcceApdu(int lockId, int maxRespSize, byte[] apduCmd, byte[] pubKeyHash) {
        // Every command gets the fixed status 9000 and no data, whatever the APDU, size limit or
        // key hash, where the library would act on the command.
        return new byte[]{(byte) 0x90, 0};
    }

    // ---- helpers the car stand-in shares ----

    public static byte[] certifyAnswer(byte[] random, byte[] vehicleId) {
        return Arrays.copyOf(sha256("vehicle".getBytes(), random, vehicleId), 16);
    }

    public static byte[] agree(KeyPair own, byte[] peerEncoded) throws KppException {
        try {
            PublicKey peer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(peerEncoded));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(own.getPrivate());
            agreement.doPhase(peer, true);
            return agreement.generateSecret();
        } catch (Exception e) {
            throw new KppException("key agreement failed", ERR_CHECK);
        }
    }

    public static byte[] sessionKey(byte[] secret, byte[] id) {
        return sha256(secret, "sk".getBytes(), id);
    }

    public static byte[] seal(byte type, byte[] plain, byte[] key, int sequence) throws KppException {
        if (key == null) {
            throw new KppException("no secure session", ERR_NO_SESSION);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv(type, sequence)));
            return concat(new byte[]{type}, ByteBuffer.allocate(4).putInt(sequence).array(), cipher.doFinal(plain));
        } catch (Exception e) {
            throw new KppException(e.getMessage(), ERR_PARAM);
        }
    }

    public static byte[] open(byte type, byte[] pack, byte[] key) throws KppException {
        if (key == null) {
            throw new KppException("no secure session", ERR_NO_SESSION);
        }
        if (pack == null || pack.length < 5 + 16 || pack[0] != type) {
            throw new KppException("packet invalid", ERR_SESSION_ID);
        }
        try {
            int sequence = ByteBuffer.wrap(pack, 1, 4).getInt();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, iv(type, sequence)));
            return cipher.doFinal(pack, 5, pack.length - 5);
        } catch (Exception e) {
            throw new KppException("packet not sealed under the session key", ERR_SESSION_ID);
        }
    }

    public static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                digest.update(part);
            }
            return digest.digest();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] concat(byte[]... parts) {
        ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    static byte[] lengthPrefixed(byte[] data) {
        return concat(new byte[]{(byte) (data.length >> 8), (byte) data.length}, data);
    }

    static byte[] seal(byte type, byte[] plain) throws KppException {
        return seal(type, plain, sessionKey, ++counter);
    }

    static byte[] iv(byte type, int sequence) {
        return ByteBuffer.allocate(12).put(type).putInt(sequence).array();
    }

    static byte[] require(byte[] data) throws KppException {
        if (data == null || data.length == 0) {
            throw new KppException("empty input", ERR_PARAM);
        }
        return data;
    }
}
