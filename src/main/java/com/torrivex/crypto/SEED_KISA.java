/*
 * SeedRoundKey packs a 16-byte user key into four ints. For each single block, process unpacks
 * those ints back into bytes and runs a fresh engine in the requested direction. SeedRoundKey must
 * run first, and the data arrays must hold at least one 16-byte block.
 */
package com.torrivex.crypto;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED-128 block operations (KISA SEED, RFC 4269) on one 16-byte block, done by BouncyCastle's
 * SEEDEngine. The engine keeps the expanded round keys itself, so the int[] "round key" filled
 * by SeedRoundKey carries the 128-bit user key (four big-endian words) to the engine.
 */
class SEED_KISA
{
    private static final int BLOCK_SIZE = 16;

    private SEED_KISA()
    {
    }

    /**
     * @param pdwRoundKey int[] of at least 4 entries, filled here
     * @param pbUserKey 16-byte user key
     */
    static void SeedRoundKey(int[] pdwRoundKey, byte[] pbUserKey)
    {
        // Big-endian packing: bytes 01 02 03 04 become the word 0x01020304. The & 0xFF stops a
        // negative byte from filling the upper bits with ones.
        for (int i = 0; i < 4; i++)
        {
            pdwRoundKey[i] = ((pbUserKey[i * 4] & 0xFF) << 24) | ((pbUserKey[i * 4 + 1] & 0xFF) << 16)
                    | ((pbUserKey[i * 4 + 2] & 0xFF) << 8) | (pbUserKey[i * 4 + 3] & 0xFF);
        }
    }

    static void SeedEncrypt(byte[] pbData, int[] pdwRoundKey, byte[] outData)
    {
        process(true, pbData, pdwRoundKey, outData);
    }

    static void SeedDecrypt(byte[] pbData, int[] pdwRoundKey, byte[] outData)
    {
        process(false, pbData, pdwRoundKey, outData);
    }

    private static void process(boolean forEncryption, byte[] in, int[] pdwRoundKey, byte[] out)
    {
        byte[] key = new byte[BLOCK_SIZE];
        // Exact inverse of SeedRoundKey, so the engine receives the original 16 key bytes.
        for (int i = 0; i < 4; i++)
        {
            key[i * 4] = (byte) (pdwRoundKey[i] >>> 24);
            key[i * 4 + 1] = (byte) (pdwRoundKey[i] >>> 16);
            key[i * 4 + 2] = (byte) (pdwRoundKey[i] >>> 8);
            key[i * 4 + 3] = (byte) pdwRoundKey[i];
        }

        // A new engine is built for every block, so no state carries from one call to the next and
        // each block is processed on its own.
        SEEDEngine engine = new SEEDEngine();
        engine.init(forEncryption, new KeyParameter(key));
        engine.processBlock(in, 0, out, 0);
    }
}
