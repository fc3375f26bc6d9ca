/*
 * Common base for the cipher classes: subclasses implement whole-array encryption and decryption
 * and record their algorithm name through setName. getName returns null until a subclass sets it.
 * A static hex formatter for byte arrays is included.
 */
package com.torrivex.crypto;

/**
 * 암호화 알고리즘의 공통 부모 클래스 (SEED, RSA)
 */
public abstract class Crypto
{
    /** Algorithm name, e.g. "SEED" or "RSA" */
    private String m_name = null;

    /**
     * 암호화한다.
     * @param pbInData plain data
     * @return encrypted data
     */
    public abstract byte[] encryption(byte[] pbInData);

    /**
     * 복호화한다.
     * @param pbInData encrypted data
     * @return plain data
     */
    public abstract byte[] decryption(byte[] pbInData);

    protected void setName(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * byte[]를 16진수 문자열로 변환한다. 예: {0x0A, (byte)0xFF} -> "0aff". null은 ""이다.
     * @param data byte[]
     * @return hex string
     */
    public static String byteArrayToHexString(byte[] data)
    {
        if (data == null)
        {
            return "";
        }

        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data)
        {
            // The & 0x0F keeps sign extension out of the high nibble: (byte)0x80 >> 4 is -8, which
            // masks to 8, so 0x80 prints as "80".
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
            sb.append(Character.forDigit(b & 0x0F, 16));
        }
        return sb.toString();
    }
}
