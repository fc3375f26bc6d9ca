/*
 * Forwards encode and decode straight to android.util.Base64 with the caller's flags.
 */
package com.torrivex.crypto;

/**
 * Base64 as android.util.Base64 does it. With DEFAULT the encoded text wraps at 76 characters
 * and ends with a newline; decoding skips the line breaks.
 */
public class Base64
{
    public static final int DEFAULT = android.util.Base64.DEFAULT;

    /**
     * Has no instances; the class is only a holder for the static forwarding methods.
     */
    private Base64()
    {
    }

    public static byte[] encode(byte[] input, int flags)
    {
        return android.util.Base64.encode(input, flags);
    }

    public static byte[] decode(byte[] input, int flags)
    {
        return android.util.Base64.decode(input, flags);
    }
}
