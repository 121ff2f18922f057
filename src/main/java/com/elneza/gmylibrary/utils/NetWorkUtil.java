package com.elneza.gmylibrary.utils;

/**
 *  标识网络状态,和网络质量
 */


public class NetWorkUtil {

    /**
     * Holds only static flags. NETWORK starts true and WIFI starts false until they are assigned.
     */
    public NetWorkUtil() {}

    //true: 有网络连接

    public static boolean NETWORK = true;

    //true: 连接的为WIFI; false:为移动连接

    public static boolean WIFI;

}
