package com.lorbera.framework.config;

public class BaseRequestConst {

    /**
     * 接口地址
     */
    public static String HOST_NEW_SERVER;
    /**
     * 接口地址
     */
    public static String HOST_SERVER;
    /**
     * H5 域名
     */
    public static String H5_SERVER;

    /**
     * image 地址
     */
    public static String IMAGE_URL;


    /**
     * 设置接口服务地址 调用方法在最开放时候调用 如application
     *
     * @param newServerAddress 接口地址
     * @param imageUrl         image 地址
     */
    public static void setBaseServerAddress(String newServerAddress, String imageUrl) {
        // Only HOST_NEW_SERVER and IMAGE_URL are assigned here; HOST_SERVER and H5_SERVER keep
        // whatever value they already hold.
        HOST_NEW_SERVER = newServerAddress;
        IMAGE_URL = imageUrl;
    }
}
