/*
 * Holds the API base URL and the relative endpoint paths as public, non-final static fields, so
 * any code can read or reassign them. Most paths end in an "=" query parameter or a trailing
 * slash, so the caller appends a value such as a client id, package name or record id. Presumably
 * full URLs are built by prefixing path.
 */
package com.DrariRo.Android.Utils.Network;

public class ConnectionUtils {

    /* User Info API */

    public static String path = "https://api.modsite.example";

    public static String currentUser = "/api/v.1.1/users/current_user?client_id=";
    public static String userLogin = "/api/v.1.1/oauth2/authorize/login?client_id=";
    public static String userCreate = "/api/v.1.1/oauth2/authorize?client_id=";
    public static String GoodGuard = "/api/v.1.0/GoodGuard/request?package=";
    public static String BucketAppIcon = "/api/v.1.0/Bucket/Modify/";

    public static String BucketIconMod = "/api/v.1.0/Bucket/ModsAvatars/?package=";
    public static String BucketIconUser = "/api/v.1.0/Bucket/Users/?name=";

    /**
     * Unlike the other paths, this is an absolute URL and is not meant to be joined to path.
     */
    public static String articlePublishMod = "https://vk.com/@example_office-mod-upload";


    /* Banners API */

    public static String bannerGet = "/api/v.1.1/banners/";
    public static String bannerGetIcon = "/api/v.1.1/Bucket/banners/";
    /**
     * A plain number rather than an endpoint.
     */
    public static int bannersCount = 5;

    /* Comments API */

    public static String commentsGet = "/api/v.1.1/comments/";
    public static String commentCreate = "/api/v.1.1/comments/";

    /* Mods API */

    public static String modGet = "/api/v.1.1/mods/";
    public static String modUpload = "/api/v.1.0/mods/upload?client_id=";
    public static String modUpdate = "/api/v.1.1/mods/upload/update?client_id=";
    public static String modsGet = "/api/v.1.1/mods?client_id=";
    public static String modDownload = "/api/v.1.1/mods/download/";
    public static String modRecommendLen = "/api/v.1.1/mods/recommend/get/all?client_id=";


    /* Likes API */

    public static String userLike = "/api/v.1.1/mods/";
    /**
     * Shares the same prefix as userLike and statistics_root; the three differ only in how the
     * caller completes them.
     */
    public static String userLikeGet = "/api/v.1.1/mods/";
    public static String statistics_root = "/api/v.1.1/mods/";
    /**
     * Appended after statistics_root plus a mod identifier to form the likes statistics request.
     */
    public static String statistics_end = "/statistics/likes?client_id=";
}
