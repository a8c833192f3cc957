/*
 * Holds the string and number constants the networking layer shares: server hosts and base
 * addresses, header names, page identifiers, extra keys, and the REST and WebSocket endpoints.
 * Each address is joined from a scheme, a host and a path. API calls use the application host,
 * share links use the web host, and socket URLs use a wss base. All fields are compile-time
 * constants, so classes that read them copy the values in when they are built and must be rebuilt
 * after a change here. The nested classes only group names and hold no state.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

/**
 * Holds only static members, and the nested classes are static, so code reads values such as
 * Constants.Header.ACCEPT without creating an instance.
 */
public class Constants {

    /**
     * Three hosts share one scheme. The application host serves the API and socket addresses, the
     * web host serves share links, and the PC host feeds only SERVER_BASE_URL_PC_PRODUCT.
     */
    public static final String SERVER_BASE_APP_HOST = "app.imservice.example";
    public static final String SERVER_BASE_WEB_HOST = "m.imservice.example";
    public static final String SERVER_BASE_SCHEME = "https";
    public static final String SERVER_BASE_PC_HOST = "www.imservice.example";
    public static final String SERVER_BASE_SOCKET_SCHEME = "wss";
    public static final String SERVER_BASE_SOCKET = SERVER_BASE_SOCKET_SCHEME + "://" + SERVER_BASE_APP_HOST + "/";
    public static final String SERVER_BASE_URL_WEB_PRODUCT = SERVER_BASE_SCHEME+"://"+ SERVER_BASE_WEB_HOST +"/";
    public static final String SERVER_BASE_URL_PC_PRODUCT = SERVER_BASE_SCHEME+"://"+ SERVER_BASE_PC_HOST +"/";

    private static final String SERVER_BASE_URL_PRODUCT = SERVER_BASE_SCHEME+"://"+ SERVER_BASE_APP_HOST +"/";

    /**
     * A constant true flag. Code that tests it takes the true branch until this value is changed
     * and its readers are rebuilt.
     */
    public final static boolean IS_MIDDLE = true;

    /**
     * Header names, plus one header value. HeadersUtil and HttpHeaders write the same strings as
     * literals instead of reading these fields, so editing a value here does not reach them.
     */
    public static class Header {
        public static final String ACCEPT = "Accept";
        /**
         * This is a value for Content-Type or Accept, not a header name.
         */
        public static final String APPLICATION_JSON = "application/json";
        public static final String AUTHORIZATION = "Authorization";
        public static final String CONTENT_TYPE = "Content-Type";
        /**
         * Custom headers use lowercase x- names. HTTP header names are case-insensitive, so casing
         * does not change how servers match them.
         */
        public static final String APP_VERSION = "x-app-version";
        public static final String PLATFORM = "x-platform";
        public static final String PAGE_NAME = "x-page-name";
    }

