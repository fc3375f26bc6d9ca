/*
 * Creates, persists and caches the single symmetric SEED key used for encryption, and exports it
 * wrapped with RSA. A lazily created shared instance keeps three in-memory maps, all keyed only by
 * CRYPTO_BASE64_KEY_SEED. They hold the decoded key bytes, the Base64 text stored in the private
 * "crypto" preferences, and the bytes of a key generated during this process. getEncryptedKey
 * fills these maps on first use, removeCryptoKey clears them together with the stored entry, and
 * the RSA methods build on getEncryptedKey.
 */
package com.torrivex.crypto;

import android.content.Context;
import android.content.SharedPreferences;

import com.torrivex.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * <b>암호화를 위한 키를 생성 및 캐시 관리를 담당</b>
 * @see CryptoKeyFactory#getInstance()
 * @see CryptoKeyFactory#getEncryptedKey(android.content.Context, String)
 */
public class CryptoKeyFactory
{
    /**
     * Doubles as the preference entry name and as the only cache key any method reads or writes;
     * getEncryptedKey and removeCryptoKey ignore every other key name.
     */
    public final static String CRYPTO_BASE64_KEY_SEED = "seed_key";
    public final static String CRYPTO_NAME = "crypto";
    /**
     * Decoded key bytes returned by getEncryptedKey on a cache hit; filled only after the stored
     * Base64 text has been decoded.
     */
    private HashMap<String, byte[]> m_hashKeyCache;
    /**
     * Base64 text that was decoded into m_hashKeyCache, exposed through getHashkeyString.
     */
    private HashMap<String, String> m_hashKeyStringCache;
    /**
     * Raw bytes of a key generated in this process; stays empty when the key was loaded from
     * preferences since the maps were last cleared.
     */
    private HashMap<String, byte[]> m_hashKeyByteOrg;
    private static CryptoKeyFactory instance = null;

    private CryptoKeyFactory()
    {
        m_hashKeyCache = new HashMap<String, byte[]>();
        m_hashKeyStringCache = new HashMap<String, String>();
        m_hashKeyByteOrg = new HashMap<String, byte[]>();
    }

    /**
     * <b>CryptoKeyFactory 객체를 생성하거나, 기존 객체 참조를 리턴</b>
     * @return CryptoKeyFactory object
     */
    public static CryptoKeyFactory getInstance()
    {
        // Every caller shares the instance returned here, and with it the three caches.
        if (instance == null)
        {
            instance = new CryptoKeyFactory();
        }

        return instance;
    }

    /**
     * 키를 삭제 합니다.
     * @param context Context
     * @param key 제거 할 키
     * @return key가 null이면 false, 그 외에는 true
     */
    public boolean removeCryptoKey(Context context, String key)
    {
        if (key == null)
        {
            return false;
        }

        SharedPreferences pref = context.getSharedPreferences(CryptoKeyFactory.CRYPTO_NAME,
                Context.MODE_PRIVATE);

        if (pref != null)
        {
            // Only the seed entry is removed; any other non-null key falls through and still
            // returns true without touching preferences or caches.
            if (CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED.equals(key))
            {
                SharedPreferences.Editor prefEditor = pref.edit();
                prefEditor.remove(CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED);
                // commit writes synchronously, so the entry is gone from storage before the caches
                // are cleared and the method returns.
                prefEditor.commit();

                // Clearing all three maps makes the next getEncryptedKey call read preferences,
                // find nothing and generate a new key; data encrypted under the old key cannot be
                // decrypted with the new one.
                m_hashKeyCache.remove(key);
                m_hashKeyStringCache.remove(key);
                m_hashKeyByteOrg.remove(key);
            }
        }

        return true;
    }

