package standins;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in (not the product's key server) for the certificate side of the digital-key server
 * that the app reaches under /api/bluetooth-control/: a root CA and the KSS certificate it signs
 * (EC P-256, SHA256withECDSA, made at start), handed out as the trusted chain [KSS, root] in
 * Base64 DER (inpublic/cert/kssCertChain), and the device (DKD) certificates the KSS issues for
 * the enrol requests (public/cert/dkdApply: a Base64 PKCS#10 request gives a certificate for its
 * key and subject; any other request gives one for a key made here, named after the phone number,
 * with the request's SHA-256 in its serial), kept per phone number for public/cert/dkdQuery.
 */
public class DigitalKeyCa {

    private final KeyPair rootKey, kssKey;
    private final String rootCert, kssCert;
    public final Map<String, String> dkdCerts = new ConcurrentHashMap<>();
    private final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    public DigitalKeyCa() {
        try {
            rootKey = keyPair();
            kssKey = keyPair();
            X500Name root = new X500Name("CN=Digital Key Root CA (stand-in)");
            X500Name kss = new X500Name("CN=Digital Key KSS (stand-in)");
            rootCert = issue(root, rootKey.getPrivate(), root, SubjectPublicKeyInfo.getInstance(rootKey.getPublic().getEncoded()), true, BigInteger.ONE);
            kssCert = issue(root, rootKey.getPrivate(), kss, SubjectPublicKeyInfo.getInstance(kssKey.getPublic().getEncoded()), true, BigInteger.TWO);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static KeyPair keyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        return g.generateKeyPair();
    }

    private static String issue(X500Name issuer, PrivateKey key, X500Name subject, SubjectPublicKeyInfo pub, boolean ca, BigInteger serial) throws Exception {
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(issuer, serial, new Date(now - 86_400_000L),
                new Date(now + 3650L * 86_400_000L), subject, pub);
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
        return Base64.getEncoder().encodeToString(b.build(new JcaContentSignerBuilder("SHA256withECDSA").build(key)).getEncoded());
    }

    /** The trusted chain, leaf first: each certificate is signed by the next. */
    public String[] chain() {
        return new String[]{kssCert, rootCert};
    }

    /** Issues the device certificate for an enrol request of the given phone number. */
    public String enrol(String csr, String mobile) throws Exception {
        X500Name subject;
        SubjectPublicKeyInfo pub;
        BigInteger sn;
        try {
            PKCS10CertificationRequest req = new PKCS10CertificationRequest(Base64.getMimeDecoder().decode(csr));
            subject = req.getSubject();
            pub = req.getSubjectPublicKeyInfo();
            sn = BigInteger.valueOf(serial.incrementAndGet());
        } catch (Exception notPkcs10) {
            subject = new X500Name("CN=" + (mobile.isEmpty() ? "device" : mobile));
            pub = SubjectPublicKeyInfo.getInstance(keyPair().getPublic().getEncoded());
            sn = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(csr.getBytes(StandardCharsets.UTF_8)));
        }
        String cert = issue(new X500Name("CN=Digital Key KSS (stand-in)"), kssKey.getPrivate(), subject, pub, false, sn);
        dkdCerts.put(mobile, cert);
        return cert;
    }
}
