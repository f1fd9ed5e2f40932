/*
 * Maps resource names, kept as strings, to integer resource IDs at runtime through getIDS, so
 * callers look up layouts, views and drawables by name instead of through generated R constants.
 * At each call site a name is paired with one of the type strings (type_ids, type_layout,
 * type_drawable), which getIDS passes on as the resource type.
 */
package com.renvavo.loginuix.activity;

import android.content.Context;

public class ids {
    public static String layout_test="test";
    /**
     * Looks up the name in the calling context's own package. Android's getIdentifier returns 0
     * when no resource of that name and type exists, so a misspelled name gives the caller 0
     * rather than an exception.
     */
    public static int getIDS(String name, Context context,String type){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    /**
     * Type string for view IDs. It goes with the id_ names below.
     */
    public static String type_ids="id";
    public static String id_rtxvideo="rtx_portal_rtx_splash";


    public static String drawable_login_1="rtx_portal_login_1";
    public static String drawable_login_2="rtx_portal_login_2";
    public static String drawable_login_3="rtx_portal_login_3";
    public static String drawable_login_4="rtx_portal_login_4";
    public static String drawable_login_5="rtx_portal_login_5";
    public static String id_main_title_one="rtx_portal_tital_no_one";
    public static String id_main_title_two="rtx_portal_tital_no_tow";
    public static String drawable_login_eye_on="rtx_portal_eye_on";
    public static String drawable_login_eye_off="rtx_portal_eye_off";
    public static String id_login_ed_username="rtx_portal_ed_username";
    public static String id_login_ed_password="rtx_portal_ed_password";
    public static String id_login_passshow="rtx_portal_passshow";
    public static String id_login_btn_login="rtx_portal_btn_login";
    public static String id_login_subtext="rtx_portal_subtext";
    public static String id_login_authloading="rtx_portal_authlayout";
    public static String id_login_loading="rtx_portal_loading";
    public static String id_login_version="rtx_portal_version";
    public static String id_baselayout="rtx_portal_baselayout";
    public static String id_main_root_image="rtx_portal_baseImageview";
    public static String id_main_root_imagesec="rtx_portal_baseImageviewsec";


    /**
     * Type string for layouts. It goes with the layout_ names. The drawable_ names use
     * type_drawable.
     */
    public static String type_layout="layout";

    public static String layout_intro="rtx_portal_activity_intro";
    public static String layout_login="rtx_portal_activity_login_tube";
    public static String layout_splash="rtx_portal_activity_splash";

    public static String type_drawable="drawable";



}
