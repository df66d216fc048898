/*
 * Shared app name and product value; SuperDataMan sends product with every request.
 */
package com.tormevex.base;

public class UserConfig {
    public static String APP_NAME = "FreeReader";
    public static String product = "freereader";
}
