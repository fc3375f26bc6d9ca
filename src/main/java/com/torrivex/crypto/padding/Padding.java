package com.torrivex.crypto.padding;

/**
 * Holds the name and block size shared by padding schemes, with -1 meaning unset. initialize may
 * only be called while the size is unset, and reset returns it to that state so initialize can be
 * called again.
 */
public abstract class Padding implements IPadding {
    protected String m_name;
    protected int m_iBlockSize = -1;

    @Override
    public String name() {
        // The block size is in bytes, so name PKCS with block size 16 gives PKCS-128.
        StringBuilder sb = new StringBuilder(m_name);
        if (m_iBlockSize != -1) {
            sb.append("-").append(m_iBlockSize * 8);
        }
        return sb.toString();
    }

    @Override
    public void initialize(int iBlksize) throws IllegalStateException {
        if (m_iBlockSize != -1) {
            throw new IllegalStateException("The block size is already set.");
        }
        this.m_iBlockSize = iBlksize;
    }

    @Override
    public void reset() {
        m_iBlockSize = -1;
    }

    /**
     * 验证输入的数据大小是否符合要求.
     *
     * @param pdInData 输入的数据
     * @param iOffset  开始验证大小的偏移量
     * @return 是否符合
     */
    protected boolean checkDataSizeVerification(byte[] pdInData, int iOffset) {
        // Checks only the bytes after iOffset; for example, length 20, offset 4 and block 8 give
        // 16 % 8 == 0.
        return (pdInData.length - iOffset) % m_iBlockSize == 0;
    }

    public static String byteArrayToHexString(byte[] b) {

        StringBuilder sb = new StringBuilder(1024);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff stops negative bytes from printing as ffffffff; for example,
            // {0x0a, (byte)0xff} gives "0a, ff".
            String s = Integer.toHexString(b[i] & 0xff);
            if (s.length() == 1) sb.append('0');
            sb.append(s);
            if (i < b.length - 1) sb.append(", ");
        }
        return sb.toString();
    }
}