    /**
     * <b>키 생성 및 저장과 해당키 리턴</b><br/>
     * 1. Shared preference에서 base64 seed key값을 읽어 들임<br/>
     * 2. base64 seed key값이 없다면, 새롭게 생성하여 Shared preference에 저장<br/>
     * 3. base64 seed key값을 Byte형으로 변환<br/>
     * 4. seed key 값을 리턴함
     * @param context Context
     * @param key String
     * @see #CRYPTO_BASE64_KEY_SEED
     * @return Encrypted key byte array
     */
    public byte[] getEncryptedKey(Context context, String key)
    {
        if (context == null || key == null)
        {
            return null;
        }

        // Stays null for any key other than CRYPTO_BASE64_KEY_SEED, and that null is what the
        // caller then gets back.
        byte[] buffer = null;

        if (CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED.equals(key))
        {
            buffer = m_hashKeyCache.get(key);
            // An empty cached array counts as a miss and is reloaded from preferences.
            if (buffer != null && buffer.length > 0)
            {
                return buffer;
            }

            // Shared preference로부터 해당 seed key 값을 가져온다.
            SharedPreferences pref = context.getSharedPreferences(CryptoKeyFactory.CRYPTO_NAME,
            Context.MODE_PRIVATE);

            String base64Key = pref.getString(key, null);

            // 저장된 키값이 존재하지 않는다면
            if (base64Key == null)
            {
                // SEED Symmetric Key를 16 bytes길이의 배열로 생성한다.
                buffer = SEEDCrypto.generateRandomKey();
                // Recorded before encoding, so m_hashKeyByteOrg keeps the generated bytes even if
                // encoding fails and null is returned.
                m_hashKeyByteOrg.put(CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED, buffer);
                // key를 Base64형식 String으로 변환하다.
                try
                {
                    base64Key = new String(Base64.encode(buffer, Base64.DEFAULT), "utf-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    return null;
                }
                // 생성된 seed key값을 저장 한다.
                pref.edit().putString(CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED, base64Key).commit();
            }

            // SEED key 값을 byte형으로 변환한다.
            try
            {
                // Runs on both paths: a freshly generated key is also round-tripped through its
                // stored Base64 text, so the cached bytes always come from the same text that was
                // persisted.
                buffer = Base64.decode(base64Key.getBytes("utf-8"), Base64.DEFAULT);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return null;
            }
            // Both caches are filled together, so a later cache hit and getHashkeyString describe
            // the same key.
            m_hashKeyCache.put(CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED, buffer);
            m_hashKeyStringCache.put(CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED, base64Key);
        }

        return buffer;
    }

    /**
     * 시드 키에 대한 Base64 문자열 캐시
     * @return 시드 키에 대한 Base64 문자열 캐시
     */
    public HashMap<String, String> getHashkeyString()
    {
        // Returns the live map, not a copy; later changes made by getEncryptedKey or
        // removeCryptoKey are visible through it.
        return m_hashKeyStringCache;
    }

    /**
     * 새로 생성하여 메모리에 저장한 시드 키에 대한 값이다.(byte[]형)
     * @return 새로 생성하여 메모리에 저장한 시드 키에 대한 값이다.(byte[]형)
     */
    public HashMap<String, byte[]> getHashkeyByteOrg()
    {
        return m_hashKeyByteOrg;
    }

    /**
     * 시드키를 rsa 로 암호화
     * @param context Context
     * @return RSA로 암호화된 seed key
     */
    public byte[] getSeedKeyIsEncryptedWithRsa(Context context)
    {
        // seed key값을 읽어 들이거나 존재 하지 않을 경우 새로 생성한 후 SharedPreference에 저장 한다.
        byte[] seedKey = getEncryptedKey(context, CryptoKeyFactory.CRYPTO_BASE64_KEY_SEED);

        // Only the public key is loaded: setKeyPair skips the private resource id 0, so this
        // instance can encrypt but its decryption returns null.
        RSACrypto rsaCrypto = new RSACrypto(RSACrypto.DEFAULT_TRANSFORMATION_CIPHER);
        rsaCrypto.setKeyPair(context, R.raw.publickey, 0);
        // Returns null when the public key could not be loaded or encryption fails, because
        // RSACrypto prints errors rather than throwing them.
        return rsaCrypto.encryption(seedKey);
    }

    /**
     * Base64 text of the RSA-wrapped seed key, encoded with the package's Base64 using DEFAULT
     * flags; UnsupportedEncodingException is the only checked failure passed to the caller.
     */
    public String getSeedKeyIsEncryptedWithRsaInBase64(Context context) throws UnsupportedEncodingException
    {
        // seed key값을 읽어 들이거나 존재 하지 않을 경우 새로 생성한 후 SharedPreference에 저장 한다.
        byte[] seedKeyWithRsa = getSeedKeyIsEncryptedWithRsa(context);

        return new String(Base64.encode(seedKeyWithRsa, Base64.DEFAULT), "utf-8");
    }
}
