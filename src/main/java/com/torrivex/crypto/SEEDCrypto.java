/*
 * Encrypts and decrypts byte arrays with the SEED block cipher in CBC mode. It uses 16-byte
 * blocks, a 16-byte key copied at construction and one initial vector shared by all instances.
 * SEED_KISA expands the key into 32 round-key ints on first use. Each block is XORed with the
 * previous ciphertext block before encryption, or after decryption. PKCPadding is always applied
 * to the last block on encryption and stripped from it on decryption, and generateRandomKey
 * supplies new 16-byte keys.
 */
package com.torrivex.crypto;

import com.torrivex.crypto.padding.PKCPadding;
import com.torrivex.crypto.padding.Padding;
import com.torrivex.log.KLog;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

public class SEEDCrypto extends Crypto
{
    /**
     * Block size
     */
    private int m_iBlockSize = 16;

    /**
     * Initial 초기벡터
     */
    private static byte[] pbInitvector = null;

    /**
     * SEED Symmetric key
     */
    private byte pbUserKey[] = null;

    /**
     * Expanded round keys, built once from pbUserKey by initRoundKey; null until the first
     * encryption or decryption.
     */
    private int pdwRoundKey[] = null;

    private Padding m_padding = null;

    public SEEDCrypto(byte[] key)
    {
        setName("SEED");

        // SEED의 key값은 16 bytes, 128bits
        pbUserKey = new byte[16];
        // Only the first 16 bytes are copied; a shorter array makes arraycopy throw, and any extra
        // bytes are ignored.
        System.arraycopy(key, 0, pbUserKey, 0, pbUserKey.length);

        m_padding = new PKCPadding(m_iBlockSize);
    }

    /**
     * Return initial vector
     * @return Return initial vecotor
     */
    public static byte[] getInitVector()
    {
        // Built once and returned by reference; encryption and decryption copy it into a local
        // buffer because CBC chaining overwrites that buffer block by block.
        if (pbInitvector == null)
        {
            pbInitvector = new byte[]
            {
                (byte)0x80, (byte)0x76, (byte)0x42, (byte)0x48, (byte)0x00, (byte)0xF1, (byte)0xF2,
                (byte)0x55, (byte)0x78, (byte)0x65, (byte)0x18, (byte)0x90, (byte)0xE3, (byte)0xFF,
                (byte)0x2E, (byte)0x42
            };
        }

        return pbInitvector;
    }

    private void initRoundKey()
    {
        // The key cannot change after construction, so expanding it once per instance is enough.
        if (pdwRoundKey == null)
        {
            pdwRoundKey = new int[32];
            SEED_KISA.SeedRoundKey(pdwRoundKey, pbUserKey);
        }
    }

    @Override
    public byte[] encryption(byte[] pbInData)
    {
        if (pbInData == null)
        {
            return null;
        }

        // 입력메세지 길이
        int iInLen = pbInData.length;

        // 암호화블럭 총 갯수
        int iTotalBlockCount = iInLen / m_iBlockSize;

        // 암호화 입력메세지길이가 block size단위로 나누고 난 나머지.
        int iRemainder = iInLen % m_iBlockSize;

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try
        {
            int i;

            // 초기벡터 생성
            byte pbTempCBC[] = new byte[m_iBlockSize];
            System.arraycopy(SEEDCrypto.getInitVector(), 0, pbTempCBC, 0, m_iBlockSize);

            // exclusive OR temp 버퍼
            byte pbTemp[] = new byte[m_iBlockSize];

            // Roundkey 생성
            initRoundKey();

            // Crypt
            for (i = 0; i < iTotalBlockCount; i++)
            {
                System.arraycopy(pbInData, i * m_iBlockSize, pbTemp, 0, m_iBlockSize);

                // CBC step: the plaintext block is XORed with the previous ciphertext (the vector
                // for the first block), then encrypted into pbTempCBC, which becomes the chaining
                // value for the next block.
                exclusiveOR(pbTemp, pbTempCBC, m_iBlockSize);

                SEED_KISA.SeedEncrypt(pbTemp, pdwRoundKey, pbTempCBC);

                outStream.write(pbTempCBC);
            } // end for()

            // 암호화 메세지 길이가 block size로 나눠떨어지지 않을 경우 Padding을 적용한다.
            if (iRemainder != 0)
            {
                // Example: 20 bytes gives one full block and a 4-byte remainder; those 4 bytes are
                // padded to a block and encrypted as the second block, so the output is 32 bytes.
                byte[] pbResidual = new byte[iRemainder];
                System.arraycopy(pbInData, i * m_iBlockSize, pbResidual, 0, iRemainder);

                pbResidual = m_padding.addPadding(pbResidual);

                // The XOR and the encryption read 16 bytes, so the padded residual must be a full
                // block.
                exclusiveOR(pbResidual, pbTempCBC, m_iBlockSize);

                SEED_KISA.SeedEncrypt(pbResidual, pdwRoundKey, pbTempCBC);

                outStream.write(pbTempCBC);
            } // end if()
            else
            {
                // Input that is an exact multiple of 16, including empty input, still gets a whole
                // padding block, so output is always (length / 16 + 1) * 16 bytes; 32 bytes in
                // gives 48 out.
                byte[] pbResidual = new byte[m_iBlockSize];
                pbResidual = m_padding.addPadding(null);

                exclusiveOR(pbResidual, pbTempCBC, m_iBlockSize);

                SEED_KISA.SeedEncrypt(pbResidual, pdwRoundKey, pbTempCBC);

                outStream.write(pbTempCBC);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                outStream.close();
            }
            catch (Exception e)
            {}
        }

        return outStream.toByteArray();
    }

