/*
 * Holds the app's shared constants: a numeric app id, server endpoints built from it, image base
 * paths, permission lists with display names, page sizes and tab colors. Everything is static and
 * package-private and is read directly by other classes in this package. The only derived values
 * are the strings that append appID during class initialization, so changing appID changes every
 * one of them at once.
 */
package cts.hodu1004.app;

import android.Manifest;

public class Constant
{
    /**
     * Appended into the query strings and image paths below when the class is initialized.
     */
    static final int appID = 69;

    /**
     * The page paths after this line end with an open men_id parameter, so the menu id is appended
     * to the string to form the full request.
     */
    static final String initJsonUrl = "http://cms.appbuilder.example/api/app?app_id=" + appID;
    static final String webPagePath = "http://cms.appbuilder.example/front/view?app_id=" + appID + "&men_id=";
    static final String liveContentPath = "http://cms.appbuilder.example/front/view/live_view?app_id=" + appID + "&men_id=";
    static final String vodContentWebListPath = "http://cms.appbuilder.example/front/view/vod_view?app_id=" + appID + "&men_id=";

    /**
     * These API endpoints have no app id in the URL; any app id has to go along as a request
     * parameter instead.
     */
    static final String vodContentListPath = "http://cms.appbuilder.example/api/app_proc/medialist2";
    static final String vodHorizontalVerticalContentListPath = "http://cms.appbuilder.example/api/app_proc/mediaList3";
    static final String aodContentListPath = "http://cms.appbuilder.example/api/app_proc/medialist4";
    static final String scheduleLiveContentPath = "http://cms.appbuilder.example/api/app_proc/get_schedule_content2";
    static final String subscribeListAllPath = "http://cms.appbuilder.example/api/app_proc/full_subscribe";
    static final String subscribeListPath = "http://cms.appbuilder.example/api/app_proc/subscribe_proc2";
    static final String scheduleLivePath = "http://cms.appbuilder.example/api/app_proc/get_live_channel2";
    static final String liveVodPath = "http://cms.appbuilder.example/api/app_proc/get_live_url2";
    static final String replyPath = "http://cms.appbuilder.example/api/app_proc/app_comment";

    /**
     * The member pages end with an open mem_id parameter and work like the page paths above: the
     * member id is appended to the string.
     */
    static final String userInfoJoinPath = "http://cms.appbuilder.example/members/join/?app_id=" + appID + "&mem_id=";
    static final String userInfoUpdatePath = "http://cms.appbuilder.example/members/modify2/?app_id=" + appID + "&mem_id=";
    static final String findIdPasswordPath = "http://cms.appbuilder.example/members/findpasswd2/?app_id=" + appID + "&mem_id=";
    /**
     * nickNamePath and nicknameIdPasswordPath hold the same endpoint, so both names point to one
     * server route.
     */
    static final String nickNamePath = "http://cms.appbuilder.example/api/app_proc/app_start";
    static final String nicknameIdPasswordPath = "http://cms.appbuilder.example/api/app_proc/app_start";

    static final String registerDeviceInfoPath = "http://billing.appbuilder.example/login/builder_app";
    static final String registerDevicePath = "http://billing.appbuilder.example/api/app_proc/device_delete_act";
    static final String googleApiKey = "YOUR_FCM_SERVER_KEY";
    static final String paymentInfoPath = "http://billing.appbuilder.example/login/builder_payment_app";
    static final String paymentAuthPath = "http://billing.appbuilder.example/api/app_proc/malhaza_payment_checking";

    static final String infoPath = "http://cms.appbuilder.example/api/app_proc/app_start2";
    static final String fcmPath = "http://cms.appbuilder.example/api/app_proc/alarm";
    static final String infoFcmYnPath = "http://cms.appbuilder.example/api/app_proc/app_alarm";
    static final String favoritePath = "http://cms.appbuilder.example/api/app_proc/goods_proc2";
    static final String playHitPath = "http://cms.appbuilder.example/api/app_proc/hits_proc";
    static final String loginPath = "http://cms.appbuilder.example/api/app_proc/app_login";
    static final String loadBannerHitPath = "http://cms.appbuilder.example/api/app_proc/img_ban_count";

    static final String userPaymentDeviceAuthPath = "http://cms.appbuilder.example/api/app_proc/get_payment_device_check";

    /**
     * All five image paths are the same base directory keyed by appID. They differ only in name,
     * and each is a separate constant, so editing one leaves the others unchanged.
     */
    static final String downloadImagePath = "https://s3.ap-northeast-2.amazonaws.com/poc-4-mediaconvert-seoul2/images/" + appID;
    static final String downloadContentImagePath = "https://s3.ap-northeast-2.amazonaws.com/poc-4-mediaconvert-seoul2/images/" + appID;
    static final String downloadProgramImagePath = "https://s3.ap-northeast-2.amazonaws.com/poc-4-mediaconvert-seoul2/images/" + appID;
    static final String downloadCategoryImagePath = "https://s3.ap-northeast-2.amazonaws.com/poc-4-mediaconvert-seoul2/images/" + appID;
    static final String downloadMenuImagePath = "https://s3.ap-northeast-2.amazonaws.com/poc-4-mediaconvert-seoul2/images/" + appID;

    static final String defaultImagePath = "http://cms.appbuilder.example/uploads/member/";

    static final String webBoardPagePath = "http://cms.appbuilder.example/board/app/";

    static final String shareUrl = "http://share.radio.example";

    static final String aodNotificationContentTitle = "SAMPLE FM의 이스라엘 RADIO 방송";

    /**
     * These are parallel arrays: the name at index i labels the permission at index i, so both
     * arrays must keep the same length and order. Unlike the other members they are not final, so
     * the references can be replaced at runtime.
     */
    static String[] permissionArrayList = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    static String[] permissionNameArrayList = {"외부저장소 읽기", "외부저장소 쓰기", "카메라 사용"};
    /**
     * The phone-state permission has its own pair of arrays, kept apart from the storage and
     * camera set, with the same index pairing rule.
     */
    static String[] permissionPhoneStateArrayList = {Manifest.permission.READ_PHONE_STATE};
    static String[] permissionNamePhoneStateArrayList = {"전화상태"};

    /**
     * Page sizes for reply and subscription lists, 30 items each.
     */
    static final int replyItemCount = 30;
    static final int subscribeItemCount = 30;

    /**
     * Colors as hex strings in #RRGGBB form.
     */
    static final String myPageTabIndicatorColor = "#666666";
    static final String myPageTabTextColor = "#000000";
    static final String myPageSelectedTabTextColor = "#666666";
}