    /**
     * Page identifiers in lowercase snake case. Every value in this class is distinct, so each
     * string maps back to exactly one constant.
     */
    public static class Page {
        public static final String PAGE_ABOUT = "about";
        public static final String PAGE_ADD_USER = "add_user";
        public static final String PAGE_BUSINESS_DETAIL = "business_detail";
        public static final String PAGE_BUSINESS_EDIT = "business_edit";
        public static final String PAGE_BUSINESS_LIST = "business_list";
        public static final String PAGE_CITY_LIST = "city_list";
        public static final String PAGE_EDIT_COMPANY = "edit_company";
        public static final String PAGE_EDIT_PASSWORD = "edit_password";
        public static final String PAGE_FORGET_PASSWORD = "forget_password";
        public static final String PAGE_LOGIN = "login";
        public static final String PAGE_MAIN = "main";
        public static final String PAGE_MESSAGE_DETAIL = "message_detail";
        public static final  String PAGE_MESSAGE_LIST = "message_list";
        public static final String PAGE_MESSAGE_LIST_USER = "message_list_user";
        /**
         * The value is my_message, not message_mine, so a search by the constant's wording will
         * not find the string.
         */
        public static final String PAGE_MESSAGE_MINE = "my_message";
        public static final String PAGE_MINE = "mine";
        public static final String PAGE_MINE_DETAIL = "mine_detail";
        public static final String PAGE_MSG_LIST_COMMENTS = "msg_list_comments";
        public static final String PAGE_MSG_LIST_LIKE = "msg_list_like";
        public static final String PAGE_MY_CARD = "my_card";
        public static final  String PAGE_PUBLISH_AUDIO = "publish_audio";
        public static final String PAGE_PUBLISH_MESSAGE = "publish_message";
        public static final String PAGE_REGISTER = "register";
        public static final String PAGE_SEARCH = "search";
        public static final String PAGE_SETTING = "setting";
        public static final String PAGE_SPLASH = "splash";
        public static final String PAGE_TRANS_AUDIO = "trans_audio";
        public static final String PAGE_TRANS_DOC = "trans_doc";
        public static final String PAGE_TRANS_PIC = "trans_pic";
        public static final String PAGE_TRANS_TEXT = "trans_text";
        public static final String PAGE_TRANS_VIDEO = "trans_video";
        public static final String PAGE_USER_ATTRIBUTE = "user_attribute";
        public static final String PAGE_USER_CHAT = "user_chat";
        public static final String PAGE_USER_DETAIL = "user_detail";
        public static final String PAGE_USER_LIKE = "user_like";
        public static final String PAGE_USER_PRODUCT_DETAIL = "user_product_detail";
        public static final String PAGE_USER_PRODUCT_LIST = "user_product_list";
        public static final String PAGE_USER_SAFE = "user_safe";
        public static final String PAGE_VIDEO_LIST = "video_list";
    }

    /**
     * String keys plus two int codes grouped under merchants.
     */
    public static class Merchants {
        public static final String EXTRA_MERCHANT_ID = "extra_merchant_id";
        public static final String EXTRA_PRODUCT_ID = "extra_product_id";
        /**
         * Has the same value, extra_uuid, as Report.EXTRA_USER_UUID, so an entry stored under
         * either constant is found under the other.
         */
        public static final String EXTRA_USER_UUID = "extra_uuid";
        public static final String EXTRA_PRODUCT_FROM = "extra_product_from";
        /**
         * 1 and 2 are the only codes defined for EXTRA_PRODUCT_FROM; any other number matches
         * neither constant.
         */
        public static final int EXTRA_PRODUCT_FROM_SHOW = 1;
        public static final int EXTRA_PRODUCT_FROM_MANAGE = 2;
    }

    /**
     * Keys for passing report context, plus the string values used to name a target type.
     */
    public static class Report {
        public static final String EXTRA_COMMENTS_ID = "extra_comments_id";
        public static final String EXTRA_MESSAGE_ID = "extra_message_id";
        /**
         * The key is page_name, without the extra_ prefix that the other keys here carry.
         */
        public static final String EXTRA_PAGE_NAME = "page_name";
        public static final String EXTRA_USER_UUID = "extra_uuid";
        public static final String EXTRA_TARGET_TYPE = "extra_target_type";
        /**
         * Lowercase values; String.equals comparisons against them are case-sensitive, so
         * "Message" would not match.
         */
        public static final String TARGET_TYPE_MESSAGE = "message";
        public static final String TARGET_TYPE_COMMENT = "comment";
        public static final String TARGET_TYPE_USER = "user";
    }
    
    public static final String URL_GET_UTIL_PARAMS = SERVER_BASE_URL_PRODUCT + "app-user/get-util-params";
    public static final String URL_LOGIN = SERVER_BASE_URL_PRODUCT + "app-user/login";
    public static final String URL_REGISTER = SERVER_BASE_URL_PRODUCT + "app-user/register";

