/*
 * Wraps a javax.crypto RSA Cipher around a key pair that is either given directly or loaded from
 * raw Android resources. The nested KeyReader turns a resource stream into bytes, then into an
 * X.509 or PKCS#8 key spec, then into a PublicKey or PrivateKey. setKeyPair ties those steps
 * together and stores the result. encryption uses the public half and decryption the private half.
 * Both share one lazily created Cipher that is re-initialised on every call, and failures are
 * printed and reported as null rather than thrown.
 */
package com.torrivex.crypto;

import android.content.Context;
import android.content.res.Resources;

import com.torrivex.log.KLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACrypto extends Crypto
{
    /** RSA transformation default value */
    public static final String DEFAULT_TRANSFORMATION_CIPHER = "RSA/ECB/PKCS1Padding";

    /** RSA Cipher */
    private Cipher m_cipher = null;

    /** RSA transformation */
    private String m_transformation = null;

    /** RSA keypair */
    private KeyPair m_keyPair = null;

    /**
     * Constructor
     * @param transformation String
     */
    public RSACrypto(String transformation)
    {
        setName("RSA");
        m_transformation = transformation;
    }

    /**
     * RSA키를 설정한다.
     * @param publicKey Public key
     * @param privateKey Private key
     */
    public void setKeyPair(PublicKey publicKey, PrivateKey privateKey)
    {
        // Replaces any previous pair; nothing is validated here.
        m_keyPair = new KeyPair(publicKey, privateKey);
    }

    /**
     * RSA키를 설정한다.
     * @param context Context
     * @param PublicKeyId the public key resource id (include public key stream)
     * @param PrivKeyId the private key resource id (include private key stream)
     */
    public void setKeyPair(Context context, int PublicKeyId, int PrivKeyId)
    {
        InputStream privStream = null;
        InputStream pubStream = null;
        PrivateKey privateKey = null;
        PublicKey publicKey = null;
        Resources resources = null;

        try
        {
            resources = context.getResources();

            // Public Key
            if (PublicKeyId > 0)
            {
                // An id of 0 or below skips that half and leaves it null; callers pass 0 to load
                // only one key.
                pubStream = resources.openRawResource(PublicKeyId);
                publicKey = KeyReader.getPublicKey(KeyReader.getX509EncodedKeySpec(pubStream));
            }

            if (PrivKeyId > 0)
            {
                // Private Key
                privStream = resources.openRawResource(PrivKeyId);
                privateKey = KeyReader.getPrivateKey(KeyReader.getPKCS8EncodedKeySpec(privStream));
            }
            // Reached only if every requested load succeeds; on any exception the earlier pair, or
            // null for a new instance, is kept.
            setKeyPair(publicKey, privateKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The streams are closed here although inputStreamReader already closes its wrapper;
            // any error from this second close is swallowed.
            if (privStream != null)
            {
                try
                {
                    privStream.close();
                }
                catch (Exception e)
                {}
            }

            if (pubStream != null)
            {
                try
                {
                    pubStream.close();
                }
                catch (Exception e)
                {}
            }
        }

    }

    /**
     * private key 로 복호화한다.
     * @param pbInData byte[]
     * @return byte[]
     */
    @Override
    public byte[] decryption(byte[] pbInData)
    {
        // Without a private key, for example after loading only a public key resource, nothing is
        // attempted and null is returned.
        if ((m_keyPair == null) || (m_keyPair.getPrivate() == null))
        {
            return null;
        }

        byte[] pbOutData = null;

        try
        {
            if (m_cipher == null)
            {
                m_cipher = Cipher.getInstance(m_transformation);
            }
            // init with the private key resets the cipher for this call, whatever mode it was last
            // used in.
            m_cipher.init(Cipher.DECRYPT_MODE, m_keyPair.getPrivate());
            // doFinal treats the whole input as one RSA block; input longer than the modulus
            // raises an exception that becomes a null return.
            pbOutData = m_cipher.doFinal(pbInData);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return pbOutData;
    }

    /**
     * public key 로 암호화한다.
     * @param pbInData byte[]
     * @return byte[]
     */
    @Override
    public byte[] encryption(byte[] pbInData)
    {
        // Mirror of decryption, but it needs the public half.
        if ((m_keyPair == null) || (m_keyPair.getPublic() == null))
        {
            return null;
        }

        byte[] pbOutData = null;

        try
        {
            if (m_cipher == null)
            {
                m_cipher = Cipher.getInstance(m_transformation);
            }
            m_cipher.init(Cipher.ENCRYPT_MODE, m_keyPair.getPublic());

            // PKCS#1 v1.5 encryption padding is randomised, so the same input encrypted twice
            // gives different output, each the length of the modulus.
            pbOutData = m_cipher.doFinal(pbInData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return pbOutData;
    }

    /**
     * 입력 데이터와 출력 데이터를 로그로 출력한다.
     * @param data1 input data
     * @param data2 output data
     */
    public void outLogReport(byte[] data1, byte[] data2)
    {
        // Does nothing unless logging is enabled; when it is, both arrays must be non-null because
        // their lengths are read directly.
        if (KLog.getInstance().isEnabled())
        {
            KLog.d("report] ====");
            KLog.d("pbInData = " + data1.length);
            KLog.d(Crypto.byteArrayToHexString(data1));
            KLog.d("pbOutData = " + data2.length);
            KLog.d(Crypto.byteArrayToHexString(data2));
            // Decodes the output bytes with the platform default charset, so binary data prints as
            // arbitrary characters.
            KLog.d("pbOutData String = " + new String(data2));
            KLog.d("================================================");
        }
    }

    /**
     * 키 파일을 읽어들여 java standard class 로 변환
     *
     */
    public static class KeyReader
    {

        /**
         * 스트림을 읽어서 byte[]로 변환해주는 함수
         * @param stream
         * @return byte[]
         */
        public static byte[] inputStreamReader(InputStream stream)
        {
            DataInputStream inStream = null;
            byte[] data = null;
            ByteArrayOutputStream bos = null;

            // Closing this wrapper in finally also closes the caller's stream.
            inStream = new DataInputStream(stream);

            try
            {
                bos = new ByteArrayOutputStream();
                // Buffer sized from available(), with a minimum of 1, so a stream reporting 0
                // still makes progress; an empty buffer would make read return 0 forever.
                byte[] bytes = new byte[Math.max(stream.available(), 1)];
                int nread;

                while ((nread = inStream.read(bytes)) != -1)
                {
                    // A zero-byte read writes nothing and the loop retries; only -1 ends it.
                    if (nread == 0)
                    {
                        continue;
                    }
                    bos.write(bytes, 0, nread);
                }

                data = bos.toByteArray();

            }
            catch (Exception e)
            {
                e.printStackTrace();
                // Any read failure yields null, which the spec builders below then fail on.
                return null;
            }
            finally
            {
                try
                {
                    inStream.close();
                }
                catch (Exception e)
                {}

                try
                {
                    bos.close();
                }
                catch (Exception e)
                {}
            }

            return data;
        }

        /**
         * PKCS8EncodedKeySpec를 만들어주는 함수
         * @param stream
         * @return PKCS8EncodedKeySpec
         * @throws Exception
         */
        public static PKCS8EncodedKeySpec getPKCS8EncodedKeySpec(InputStream stream) throws Exception
        {
            PKCS8EncodedKeySpec keySpec = null;
            try
            {
                // Read all bytes from the stream
                byte[] encodedKey = inputStreamReader(stream);

                // Create a PKCS#8 encoded key specification from the bytes
                keySpec = new PKCS8EncodedKeySpec(encodedKey);
            }
            catch (Exception e)
            {
                // Errors are printed and null returned despite the throws clause; a null byte
                // array from inputStreamReader also ends up here.
                e.printStackTrace();
                return null;
            }
            return keySpec;
        }

        /**
         * X509EncodedKeySpec를 만들어주는 함수
         * @param stream InputStream
         * @return X509EncodedKeySpec
         * @throws Exception
         */
        public static X509EncodedKeySpec getX509EncodedKeySpec(InputStream stream) throws Exception
        {
            X509EncodedKeySpec keySpec = null;
            try
            {
                // Read all bytes from the stream
                byte[] encodedKey = inputStreamReader(stream);

                // Create a X.509 encoded key specification from the bytes.
                keySpec = new X509EncodedKeySpec(encodedKey);
            }
            catch (Exception e)
            {
                // Same handling as the PKCS#8 builder: any failure, including unreadable stream
                // bytes, becomes a null spec.
                e.printStackTrace();
                return null;
            }
            return keySpec;
        }

        /**
         *
         * Return private key
         * @param keySpec the specification of key
         * @return Generates a private key object from the provided key specification (key material)
         * @throws NoSuchAlgorithmException
         * @throws InvalidKeySpecException
         */
        public static PrivateKey getPrivateKey(EncodedKeySpec keySpec) throws NoSuchAlgorithmException, InvalidKeySpecException
        {
            // Expects DER-encoded PKCS#8 bytes for an RSA key; a spec that is not valid RSA key
            // material throws InvalidKeySpecException, which setKeyPair catches.
            return KeyFactory.getInstance("RSA").generatePrivate(keySpec);
        }

        /**
         *
         * Return public key
         * @param keySpec the specification of key
         * @return Generates a public key object from the provided key specification (key material)
         * @throws NoSuchAlgorithmException
         * @throws InvalidKeySpecException
         */
        public static PublicKey getPublicKey(EncodedKeySpec keySpec) throws NoSuchAlgorithmException, InvalidKeySpecException
        {
            // Expects X.509 SubjectPublicKeyInfo bytes, as read from the public key resource, with
            // the same exception path.
            return KeyFactory.getInstance("RSA").generatePublic(keySpec);
        }
    }
}
