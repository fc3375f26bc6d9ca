package com.torrivex.crypto.padding;

/**
 * Contract for a block padding scheme. The block size starts unset and must be set once through
 * initialize before padding can be checked; reset returns it to unset so it can be set again.
 */
public interface IPadding {

    /**
     * 获得padding scheme的名称.
     * 当有块大小时，名称组成方式为: {name}-{块大小的位数}
     *
     * @return 名称
     */
    String name();

    /**
     * 初始化加密块的大小
     *
     * @param iSize 加密块的大小
     * @throws IllegalStateException 当块大小已经初始化时，抛出该异常
     */
    void initialize(int iSize) throws IllegalStateException;

    /**
     * 重置块大小为未设置状态.
     */
    void reset();


    /**
     * 添加padding字节到传入的字节数组中，在新的数组上进行操作，不会修改原始数组
     *
     * @param data 传入的需要被加充的数组
     * @return 被加充后的新数组
     */
    byte[] addPadding(byte[] data);

    /**
     * 验证被加充后的数组的有效性，并且返回数组中添加的加充的字节数
     *
     * @param data 被加充后的数组
     * @return 加充的字节数
     * 当这返回值小于0时，表示没有加充或者加充验证失败
     * @throws IllegalStateException 当没有设置块大小时，抛出该异常
     */
    int getPaddingCount(byte[] data) throws IllegalStateException;

    /**
     * 去掉传入的数组中所有添加的加充字段
     *
     * @param pdInData 被加充后的数组
     * @return 返回去掉加充字后的数组
     * @throws NullPointerException 当传入的数组为空时抛出该异常
     */
    byte[] unPadding(byte[] pdInData) throws NullPointerException;
}
