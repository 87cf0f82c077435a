/*
 * Holds shared string keys and storage locations used by the app's data layer, including photo
 * cache paths and an image URL prefix.
 */
package cn.tt100.pedometer.dao;

import cn.tt100.pedometer.util.SDCardUtils;

public class ConstantValue {
    public static final String DATE_INFO = "DateInfo";
    public static final String USER_STATE_INFO = "StateInfo";
    public static final String LOGIN_USER_INFO = "AccountInfo";
    public static final String CACHE_PATH = "file:///mnt/sdcard/PriviLia/photo/";
    /**
     * Computed once, when the class is first initialized, from whatever the SD card utility
     * returns at that moment.
     */
    public static final String CACHE_DIR = SDCardUtils.getSDCardPath() + "PriviLia/photo/Image/";
    public static final String BITMAP_PRE_URL = "http://images.example/";
}
