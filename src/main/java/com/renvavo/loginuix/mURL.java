/* Settings of the sign-in screen: its texts, switches and the portal list
 * (comma-separated; the system property portal.urls overrides it). */
package com.renvavo.loginuix;

public class mURL {
    public static String main_title_1 = "Welcome";
    public static String main_title_2 = "to your TV portal";
    public static String subtitleText = "Sign in with your portal account";
    public static String versionText = "Version 1.0.0";
    public static String usernameText = "Username";
    public static String passwordText = "Password";
    public static String signtext = "Sign in";
    public static boolean animation_effect = true;
    public static boolean show_error_toast_and_retry = true;
    public static boolean TrustManagerEnable = true;
    public static String mAdminURl = "http://127.0.0.1:18081/";
    public static String portalUrls = mAdminURl + ",http://127.0.0.1:18081";
}
