/*
 * Holds app-wide configuration as mutable static fields. It defines constants for API method names
 * and response keys, plus defaults for ads, theme, login, subscription and app details. Other code
 * overwrites these defaults at runtime and reads them from anywhere. Since static fields are not
 * serialized, Serializable and serialVersionUID cover only instances, and instances carry no
 * state.
 */
package lantevik.online.live.utils;

import java.io.Serializable;

import lantevik.online.live.item.ItemUser;

public class Setting implements Serializable {

    private static final long serialVersionUID = 1L;

    public static String api = "speed_api.php";
    /**
     * SERVER_URL is built once, at class initialization, from the starting value of api, so later
     * changes to api do not change it. packageName is declared here too and starts as null.
     */
    public static String SERVER_URL = "/" + Setting.api, packageName;
    /**
     * A thumbnail URL is the front part, then a video id, then the small-image suffix.
     */
    public static final String YOUTUBE_IMAGE_FRONT = "http://img.youtube.com/vi/",
            YOUTUBE_SMALL_IMAGE_BACK = "/hqdefault.jpg";
    public static final String TAG_ROOT = "ONLINE_LIVE_TV_APP",
            TAG_SUCCESS = "success",
            TAG_MSG = "msg";
    public static final String METHOD_HOME = "home",
            METHOD_CAT = "cat_list",
            TRANSACTION_URL = "transaction",
            METHOD_LATEST = "latest",
            METHOD_MOST_VIEWED = "most_viewed",
            METHOD_APP_DETAILS = "app_details",
            METHOD_PLAN = "subscription_list",
            METHOD_CAT_ID = "cat_live",
            METHOD_BANNER_ID = "banner_live",
            METHOD_LIVE_ID = "live_id",
            METHOD_SEARCH = "live_search",
            METHOD_REPORT = "video_report",
            METHOD_SHARE = "share_video",
            METHOD_LOGIN = "user_login",
            METHOD_REGISTER = "user_register",
            METHOD_FORGOT_PASSWORD = "forgot_pass",
            METHOD_EDIT_PROFILE = "user_profile_update",
            METHOD_PROFILE = "user_profile",
            METHOD_DO_FAV = "favourite_post",
            METHOD_GET_FAV = "get_favourite_post";


    public static final String LOGIN_TYPE_FB = "facebook",
            LOGIN_TYPE_GOOGLE = "google",
            LOGIN_TYPE_NORMAL = "normal";
    public static String backend_package_name = "lantevik.online.live.tv.new";
    public static Boolean isDarkMode = false;
    /**
     * ApplicationUtil.colorUtils reads this value: 1 gives night, 2 grey, 3 blue, and anything
     * else gives the light title color.
     */
    public static int isDarkModeTheme = 0;
    public static String purchase_code = "",
            apikey = "",
            appname = "",
            applogo = "",
            desc = "",
            appversion = "",
            appauthor = "",
            appcontact = "",
            email = "",
            website = "",
            privacy = "",
            developedby = "";
    public static Boolean isBannerAd = true,
            isInterAd = true,
            isNativeAd = true;
    public static String bannerAdType = "admob",
            interstitialAdType = "admob",
            nativeAdType = "admob",
            banner_size = "banner_size";
    public static int adCount = 0,
            interstitialAdShow = 5,
            nativeAdShow = 6;
    public static String publisherAdID = "",
            bannerAdID = "",
            interstitialAdID = "",
            nativeAdID = "";
    public static Boolean isRTL = false,
            isVpnBlock = false,
            isAppMaintenance = false,
            isScreenshot = false,
            facebook_login = false,
            google_login = false;
    /**
     * This default matches the fallback that SharedPref.getColor returns.
     */
    public static String isColor = "#545D6E";
    public static Boolean isToolBarColor = false;
    public static boolean isStatusBar = false;

    public static Boolean isSubscription = true;
    public static String subscription_note = "",
            subscription_terms = "";
    public static Boolean isPurchases = false;
    public static Boolean showUpdateDialog = false;
    public static int appVersion = 1;
    public static String version_name = "1.0.0",
            description = "",
            url = "";


    /**
     * A placeholder user whose login type equals LOGIN_TYPE_NORMAL. SharedPref.getUserDetails
     * replaces it with the stored values.
     */
    public static ItemUser itemUser = new ItemUser("","","","","","normal");
    public static Boolean isLogged = false;
    public static Boolean isUpdate = false;


    /**
     * This default is 2, while SharedPref.getGrid falls back to 1 when nothing is saved.
     */
    public static int grid = 2;

}
