package com.sx.edu.xabmanage.config;

/**
 * IM_KEY and IM_KEY_TEST are not final, so any code may reassign them at runtime; readers get the
 * last value set.
 */
public class AppConstants {

   public static final String WX_APP_ID = "YOUR_WX_APP_ID";
   public static final String HOST_NEW_TEST_SERVER = "https://server-staging.example";
   public static final String HOST_DEV_RESOURCES_SERVER = "https://media-dev.example";
   public static final String HOST_NEW_SERVER = "https://server.example";
   public static final String HOST_RESOURCES_SERVER = "https://media.example";
   public static final String HOST_NEW_DEV_SERVER = "https://server-dev.example";
   public static String IM_KEY = "YOUR_IM_APP_KEY";
   public static String IM_KEY_TEST = "YOUR_IM_APP_KEY_TEST";

   /**
    * The server addresses are a setting: the system properties app.server and app.media, or else the
    * address the caller names.
    */
   public static String server(String address) {
      return System.getProperty("app.server", address);
   }

   public static String media(String address) {
      return System.getProperty("app.media", address);
   }
}