    @Override
    public byte[] decryption(byte[] pbInData)
    {

        if (pbInData == null)
        {
            return null;
        }

        int iInLen = pbInData.length;

        int iTotalBlockCount = iInLen / m_iBlockSize;
        // All blocks except the last are decrypted in the loop, and the last is handled separately
        // so its padding can be stripped; 48 bytes gives 3 blocks, 2 in the loop and the last from
        // offset 32.
        int iBlockCount = iTotalBlockCount - 1;

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        try
        {
            int i;

            // 초기벡터 생성
            byte pbTempCBC[] = new byte[m_iBlockSize];
            System.arraycopy(SEEDCrypto.getInitVector(), 0, pbTempCBC, 0, m_iBlockSize);

            // temp 버퍼
            byte[] pbTemp = new byte[m_iBlockSize];
            byte[] pbTemp2 = new byte[m_iBlockSize];

            // Roundkey 생성
            initRoundKey();

            // Decrpyt
            if (iBlockCount > 0)
            {
                for (i = 0; i < iBlockCount; i++)
                {
                    System.arraycopy(pbInData, i * m_iBlockSize, pbTemp2, 0, m_iBlockSize);

                    // Decrypts into pbTemp, then XORs with the previous ciphertext block to
                    // recover the plaintext.
                    SEED_KISA.SeedDecrypt(pbTemp2, pdwRoundKey, pbTemp);

                    exclusiveOR(pbTemp, pbTempCBC, m_iBlockSize);

                    // The current ciphertext becomes the next chaining value only after the XOR
                    // has used the previous one, so these two steps cannot swap.
                    System.arraycopy(pbTemp2, 0, pbTempCBC, 0, m_iBlockSize);

                    outStream.write(pbTemp);
                }
            } // end if()

            // 마지막 블록만 padding을 제거한다.
            System.arraycopy(pbInData, iInLen - m_iBlockSize, pbTemp2, 0, m_iBlockSize);

            // The copy just above takes the last block from the end of the input; input shorter
            // than 16 bytes makes that offset negative, so the copy throws and null is returned.
            SEED_KISA.SeedDecrypt(pbTemp2, pdwRoundKey, pbTemp);

            exclusiveOR(pbTemp, pbTempCBC, m_iBlockSize);

            // A null result from unPadding means nothing is written for the last block.
            pbTemp = m_padding.unPadding(pbTemp);
            if (pbTemp != null)
            {
                outStream.write(pbTemp);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception during decryption returns null rather than partial output.
            return null;
        }
        finally
        {
            try
            {
                outStream.close();
            }
            catch (Exception e)
            {}
        }

        return outStream.toByteArray();
    }

    /**
     * ByteArrary간 xor의 결과를 첫번 째 parameter에 할당한다.
     * @param arr1 byte[]
     * @param arr2 byte[]
     * @param len Length
     */
    private void exclusiveOR(byte arr1[], byte arr2[], int len)
    {
        // XORs arr2 into arr1 in place over the first len bytes; arr2 is left unchanged, and both
        // arrays must hold at least len bytes.
        for (int i = 0; i < len; i++)
        {
            Integer iarr1Data = (int) arr1[i];
            Integer iarr2Data = (int) arr2[i];
            arr1[i] = iarr1Data.byteValue();
            arr1[i] ^= iarr2Data.byteValue();
        }
    }

    /**
     * Generate Random Key<br/>
     * KISA SEED Algorithm 에 사용하기 위한 Symmetric Key(16bytes == 128bits)<br/>
     * @return Symmetric 대칭키 개인키
     */
    public static byte[] generateRandomKey()
    {
        // Each of the 16 key bytes is derived from a SecureRandom int and narrowed to a byte by
        // the cast.
        SecureRandom oRandom = new SecureRandom();
        byte[] pbSECKey = new byte[16];
        // seed key는 16bytes == 128bits
        for (int i = 0; i < 16; i++)
        {
            pbSECKey[i] = (byte)(oRandom.nextInt() % 256 + 1);
        }

        return pbSECKey;
    }

    private void printLog(String text, byte[] inData, ByteArrayOutputStream outdata)
    {
        // Logs only when logging is enabled; inData and outdata must then be non-null.
        if (KLog.getInstance().isEnabled())
        {
            KLog.d("[ Report : " + text + " mode ]");
            KLog.d("Key : " + Padding.byteArrayToHexString(pbUserKey));
            KLog.d("In data " + inData.length + " : " + Padding.byteArrayToHexString(inData));
            KLog.d("In data String : " + new String(inData));
            byte[] outpdata = outdata.toByteArray();
            KLog.d("Out data " + outpdata.length + " : " + Padding.byteArrayToHexString(outpdata));
            KLog.d("Out data String : " + new String(outpdata));
            KLog.d("=========================================================================");
        }
    }
}