    /**
     * These password and SMS fields have no URL_ prefix, but they are built the same way on the
     * application host.
     */
    public static final String CHANGE_PASSWORD = SERVER_BASE_URL_PRODUCT + "app-user/change-password";
    public static final String RESET_PASSWORD = SERVER_BASE_URL_PRODUCT + "app-user/reset-password";
    public static final String VERIFY_SMS_CODE = SERVER_BASE_URL_PRODUCT + "app-user/verify-sms-code";
    public static final String SEND_SMS_CODE = SERVER_BASE_URL_PRODUCT + "app-user/send-sms-code";

    /**
     * The path is a batch lookup by several uuids, although the field name says only user data.
     */
    public static final String GET_USER_DATA = SERVER_BASE_URL_PRODUCT + "app-user/get-users-by-uuids";

    /**
     * A key string rather than a URL, placed among the endpoints.
     */
    public static final String KEY_TRANS_TYPE = "trans_type";

    /**
     * These two sit under app-android-spt/ rather than app-user/, like URL_VERSION_APP further
     * down.
     */
    public static final String IM_PRIVACY_POLICY_SUMMARY = SERVER_BASE_URL_PRODUCT + "app-android-spt/policy";
    public static final String IM_USER_AGREEMENT = SERVER_BASE_URL_PRODUCT + "app-android-spt/agreement";

    /**
     * Merchant and profile paths all live under app-user/. Newer ones use slash groups such as
     * merchant-product/list, while others use hyphenated names such as merchant-products.
     */
    public static final String URL_FIND_USER = SERVER_BASE_URL_PRODUCT + "app-user/get-user-uuid";
    public static final String URL_MERCHANT_UPDATE = SERVER_BASE_URL_PRODUCT + "app-user/update-user-profile";
    public static final String URL_MERCHANT_LIST = SERVER_BASE_URL_PRODUCT + "app-user/merchants-list";
    public static final String URL_MERCHANT_LIST_NEW = SERVER_BASE_URL_PRODUCT + "app-user/merchants-list-new";
    public static final String URL_MERCHANT_DETAIL = SERVER_BASE_URL_PRODUCT + "app-user/get-user-detail";
    public static final String URL_MERCHANT_PRODUCTS = SERVER_BASE_URL_PRODUCT + "app-user/merchant-products";
    public static final String URL_MERCHANT_PRODUCT_DETAIL = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product-detail";
    public static final String URL_MERCHANT_PRODUCT_MANAGE_LIST = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/list";
    public static final String URL_MERCHANT_PRODUCT_MANAGE_DETAIL = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/detail";
    public static final String URL_MERCHANT_PROFILE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile";
    public static final String URL_MERCHANT_PROFILE_MINE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile-by-user-id";
    /**
     * Resolves to the same address as URL_MERCHANT_PRODUCT_MANAGE_DETAIL, so both constants send
     * requests to one endpoint.
     */
    public static final String URL_MERCHANT_PRODUCT_DETAIL_MINE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/detail";
    public static final String URL_MERCHANT_IS_SETTLED = SERVER_BASE_URL_PRODUCT + "app-user/merchant/is-settled";

    /**
     * Message endpoints live under message/. URL_MESSAGE_LIST points at message/friends rather
     * than a path named list.
     */
    public static final String URL_MESSAGE_LIST = SERVER_BASE_URL_PRODUCT + "message/friends";
    public static final String URL_MESSAGE_UPLOAD = SERVER_BASE_URL_PRODUCT + "message/upload";
    public static final String URL_MESSAGE_CREATE = SERVER_BASE_URL_PRODUCT + "message/create";
    public static final String URL_MESSAGE_DELETE = SERVER_BASE_URL_PRODUCT + "message/delete";

    public static final String URL_MESSAGE_DETAIL = SERVER_BASE_URL_PRODUCT + "message/detail";

