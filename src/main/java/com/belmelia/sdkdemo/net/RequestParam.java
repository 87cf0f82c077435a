/*
 * Holds the server URL parts, the endpoint paths and the current user identity as static values
 * shared by the whole process.
 */
package com.belmelia.sdkdemo.net;

import java.util.Random;

/**
 * 请求参数
 */
public class RequestParam {

    public static final String HTTP = "http";

    // The beacon server's address: system properties beacon.server.host and beacon.server.port.
    public static final String IP_ADDRESS = System.getProperty("beacon.server.host", "www.sdkserver.example");
    
    public static final int PORT = Integer.getInteger("beacon.server.port", 80);

    /**
     * Fixed when the class loads. With neither property set it is the default host followed by
     * :80, and later property changes are not seen.
     */
    public static final String API_ADDRESS = HTTP + "://" + IP_ADDRESS + ":"
            + PORT;
    
    //配置参数
    public static final String GET_BEACON_INFO = "/ibeacon/getsign/";
    
    public static final String GET_BLUE_TIME = "/ibeacon/blue/get_info/";

    public static class User {
        /**
         * Until setUserid runs, the id is a random number from 0 to 99998, stored as a string.
         */
        private static String userid = new Random().nextInt(99999) + "";
        private static String username = "sheep";

        public static String getUserid() {
            return userid;
        }

        public static void setUserid(String userid) {
            User.userid = userid;
        }

        public static String getUsername() {
            return username;
        }

        public static void setUsername(String username) {
            User.username = username;
        }
    }
}
