/*
 * Part of the stand-in backend (stands in for the app's web servers): opens the RSA-sent SEED key
 * of a request with the private key, and SEED-CBC decrypts and encrypts field values with it.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

final class Crypt {

    /** The app's fixed SEED initial vector (SEEDCrypto.getInitVector). */
    private static final byte[] IV = {
            (byte) 0x80, (byte) 0x76, (byte) 0x42, (byte) 0x48, (byte) 0x00, (byte) 0xF1, (byte) 0xF2, (byte) 0x55,
            (byte) 0x78, (byte) 0x65, (byte) 0x18, (byte) 0x90, (byte) 0xE3, (byte) 0xFF, (byte) 0x2E, (byte) 0x42
    };

    private static PrivateKey privateKey;
    /** sdkey text -> SEED key; a device keeps its key, so each sdkey is opened once. */
    private static final Map<String, byte[]> seedKeys = new ConcurrentHashMap<>();

    private Crypt() {
    }

    private static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            byte[] der = Base64.getMimeDecoder().decode(ServerKey.PRIVATE_PKCS8_BASE64);
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }

    /** The SEED key inside a Base64 RSA/ECB/PKCS1 sdkey, or null if it does not open. */
    static byte[] seedKey(String sdkey) {
        if (sdkey == null) {
            return null;
        }
        String k = sdkey.replaceAll("\\s", "");
        if (k.isEmpty()) {
            return null;
        }
        byte[] cached = seedKeys.get(k);
        if (cached != null) {
            return cached;
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey());
            byte[] key = c.doFinal(Base64.getMimeDecoder().decode(k));
            seedKeys.put(k, key);
            return key;
        } catch (Exception e) {
            StubServer.log("sdkey does not open: " + e);
            return null;
        }
    }

    /** Base64 SEED-CBC text to plain text (UTF-8). */
    static String decrypt(byte[] key, String base64) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(base64.replaceAll("\\s", ""));
        return new String(run(false, key, in), StandardCharsets.UTF_8);
    }

    /** Plain text to Base64 SEED-CBC text, as the app writes a sec="1" field. */
    static String encrypt(byte[] key, String plain) throws Exception {
        return Base64.getEncoder().encodeToString(run(true, key, plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] run(boolean encrypt, byte[] key, byte[] in) throws Exception {
        BufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()), new PKCS7Padding());
        c.init(encrypt, new ParametersWithIV(new KeyParameter(key, 0, 16), IV));
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        n += c.doFinal(out, n);
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }
}