    public static final String URL_MESSAGE_MEDIA_VIEW = SERVER_BASE_URL_PRODUCT + "message/media/view";

    public static final String URL_MESSAGE_SHARE = SERVER_BASE_URL_PRODUCT + "message/share";

    public static final String URL_MESSAGE_FEED = SERVER_BASE_URL_PRODUCT + "message/feed";

    public static final String URL_MESSAGE_TARGET_USER_LIST = SERVER_BASE_URL_PRODUCT + "message/target-user-list";

    public static final String URL_MESSAGE_USER_LIST = SERVER_BASE_URL_PRODUCT + "message/user-list";

    /**
     * Like and unlike are separate endpoints, not one toggle path.
     */
    public static final String URL_MESSAGE_LIKE = SERVER_BASE_URL_PRODUCT + "message/like";

    public static final String URL_MESSAGE_UNLIKE = SERVER_BASE_URL_PRODUCT + "message/unlike";

    public static final String URL_MESSAGE_COUNT_MY_STATUS = SERVER_BASE_URL_PRODUCT + "message/count-my-status";

    /**
     * Comment operations nest one level deeper, under message/comment/.
     */
    public static final String URL_MESSAGE_COMMENT_CREATE = SERVER_BASE_URL_PRODUCT + "message/comment/create";
    public static final String URL_MESSAGE_COMMENT_DELETE = SERVER_BASE_URL_PRODUCT + "message/comment/delete";
    public static final String URL_MESSAGE_COMMENT_LIST = SERVER_BASE_URL_PRODUCT + "message/comment/list";

    /**
     * Notifications also sit under message/, in message/notification/, with both a single read
     * path and a read-all path.
     */
    public static final String URL_NOTIFICATION_LIST = SERVER_BASE_URL_PRODUCT + "message/notification/list";
    public static final String URL_NOTIFICATION_UNREAD_COUNT = SERVER_BASE_URL_PRODUCT + "message/notification/unread-count";
    public static final String URL_NOTIFICATION_READ = SERVER_BASE_URL_PRODUCT + "message/notification/read";
    public static final String URL_NOTIFICATION_READ_ALL = SERVER_BASE_URL_PRODUCT + "message/notification/read-all";
    
    /**
     * block-types sits under app-user/profile/. The merchant-profile group offers generate,
     * generate-status, submit and save-draft paths.
     */
    public static final String URL_MERCHANT_PROFILE_BLOCK_TYPES = SERVER_BASE_URL_PRODUCT + "app-user/profile/block-types";
    public static final String URL_MERCHANT_PROFILE_GENERATE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile/generate";
    public static final String URL_MERCHANT_PROFILE_GENERATE_STATUS = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile/generate-status";
    public static final String URL_MERCHANT_PROFILE_SUBMIT = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile/submit";
    public static final String URL_MERCHANT_PROFILE_SAVE_DRAFT = SERVER_BASE_URL_PRODUCT + "app-user/merchant-profile/save-draft";

    /**
     * Product paths mirror the profile group with generate, generate-status and submit, and add
     * update, delete and set-status.
     */
    public static final String URL_MERCHANT_PRODUCT_GENERATE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/generate";
    public static final String URL_MERCHANT_PRODUCT_GENERATE_STATUS = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/generate-status";
    public static final String URL_MERCHANT_PRODUCT_SUBMIT = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/submit";
    public static final String URL_MERCHANT_PRODUCT_UPDATE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/update";
    public static final String URL_MERCHANT_PRODUCT_DELETE = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/delete";
    public static final String URL_MERCHANT_PRODUCT_SET_STATUS = SERVER_BASE_URL_PRODUCT + "app-user/merchant-product/set-status";

