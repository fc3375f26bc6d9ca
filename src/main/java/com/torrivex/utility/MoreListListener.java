/*
 * Declares one callback that receives a message string.
 */
package com.torrivex.utility;

public interface MoreListListener
{
    void    onMoreList(String sMsg);
}
