/*
 * Pads byte arrays to a whole number of blocks by appending N copies of the byte value N, checks
 * such padding, and strips it again; the block size is fixed at construction through the inherited
 * initialize. For non-null input addPadding adds between 1 and a full block of bytes.
 * getPaddingCount reads and checks the last byte, and unPadding uses that count to decide whether
 * to trim.
 */
package com.torrivex.crypto.padding;

public class PKCPadding extends Padding {
    private static String NAME = "PKCS";

    public PKCPadding(int iBlksize) {
        m_name = NAME;
        this.initialize(iBlksize);
    }

    /**
     * 验证填充字段是否有效
     *
     * @param pdInData 需要验证的数据
     * @return 加充字节的数量
     */
    @Override
    public int getPaddingCount(byte[] pdInData) throws IllegalStateException {

        if (m_iBlockSize == -1) {
            throw new IllegalStateException("The block size was not specified.");
        }

        int i = 0;

        // A length that is not a multiple of the block size yields -1; an empty array passes this
        // check, and then indexing its last byte throws ArrayIndexOutOfBoundsException.
        if (!this.checkDataSizeVerification(pdInData, 0)) {
            return -1;
        }

        int iPaddingByteAddr = pdInData.length - 1;
        byte bPaddingByte = pdInData[iPaddingByteAddr];

        // Returns -2 when the last byte lies outside 0 to the block size; a value of 0 skips the
        // loop and returns 0.
        if (bPaddingByte < 0 || bPaddingByte > m_iBlockSize) {
            return -2;
        }

        // Walks back from the last byte; for example, an array ending 3,3,3 checks those three
        // bytes against 3.
        for (i = 0; i < bPaddingByte; i++) {
            byte t = pdInData[iPaddingByteAddr - i];

            if (t != bPaddingByte) {
                return -3;
            }
        }

        return bPaddingByte;
    }

    @Override
    public byte[] addPadding(byte[] pdInData) {
        if (pdInData == null) {
            byte[] pdOutData = new byte[m_iBlockSize];
            for (int i = 0; i < m_iBlockSize; i++) {
                pdOutData[i] = (byte) m_iBlockSize;
            }

            return pdOutData;
        }
        int iPaddingSize = pdInData.length;
        // With block size 8, length 5 gives 5+8-5=8 (three bytes of 3), and length 8 gives 16
        // (eight bytes of 8).
        int iNewDataSize = iPaddingSize + m_iBlockSize - (iPaddingSize % m_iBlockSize);
        byte[] pdOutData = new byte[iNewDataSize];
        System.arraycopy(pdInData, 0, pdOutData, 0, iPaddingSize);
        for (int i = 0; i < (iNewDataSize - iPaddingSize); i++) {
            pdOutData[iPaddingSize + i] = (byte) (iNewDataSize - iPaddingSize);
        }
        return pdOutData;
    }

    @Override
    public byte[] unPadding(byte[] pdInData) throws NullPointerException {
        byte[] pdOutData = null;

        if (pdInData == null) {
            throw new NullPointerException("pdInData is null");
        }

        int n = this.getPaddingCount(pdInData);
        int iDataSize = pdInData.length - n;

        // Invalid padding returns the input array itself rather than a copy; an array that is
        // exactly one block of padding yields null.
        if (n < 0) {
            return pdInData;
        } else if (iDataSize == 0 && n == m_iBlockSize) {
            return null;
        } else {
            pdOutData = new byte[iDataSize];
            System.arraycopy(pdInData, 0, pdOutData, 0, iDataSize);
        }

        return pdOutData;
    }

}