    public static final String URL_AI_TRANSLATE_AUDIO = SERVER_BASE_URL_PRODUCT + "/ai_translate/youdao-speech";
    public static final String URL_AI_TRANSLATE_AUDIO_ALI = SERVER_BASE_URL_PRODUCT + "/ai_translate/short-audio";
    /**
     * Translation endpoints span three path families: aiTransmit/, aiTransmit/agent/ and
     * ai_translate/.
     */
    public static final String URL_AI_PIC_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/submitImageTranslate";
    public static final String URL_TEXT_TRANS_NEW = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/translate_text";
    public static final String URL_IMG_FAST_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/image_translate_youdao";

    /**
     * All three socket URLs start from SERVER_BASE_SOCKET, so they use wss on the application
     * host. Only this one ends with a slash.
     */
    public static final String URL_WEBSOCKET_OLD = SERVER_BASE_SOCKET + "aiTransmit/realTimeTran/ws/";
    public static final String URL_WEBSOCKET = SERVER_BASE_SOCKET + "translate";
    public static final String URL_WEBSOCKET_ALI = SERVER_BASE_SOCKET + "translate/realtime-av";

    public static final String URL_TEXT_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/textTranslate";
    public static final String URL_TEXT_TO_SPEECH = SERVER_BASE_URL_PRODUCT + "aiTransmit/textToSpeech";

    public static final String URL_AUDIO_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/shortAudioRecognize";
    /**
     * The agent variant sits under aiTransmit/agent/, next to the plain shortAudioRecognize path
     * above.
     */
    public static final String URL_AUDIO_AGENT_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/short_audio_translate";

    public static final String URL_VIDEO_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/submitVideoTranslate";

    /**
     * Document translation has two submit paths and a history list path, all under aiTransmit/.
     */
    public static final String URL_DOC_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/submitDocLayoutTranslate";
    public static final String URL_DOC_NEW_TRANS = SERVER_BASE_URL_PRODUCT + "aiTransmit/submitDocLayoutTranslatePaddleOCR";
    public static final String URL_DOC_HISTORY = SERVER_BASE_URL_PRODUCT + "aiTransmit/listDocTranslateHistory";

    public static final String URL_AI_TRANSLATE_TEXT = SERVER_BASE_URL_PRODUCT + "ai_translate/text";
    public static final String URL_TEXT_TO_SPEECH_YOU_DAO = SERVER_BASE_URL_PRODUCT + "/ai_translate/youdao-tts";

    /**
     * The version lookup lives under app-android-spt/, like the policy and agreement pages.
     */
    public static final String URL_VERSION_APP = SERVER_BASE_URL_PRODUCT + "app-android-spt/getAppNewVersion";

    /**
     * Audio summary uses three paths: store, batch fetch, and upload complete.
     */
    public static final String URL_AI_STORE_AUDIO_SUMMARY = SERVER_BASE_URL_PRODUCT + "aiTransmit/storeAudioSummary";
    public static final String URL_AI_STORE_AUDIO_SUMMARY_GET_BATCH = SERVER_BASE_URL_PRODUCT + "aiTransmit/summaryGetBatch";
    public static final String URL_AI_STORE_AUDIO_SUMMARY_COMPLETE = SERVER_BASE_URL_PRODUCT + "aiTransmit/summaryAudioUploadComplete";


    public static final String URL_DEACTIVATE_ACCOUNT = SERVER_BASE_URL_PRODUCT + "app-user/deactivate-account";
    /**
     * Agent endpoints live under agent/ and cover a chat stream, sessions and their messages, FAQ
     * items, and message feedback.
     */
    public static final String URL_AGENT_CHAT_STREAM = SERVER_BASE_URL_PRODUCT + "agent/chat/stream";
    public static final String URL_AGENT_SESSIONS = SERVER_BASE_URL_PRODUCT + "agent/sessions";
    public static final String URL_AGENT_SESSION_MESSAGES = SERVER_BASE_URL_PRODUCT + "agent/sessions/messages";
    public static final String URL_AGENT_FAQ_ITEMS = SERVER_BASE_URL_PRODUCT + "agent/faq/items";
    public static final String URL_AGENT_FAQ_RECOMMENDED = SERVER_BASE_URL_PRODUCT + "agent/faq/recommended";
    public static final String URL_AGENT_MESSAGE_FEEDBACK = SERVER_BASE_URL_PRODUCT + "agent/messages/feedback";
    

