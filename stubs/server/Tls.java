/*
 * Part of the stand-in backend (stands in for the app's web servers): the TLS side of a CONNECT
 * tunnel. A certificate authority made at start time signs one certificate per host asked for,
 * and the JVM is made to trust that authority.
 */
package server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

/**
 * Call init first: it makes one RSA key pair for the authority and one shared by every host
 * certificate, and the later methods read those fields. serverContext signs a certificate for a
 * host name, chains it with the authority, and keeps one context per host in a concurrent map,
 * while clientContext and installTrust build a trust store holding only the authority.
 * installTrust also writes that store to a temporary PKCS12 file and points the javax.net.ssl
 * properties at it. certificate assembles each certificate from Bouncy Castle ASN.1 parts, signs
 * it with SHA256withRSA, and dates it from one day back to 3650 days ahead.
 */
final class Tls {

    private static final char[] PASSWORD = "stubserver".toCharArray();
    private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

    private static KeyPair caKeys;
    private static X509Certificate caCert;
    private static X500Name caName;
    private static KeyPair leafKeys;
    private static SSLContext clientContext;
    private static final Map<String, SSLContext> serverContexts = new ConcurrentHashMap<>();

    private Tls() {
    }

    static synchronized void init() throws Exception {
        if (caCert != null) {
            return;
        }
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        caKeys = g.generateKeyPair();
        leafKeys = g.generateKeyPair();
        caName = new X500Name("CN=Hithere stand-in backend CA");
        caCert = certificate(caName, caKeys.getPrivate(), caName, caKeys.getPublic(), null);
    }

    static X509Certificate caCertificate() {
        return caCert;
    }

    /** A context whose trust store holds the stand-in's authority. */
    static synchronized SSLContext clientContext() throws Exception {
        if (clientContext == null) {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trustStore());
            clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
        }
        return clientContext;
    }

    /**
     * Makes the JVM trust the authority: as the default SSL context, the default socket factory of
     * HttpsURLConnection, and through javax.net.ssl.trustStore for contexts made with default trust.
     */
    static synchronized void installTrust() throws Exception {
        SSLContext ctx = clientContext();
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        File f = File.createTempFile("stub-ca", ".p12");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            trustStore().store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", f.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static KeyStore trustStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("stub-ca", caCert);
        return ks;
    }

    /** The server-side context that shows a certificate for the given host. */
    static SSLContext serverContext(String host) throws Exception {
        SSLContext ctx = serverContexts.get(host);
        if (ctx != null) {
            return ctx;
        }
        X509Certificate leaf = certificate(caName, caKeys.getPrivate(), new X500Name("CN=" + host), leafKeys.getPublic(), host);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("leaf", leafKeys.getPrivate(), PASSWORD, new Certificate[]{leaf, caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        serverContexts.put(host, ctx);
        return ctx;
    }

    /** A certificate for subject signed by issuerKey; host == null makes an authority. */
    private static X509Certificate certificate(X500Name issuer, PrivateKey issuerKey, X500Name subject, PublicKey key,
                                               String host) throws Exception {
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator g = new V3TBSCertificateGenerator();
        g.setSerialNumber(new ASN1Integer(BigInteger.valueOf(serial.incrementAndGet())));
        g.setSignature(sigAlg);
        g.setIssuer(issuer);
        g.setSubject(subject);
        long now = System.currentTimeMillis();
        g.setStartDate(new Time(new Date(now - 24L * 3600 * 1000)));
        g.setEndDate(new Time(new Date(now + 3650L * 24 * 3600 * 1000)));
        g.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(key.getEncoded()));
        ExtensionsGenerator ext = new ExtensionsGenerator();
        if (host == null) {
            ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            ext.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            ext.addExtension(Extension.basicConstraints, true, new BasicConstraints(false));
            ext.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment));
            ext.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(KeyPurposeId.id_kp_serverAuth));
            ext.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        g.setExtensions(ext.generate());
        TBSCertificate tbs = g.generateTBSCertificate();
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(issuerKey);
        s.update(tbs.getEncoded(ASN1Encoding.DER));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(tbs);
        v.add(sigAlg);
        v.add(new DERBitString(s.sign()));
        byte[] der = new DERSequence(v).getEncoded(ASN1Encoding.DER);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