    /**
     * Report endpoints sit at report/ on the application host, outside app-user/.
     */
    public static final String URL_REPORT_TYPES = SERVER_BASE_URL_PRODUCT + "report/types";
    public static final String URL_REPORT_CREATE = SERVER_BASE_URL_PRODUCT + "report/create";
    
    public static final String URL_USER_PARTNERS = SERVER_BASE_URL_PRODUCT + "app-user/suggested-partners";
    public static final String URL_PHONE_CODE = SERVER_BASE_URL_PRODUCT + "app-user/list-phone-codes";
    public static final String URL_SYSTEM_ATTRIBUTES_LIST = SERVER_BASE_URL_PRODUCT + "app-user/list-system-attributes";
    public static final String URL_USER_CITY_LIST = SERVER_BASE_URL_PRODUCT + "app-user/list-world-cities";
    public static final String URL_USER_ATTRIBUTES = SERVER_BASE_URL_PRODUCT + "app-user/get-user-attributes";
    public static final String URL_USER_ATTRIBUTES_INITIALIZE = SERVER_BASE_URL_PRODUCT + "app-user/initialize-profile";
    public static final String URL_ADD_USER = SERVER_BASE_URL_PRODUCT + "app-user/add-user";
    public static final String URL_ADD_INVITE_RECORD = SERVER_BASE_URL_PRODUCT + "app-user/add-invite-record";
    /**
     * The token refresh path is under app-user/ with the login and register paths.
     */
    public static final String URL_REFRESH_TOKEN = SERVER_BASE_URL_PRODUCT + "app-user/refresh-token";

    /**
     * In 10*60L the 60L is a long, so the product is computed as a long: 600 seconds, which is ten
     * minutes.
     */
    public static final long SEND_MESSAGE_TIME_LIMIT_SECONDS = 10*60L;

    /**
     * A storage name string. The two channel numbers after it are 1 and 2, the only values given.
     */
    public static final String PREF_TRANSLATE_CHANNEL = "jfim_translate_channel_prefs";
    public static final int TRANS_TYPE_CHANNEL_ONE = 1;
    public static final int TRANS_TYPE_CHANNEL_TWO = 2;

    public static final String URL_SHARE_QRCODE = SERVER_BASE_URL_WEB_PRODUCT+"#/app-download?uuid=";

    /**
     * Same shape as URL_SHARE_QRCODE, but the fragment route is mobile-app-redirect-ulink.
     */
    public static final String URL_SHARE_QRCODE2 = SERVER_BASE_URL_WEB_PRODUCT+"#/mobile-app-redirect-ulink?uuid=";

    /**
     * Under ai_translate/oss/, unlike the aiTransmit/ translation paths.
     */
    public static final String URL_AI_OSS_PRESIGN_UPLOAD = SERVER_BASE_URL_PRODUCT + "ai_translate/oss/presign-upload";

    /**
     * Audio and text translation history each have a save path and a list path under
     * aiTransmit/agent/.
     */
    public static final String URL_SAVE_AUDIO_TRANSLATE_HISTORY = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/save_audio_translate_history";
    public static final String URL_GET_AUDIO_TRANSLATE_HISTORY_LIST = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/get_audio_translate_history_list";
    public static final String URL_SAVE_TEXT_TRANSLATE_HISTORY = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/save_text_translate_history";
    public static final String URL_GET_TEXT_TRANSLATE_HISTORY_LIST = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/get_text_translate_history_list";

    public static final String URL_MESSAGE_AI_GENERATION = SERVER_BASE_URL_PRODUCT + "aiTransmit/agent/generate_message";

}
