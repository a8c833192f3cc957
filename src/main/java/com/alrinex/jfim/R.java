package com.alrinex.jfim;

/**
 * Resource id constants, grouped by resource type.
 */
public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
        public static int anim_audio_playing = 2130771980;
        public static int fade_in = 2130772005;
        public static int fade_out = 2130772006;
        public static int shake_animation = 2130772046;
        public static int slide_in_bottom = 2130772047;
        public static int slide_in_bottom_content = 2130772048;
        public static int slide_out_bottom = 2130772049;
        public static int slide_out_bottom_content = 2130772050;
    }

    public static final class array {
        private array() {}
        public static int ai_styles = 2130903040;
        public static int country_codes = 2130903046;
        public static int suggested_questions = 2130903051;
        public static int support_language_code = 2130903052;
        public static int support_language_text = 2130903053;
    }

    public static final class attr {
        private attr() {}
        public static int canNav = 2130968751;
        public static int demo_login_bg = 2130969115;
        public static int demo_login_btn_disable_color = 2130969116;
        public static int demo_login_btn_normal_color = 2130969117;
        public static int demo_login_btn_pressed_color = 2130969118;
        public static int demo_login_ic_logo = 2130969119;
        public static int demo_login_language_arrow = 2130969120;
        public static int demo_login_language_icon = 2130969121;
        public static int demo_login_theme_icon = 2130969122;
        public static int demo_login_theme_language_text_color = 2130969123;
        public static int demo_main_tab_community_normal_bg = 2130969124;
        public static int demo_main_tab_community_selected_bg = 2130969125;
        public static int demo_main_tab_company_normal_bg = 2130969126;
        public static int demo_main_tab_company_selected_bg = 2130969127;
        public static int demo_main_tab_contact_normal_bg = 2130969128;
        public static int demo_main_tab_contact_selected_bg = 2130969129;
        public static int demo_main_tab_conversation_normal_bg = 2130969130;
        public static int demo_main_tab_conversation_selected_bg = 2130969131;
        public static int demo_main_tab_normal_text_color = 2130969132;
        public static int demo_main_tab_profile_normal_bg = 2130969133;
        public static int demo_main_tab_profile_selected_bg = 2130969134;
        public static int demo_main_tab_recent_calls_normal_bg = 2130969135;
        public static int demo_main_tab_recent_calls_selected_bg = 2130969136;
        public static int demo_main_tab_search_normal_bg = 2130969137;
        public static int demo_main_tab_search_selected_bg = 2130969138;
        public static int demo_main_tab_selected_text_color = 2130969139;
        public static int demo_main_tab_video_normal_bg = 2130969140;
        public static int demo_main_tab_video_selected_bg = 2130969141;
        public static int demo_navigate_bar_bg = 2130969142;
        public static int demo_phone_login_logo = 2130969143;
        public static int demo_theme_style_setting_about = 2130969144;
        public static int demo_theme_style_setting_bg = 2130969145;
        public static int demo_theme_style_setting_im = 2130969146;
        public static int demo_title_bar_more = 2130969147;
        public static int disableMask = 2130969153;
        public static int hint = 2130969375;
        public static int iconSrc = 2130969390;
        public static int inputType = 2130969418;
        public static int isBottom = 2130969420;
        public static int isSwitch = 2130969425;
        public static int isTop = 2130969426;
        public static int itemHeight = 2130969430;
        public static int leftIcon = 2130969562;
        public static int maxCollapsedLines = 2130969646;
        public static int minHeight = 2130969677;
        public static int multiLine = 2130969735;
        public static int name = 2130969736;
        public static int rightText = 2130969856;
        public static int showActions = 2130969904;
        public static int showArrow = 2130969906;
        public static int showIcon = 2130969913;
        public static int subject = 2130969994;
        public static int text = 2130970051;
        public static int textColor = 2130970095;
        public static int textColorHint = 2130970097;
        public static int textSize = 2130970114;
        public static int titleText = 2130970163;
    }

    public static final class color {
        private color() {}
        public static int bg_backgroud = 2131099681;
        public static int bg_conversation = 2131099682;
        public static int bg_gray = 2131099683;
        public static int bg_login_start = 2131099684;
        public static int bg_orange_tag = 2131099685;
        public static int bg_page = 2131099686;
        public static int bg_white = 2131099687;
        public static int bg_white_bg = 2131099688;
        public static int black = 2131099689;
        public static int btn_blue_standard_color = 2131099698;
        public static int chip_text_color = 2131099812;
        public static int colorAccent = 2131099813;
        public static int colorActivityBackground = 2131099814;
        public static int colorCloudLight = 2131099815;
        public static int colorCloudLively = 2131099816;
        public static int colorCloudSerious = 2131099817;
        public static int colorCloudShallow = 2131099818;
        public static int colorPrimary = 2131099819;
        public static int colorPrimaryDark = 2131099820;
        public static int colorShade = 2131099821;
        public static int colorShallow = 2131099822;
        public static int colorWhite = 2131099823;
        public static int color_2196F3 = 2131099824;
        public static int color_295dff = 2131099825;
        public static int color_828283 = 2131099826;
        public static int color_f6f8ff = 2131099827;
        public static int color_ff9000 = 2131099828;
        public static int demo_community_page_navigate_bar_color = 2131099943;
        public static int demo_community_page_status_bar_color = 2131099944;
        public static int demo_im_about_item_bg = 2131099945;
        public static int demo_login_theme_language_text_color_light = 2131099946;
        public static int demo_login_theme_language_text_color_lively = 2131099947;
        public static int demo_login_theme_language_text_color_serious = 2131099948;
        public static int demo_main_tab_text_selected_color_light = 2131099949;
        public static int demo_main_tab_text_selected_color_lively = 2131099950;
        public static int demo_main_tab_text_selected_color_serious = 2131099951;
        public static int demo_navigate_bar_bg = 2131099952;
        public static int demo_navigate_bar_bg_light = 2131099953;
        public static int demo_navigate_bar_bg_lively = 2131099954;
        public static int demo_navigate_bar_bg_serious = 2131099955;
        public static int demo_partTranslucent = 2131099956;
        public static int demo_popup_card_bg = 2131099957;
        public static int demo_popup_card_line_bg = 2131099958;
        public static int demo_popup_card_positive_normal_bg = 2131099959;
        public static int demo_popup_card_positive_pressed_bg = 2131099960;
        public static int demo_profile_bg = 2131099961;
        public static int demo_self_detail_icon_title_bg = 2131099962;
        public static int demo_slide_bar_hint_color = 2131099963;
        public static int demo_theme_select_light_color = 2131099964;
        public static int demo_theme_select_lively_color = 2131099965;
        public static int demo_theme_select_serious_color = 2131099966;
        public static int demo_title_bar_bg = 2131099967;
        public static int figma_bg_doc_btn = 2131100023;
        public static int figma_bg_image_btn = 2131100024;
        public static int figma_bg_text_btn = 2131100025;
        public static int figma_bg_video_btn = 2131100026;
        public static int figma_bg_voice_btn = 2131100027;
        public static int figma_icon_bg_doc = 2131100028;
        public static int figma_icon_bg_image = 2131100029;
        public static int figma_icon_bg_text = 2131100030;
        public static int figma_icon_bg_video = 2131100031;
        public static int figma_icon_bg_voice = 2131100032;
        public static int figma_icon_bg_white = 2131100033;
        public static int figma_stroke_gray = 2131100034;
        public static int figma_tag_blue = 2131100035;
        public static int figma_tag_gold = 2131100036;
        public static int figma_tag_orange = 2131100037;
        public static int figma_tag_red = 2131100038;
        public static int figma_text_primary = 2131100039;
        public static int item_split_color = 2131100051;
        public static int navigation_bar_color = 2131100728;
        public static int progress_bar_unfinished = 2131100743;
        public static int ps_color_0077F6 = 2131100744;
        public static int ps_color_20 = 2131100745;
        public static int ps_color_20c064 = 2131100746;
        public static int ps_color_33 = 2131100747;
        public static int ps_color_394a3e = 2131100748;
        public static int ps_color_4d = 2131100749;
        public static int ps_color_4e4d4e = 2131100750;
        public static int ps_color_529BeA = 2131100751;
        public static int ps_color_53575e = 2131100752;
        public static int ps_color_66 = 2131100753;
        public static int ps_color_70 = 2131100754;
        public static int ps_color_80 = 2131100755;
        public static int ps_color_8D57FC = 2131100756;
        public static int ps_color_99_black = 2131100757;
        public static int ps_color_9b = 2131100758;
        public static int ps_color_E4E4E4 = 2131100759;
        public static int ps_color_a83 = 2131100760;
        public static int ps_color_aab2bd = 2131100761;
        public static int ps_color_ba3 = 2131100762;
        public static int ps_color_bd = 2131100763;
        public static int ps_color_bfe85d = 2131100764;
        public static int ps_color_black = 2131100765;
        public static int ps_color_blue = 2131100766;
        public static int ps_color_e = 2131100767;
        public static int ps_color_e0ff6100 = 2131100768;
        public static int ps_color_eb = 2131100769;
        public static int ps_color_ec = 2131100770;
        public static int ps_color_f0 = 2131100771;
        public static int ps_color_f2 = 2131100772;
        public static int ps_color_fa = 2131100773;
        public static int ps_color_fa632d = 2131100774;
        public static int ps_color_ff572e = 2131100775;
        public static int ps_color_ffd042 = 2131100776;
        public static int ps_color_ffe85d = 2131100777;
        public static int ps_color_grey = 2131100778;
        public static int ps_color_grey_3e = 2131100779;
        public static int ps_color_half_grey = 2131100780;
        public static int ps_color_half_white = 2131100781;
        public static int ps_color_light_grey = 2131100782;
        public static int ps_color_transparent = 2131100783;
        public static int ps_color_transparent_e0db = 2131100784;
        public static int ps_color_transparent_white = 2131100785;
        public static int ps_color_white = 2131100786;
        public static int purple_200 = 2131100787;
        public static int purple_500 = 2131100788;
        public static int purple_700 = 2131100789;
        public static int purple_primary = 2131100790;
        public static int question_number_1 = 2131100791;
        public static int question_number_2 = 2131100792;
        public static int question_number_3 = 2131100793;
        public static int question_number_4 = 2131100794;
        public static int question_number_5 = 2131100795;
        public static int security_warning_report_color = 2131100810;
        public static int security_warning_text_color = 2131100811;
        public static int status_bar_color = 2131100814;
        public static int stroke_gray = 2131100815;
        public static int tab_color = 2131100823;
        public static int tab_text_normal_color = 2131100824;
        public static int tab_text_selected_color = 2131100825;
        public static int teal_200 = 2131100826;
        public static int teal_700 = 2131100827;
        public static int test_blue = 2131100828;
        public static int text_gray = 2131100831;
        public static int text_hint = 2131100833;
        public static int text_primary = 2131100834;
        public static int text_secondary = 2131100835;
        public static int theme_blue = 2131100839;
        public static int theme_stroke = 2131100840;
        public static int theme_text_primary = 2131100841;
        public static int theme_text_secondary = 2131100842;
        public static int voice_recording_overlay = 2131100901;
        public static int voice_start_button = 2131100902;
        public static int voice_stop_button = 2131100903;
        public static int white = 2131100904;
        public static int xy_background = 2131100906;
        public static int xy_purple = 2131100907;
        public static int xy_text_gray = 2131100908;
        public static int xy_yellow = 2131100909;
    }

    public static final class dimen {
        private dimen() {}
        public static int btn_height_large = 2131165268;
        public static int btn_margin_bottom = 2131165269;
        public static int btn_margin_left = 2131165270;
        public static int btn_margin_middle = 2131165271;
        public static int btn_margin_right = 2131165272;
        public static int btn_margin_top = 2131165273;
        public static int btn_padding_left = 2131165274;
        public static int btn_padding_right = 2131165275;
        public static int card_message_max_width = 2131165277;
        public static int demo_logout_btn_height = 2131165421;
        public static int demo_profile_account_text_size = 2131165422;
        public static int demo_profile_face_margin_left = 2131165423;
        public static int demo_profile_face_margin_right = 2131165424;
        public static int demo_profile_face_margin_top = 2131165425;
        public static int demo_profile_face_radius = 2131165426;
        public static int demo_profile_face_size = 2131165427;
        public static int demo_profile_item_height = 2131165428;
        public static int demo_profile_nick_name_text_size = 2131165429;
        public static int demo_profile_self_height = 2131165430;
        public static int demo_profile_self_height1 = 2131165431;
        public static int demo_profile_signature_text_size = 2131165432;
        public static int demo_profile_text_margin = 2131165433;
        public static int demo_self_detail_face_area_height = 2131165434;
        public static int demo_self_profile_text_size = 2131165435;
        public static int demo_tab_bottom_item_width = 2131165436;
        public static int demo_title_bar_icon_size = 2131165437;
        public static int demo_title_bar_icon_size1 = 2131165438;
        public static int demo_title_bar_icon_size2 = 2131165439;
        public static int fab_margin = 2131165525;
        public static int page_margin = 2131166213;
        public static int page_title_height = 2131166214;
        public static int profile_item_height = 2131166215;
        public static int switch_thumb_height = 2131166237;
        public static int switch_thumb_padding = 2131166238;
        public static int switch_thumb_radius = 2131166239;
        public static int switch_thumb_width = 2131166240;
    }

    public static final class drawable {
        public static int action_button_bg = 2131230846;
        public static int ai_search_input_capsule_bg = 2131230850;
        public static int avatar_3 = 2131230851;
        public static int bg_ai_suggestion_question = 2131230854;
        public static int bg_audio_create = 2131230855;
        public static int bg_audio_play = 2131230856;
        public static int bg_audio_player_rounded = 2131230857;
        public static int bg_avatar_circle = 2131230858;
        public static int bg_avatar_circle_white = 2131230859;
        public static int bg_banner_button = 2131230860;
        public static int bg_banner_invitation = 2131230861;
        public static int bg_block_picker_item = 2131230862;
        public static int bg_blue_button = 2131230863;
        public static int bg_blue_radius_12 = 2131230864;
        public static int bg_blue_radius_4 = 2131230865;
        public static int bg_blue_radius_6 = 2131230866;
        public static int bg_bottom_pushlish = 2131230867;
        public static int bg_bottom_rounded = 2131230868;
        public static int bg_bottom_sheet = 2131230869;
        public static int bg_bottom_sheet_rounded = 2131230870;
        public static int bg_bottom_sheet_white_rounded = 2131230871;
        public static int bg_btn_blue_round = 2131230872;
        public static int bg_btn_blue_rounded = 2131230873;
        public static int bg_btn_blue_rounded_10 = 2131230874;
        public static int bg_btn_cancel = 2131230875;
        public static int bg_btn_confirm = 2131230876;
        public static int bg_btn_gray_circle = 2131230877;
        public static int bg_btn_hold_talk = 2131230878;
        public static int bg_btn_hold_talk_pressed = 2131230879;
        public static int bg_btn_light_blue_circle = 2131230880;
        public static int bg_btn_overlay_circle = 2131230881;
        public static int bg_btn_primary_radius_8 = 2131230882;
        public static int bg_btn_yellow_round = 2131230883;
        public static int bg_button_outline = 2131230884;
        public static int bg_button_outline_blue = 2131230885;
        public static int bg_button_primary = 2131230886;
        public static int bg_button_secondary = 2131230887;
        public static int bg_button_start = 2131230888;
        public static int bg_button_stop = 2131230889;
        public static int bg_capsule_border = 2131230890;
        public static int bg_card_blue = 2131230891;
        public static int bg_card_gray = 2131230892;
        public static int bg_card_header_blue = 2131230893;
        public static int bg_center_ai_button = 2131230894;
        public static int bg_change_questions_btn = 2131230895;
        public static int bg_chip_selector = 2131230896;
        public static int bg_circle_black_transparent = 2131230897;
        public static int bg_circle_blue = 2131230898;
        public static int bg_circle_button_white = 2131230900;
        public static int bg_circle_delete = 2131230901;
        public static int bg_circle_edit = 2131230902;
        public static int bg_circle_gray = 2131230903;
        public static int bg_circle_green = 2131230904;
        public static int bg_circle_placeholder = 2131230905;
        public static int bg_circle_red = 2131230906;
        public static int bg_circle_ripple = 2131230907;
        public static int bg_cover_rounded = 2131230908;
        public static int bg_dialog_confirm_ripple = 2131230909;
        public static int bg_dialog_custom_attribute = 2131230910;
        public static int bg_dialog_custom_input = 2131230911;
        public static int bg_dialog_white = 2131230912;
        public static int bg_edit_text = 2131230913;
        public static int bg_feedback_dialog = 2131230914;
        public static int bg_feedback_input = 2131230915;
        public static int bg_friend_homepage_header = 2131230916;
        public static int bg_gradient_circle = 2131230917;
        public static int bg_gray_bubble_rounded = 2131230918;
        public static int bg_gray_del = 2131230919;
        public static int bg_gray_radius_12 = 2131230920;
        public static int bg_gray_radius_12_stroke = 2131230921;
        public static int bg_gray_radius_30 = 2131230922;
        public static int bg_gray_radius_8 = 2131230923;
        public static int bg_guide_enter = 2131230925;
        public static int bg_guide_skip = 2131230926;
        public static int bg_handle_bar = 2131230927;
        public static int bg_header_gradient = 2131230928;
        public static int bg_hero_action_bar = 2131230929;
        public static int bg_hero_image_scrim = 2131230930;
        public static int bg_homepage_language_vertical = 2131230931;
        public static int bg_hot_questions_container = 2131230932;
        public static int bg_hot_questions_tag = 2131230933;
        public static int bg_icon_circle_blue = 2131230934;
        public static int bg_icon_touch_ripple = 2131230935;
        public static int bg_index_indicator = 2131230936;
        public static int bg_input_card = 2131230937;
        public static int bg_input_glow = 2131230938;
        public static int bg_input_gradient_border = 2131230939;
        public static int bg_input_gray_radius_8 = 2131230940;
        public static int bg_input_white_radius_8 = 2131230941;
        public static int bg_invite_friend_primary = 2131230942;
        public static int bg_item_language_normal = 2131230943;
        public static int bg_item_language_selected = 2131230944;
        public static int bg_item_normal = 2131230945;
        public static int bg_item_selected = 2131230946;
        public static int bg_lang_tab_selected = 2131230947;
        public static int bg_lang_tab_unselected = 2131230948;
        public static int bg_language = 2131230949;
        public static int bg_layout_touch_ripple = 2131230950;
        public static int bg_login = 2131230951;
        public static int bg_media_add_rounded = 2131230952;
        public static int bg_merchant_block_preview = 2131230953;
        public static int bg_merchant_edit_input = 2131230954;
        public static int bg_merchant_edit_item = 2131230955;
        public static int bg_merchant_list_top_bg = 2131230956;
        public static int bg_merchant_tag_green = 2131230957;
        public static int bg_merchant_tag_orange = 2131230958;
        public static int bg_mic_button = 2131230959;
        public static int bg_pic_tag_blue = 2131230960;
        public static int bg_pic_tag_grey = 2131230961;
        public static int bg_product_card = 2131230962;
        public static int bg_product_dots_panel = 2131230963;
        public static int bg_product_image_indicator = 2131230964;
        public static int bg_product_manage_card = 2131230965;
        public static int bg_query_bubble = 2131230966;
        public static int bg_result_content = 2131230967;
        public static int bg_rounded_rect_black_transparent = 2131230968;
        public static int bg_row_grey = 2131230969;
    }

    public static final class id {
        private id() {}

        public static int tv_subtitle = 0x7f0a0955;
        public static int tv_suggestion_title = 0x7f0a0956;
        public static int tv_switch_hint = 0x7f0a0957;
        public static int tv_tag_translated = 0x7f0a0958;
        public static int tv_tags = 0x7f0a0959;
        public static int tv_target = 0x7f0a095a;
        public static int tv_time = 0x7f0a095b;
        public static int tv_title = 0x7f0a095c;
        public static int tv_toggle_origin = 0x7f0a095d;
        public static int tv_toggle_trans = 0x7f0a095e;
        public static int tv_top_title = 0x7f0a095f;
        public static int tv_total_time = 0x7f0a0961;
        public static int tv_trans_direction = 0x7f0a0962;
        public static int tv_trans_time = 0x7f0a0963;
        public static int tv_trans_type = 0x7f0a0964;
        public static int tv_translate = 0x7f0a0965;
        public static int tv_translate_status = 0x7f0a0966;
        public static int tv_translated_preview = 0x7f0a0967;
        public static int tv_translated_text = 0x7f0a0968;
        public static int tv_update_time = 0x7f0a0969;
        public static int tv_user_name = 0x7f0a096b;
        public static int tv_username = 0x7f0a096c;
        public static int tv_view_all = 0x7f0a096d;
        public static int tv_view_detail = 0x7f0a096e;
        public static int unread_view = 0x7f0a097d;
        public static int update_log_content = 0x7f0a0980;
        public static int update_log_scroll = 0x7f0a0981;
        public static int update_log_title = 0x7f0a0982;
        public static int user_avatar = 0x7f0a0984;
        public static int user_info_layout = 0x7f0a0989;
        public static int user_name_text = 0x7f0a098c;
        public static int user_nick_name_tv = 0x7f0a098e;
        public static int user_region_text = 0x7f0a0991;
        public static int user_status_layout = 0x7f0a0993;
        public static int user_status_setting = 0x7f0a0994;
        public static int user_status_subtitle = 0x7f0a0995;
        public static int user_status_switch = 0x7f0a0996;
        public static int user_type_business_btn = 0x7f0a0997;
        public static int user_type_personal_btn = 0x7f0a0998;
        public static int usernameText = 0x7f0a0999;
        public static int version_text = 0x7f0a099e;
        public static int videoContainer = 0x7f0a09a2;
        public static int videoPlayerContainer = 0x7f0a09a3;
        public static int video_control_bar = 0x7f0a09a4;
        public static int video_cover_image = 0x7f0a09a5;
        public static int video_play_icon = 0x7f0a09aa;
        public static int video_play_view = 0x7f0a09ad;
        public static int video_player = 0x7f0a09ae;
        public static int video_replay_icon = 0x7f0a09b0;
        public static int video_view = 0x7f0a09b1;
        public static int video_view_layout = 0x7f0a09b2;
        public static int viewArc = 0x7f0a09b3;
        public static int viewGlow = 0x7f0a09b5;
        public static int viewPager = 0x7f0a09b6;
        public static int viewPager2 = 0x7f0a09b7;
        public static int view_container = 0x7f0a09bc;
        public static int view_line = 0x7f0a09be;
        public static int view_mask = 0x7f0a09c2;
        public static int view_pager = 0x7f0a09c6;
        public static int view_placeholder_left = 0x7f0a09c7;
        public static int view_placeholder_right = 0x7f0a09c8;
        public static int view_scan_light = 0x7f0a09ca;
        public static int view_waveform = 0x7f0a09d1;
        public static int voice_count_down_tv = 0x7f0a09d5;
        public static int voice_overlay_container = 0x7f0a09d9;
        public static int voice_recording_overlay = 0x7f0a09dd;
        public static int voice_recording_view = 0x7f0a09de;
        public static int voice_wave_view = 0x7f0a09e0;
        public static int vp_result_images = 0x7f0a09e3;
        public static int wave_border_view = 0x7f0a09e5;
        public static int wave_view = 0x7f0a09e6;
        public static int wb_train = 0x7f0a09e7;
        public static int web_view = 0x7f0a09e8;
        public static int webview_title = 0x7f0a09e9;
        public static int wv_view = 0x7f0a09f9;
    }

    public static final class layout {
        private layout() {}

        public static int activity_about = 0x7f0d001c;
        public static int activity_about_im = 0x7f0d001d;
        public static int activity_app_permission = 0x7f0d001e;
        public static int activity_attribute = 0x7f0d001f;
        public static int activity_audio_create = 0x7f0d0020;
        public static int activity_audio_history = 0x7f0d0021;
        public static int activity_business_detail = 0x7f0d0022;
        public static int activity_business_edit = 0x7f0d0023;
        public static int activity_business_list = 0x7f0d0024;
        public static int activity_city_list = 0x7f0d0025;
        public static int activity_contacts = 0x7f0d0026;
        public static int activity_doc_history = 0x7f0d0027;
        public static int activity_doc_preview = 0x7f0d0028;
        public static int activity_doc_translation = 0x7f0d0029;
        public static int activity_edit_company = 0x7f0d002a;
        public static int activity_edit_password = 0x7f0d002b;
        public static int activity_experience = 0x7f0d002d;
        public static int activity_forget_password = 0x7f0d002e;
        public static int activity_friend_homepage = 0x7f0d002f;
        public static int activity_guide = 0x7f0d0032;
        public static int activity_image_preview = 0x7f0d0033;
        public static int activity_invite_user = 0x7f0d0034;
        public static int activity_login_for_dev = 0x7f0d0035;
        public static int activity_main_im = 0x7f0d0036;
        public static int activity_media_preview = 0x7f0d0037;
        public static int activity_merchants_create = 0x7f0d0038;
        public static int activity_merchants_create_new = 0x7f0d0039;
        public static int activity_merchants_list = 0x7f0d003a;
        public static int activity_merchants_manage = 0x7f0d003b;
        public static int activity_message_detail = 0x7f0d003c;
        public static int activity_message_media_browse = 0x7f0d003d;
        public static int activity_msg = 0x7f0d003f;
        public static int activity_my_card = 0x7f0d0040;
        public static int activity_my_message = 0x7f0d0041;
        public static int activity_my_qrcode = 0x7f0d0042;
        public static int activity_permission_rationale = 0x7f0d0043;
        public static int activity_pic_history = 0x7f0d0044;
        public static int activity_pic_translation = 0x7f0d0045;
        public static int activity_poi_list = 0x7f0d0046;
        public static int activity_prefer = 0x7f0d0047;
        public static int activity_product_create = 0x7f0d0048;
        public static int activity_product_detail = 0x7f0d0049;
        public static int activity_product_list = 0x7f0d004a;
        public static int activity_product_manage = 0x7f0d004b;
        public static int activity_publish = 0x7f0d004c;
        public static int activity_publish_audio = 0x7f0d004d;
        public static int activity_register = 0x7f0d004e;
        public static int activity_register_new = 0x7f0d004f;
        public static int activity_register_ui = 0x7f0d0050;
        public static int activity_report = 0x7f0d0051;
        public static int activity_search = 0x7f0d0052;
        public static int activity_search_history_list = 0x7f0d0053;
        public static int activity_search_new = 0x7f0d0054;
        public static int activity_self_detail = 0x7f0d0055;
        public static int activity_setting = 0x7f0d0057;
        public static int activity_share_entry = 0x7f0d0058;
        public static int activity_splash = 0x7f0d0059;
        public static int activity_text_history = 0x7f0d005a;
        public static int activity_theme_language_select = 0x7f0d005b;
        public static int activity_trans_conv = 0x7f0d005c;
        public static int activity_trans_doc = 0x7f0d005d;
        public static int activity_trans_history = 0x7f0d005e;
        public static int activity_trans_main = 0x7f0d005f;
        public static int activity_trans_pic = 0x7f0d0060;
        public static int activity_trans_pic_fast = 0x7f0d0061;
        public static int activity_trans_text = 0x7f0d0062;
        public static int activity_trans_video = 0x7f0d0063;
        public static int activity_update = 0x7f0d0064;
        public static int activity_user_detail = 0x7f0d0065;
        public static int activity_user_doc_info = 0x7f0d0066;
        public static int activity_user_homepage = 0x7f0d0067;
        public static int activity_user_message = 0x7f0d0068;
        public static int activity_user_safe = 0x7f0d0069;
        public static int activity_video = 0x7f0d006a;
        public static int activity_video_feed = 0x7f0d006b;
        public static int activity_video_fullscreen = 0x7f0d006c;
        public static int activity_video_media_browse = 0x7f0d006d;
        public static int activity_video_preview = 0x7f0d006e;
        public static int activity_video_translation = 0x7f0d006f;
        public static int ai_search_friend_action_view = 0x7f0d0070;
        public static int ai_search_send_message_view = 0x7f0d0071;
        public static int bottom_sheet_product_material = 0x7f0d0072;
        public static int demo_profile_minimalist_header_view_layout = 0x7f0d0100;
        public static int dialog_cancel_account_confirm = 0x7f0d0110;
        public static int dialog_card_detail = 0x7f0d0111;
        public static int dialog_custom_attribute_edit = 0x7f0d0112;
        public static int dialog_delete_trans_history = 0x7f0d0113;
        public static int dialog_feedback = 0x7f0d0114;
        public static int dialog_friend_user_qrcode = 0x7f0d0115;
        public static int dialog_invite_add_friend = 0x7f0d0116;
        public static int dialog_language_picker = 0x7f0d0117;
        public static int dialog_merchant_preview = 0x7f0d0118;
        public static int dialog_message_action_bottom_sheet = 0x7f0d0119;
        public static int dialog_message_action_bottom_sheet_new = 0x7f0d011a;
        public static int dialog_message_item_action_bottom_sheet = 0x7f0d011b;
        public static int dialog_publish_scope = 0x7f0d011c;
        public static int dialog_share_bottom_sheet = 0x7f0d011d;
        public static int dialog_style_select = 0x7f0d011e;
        public static int dialog_upload_menu = 0x7f0d011f;
        public static int dialog_upload_video = 0x7f0d0120;
        public static int fragment_agent_ui = 0x7f0d012e;
        public static int fragment_conversation = 0x7f0d012f;
        public static int fragment_discover = 0x7f0d0130;
        public static int fragment_doc_markdown = 0x7f0d0131;
        public static int fragment_dynamic_feed = 0x7f0d0132;
        public static int fragment_dynamic_feed_page = 0x7f0d0133;
        public static int fragment_friend_feed = 0x7f0d0134;
        public static int fragment_friend_merchant = 0x7f0d0135;
        public static int fragment_friend_product = 0x7f0d0136;
        public static int fragment_merchant_detail = 0x7f0d0137;
        public static int fragment_merchant_list = 0x7f0d0138;
        public static int fragment_message = 0x7f0d0139;
        public static int fragment_message_comments = 0x7f0d013a;
        public static int fragment_my_message = 0x7f0d013b;
        public static int fragment_search = 0x7f0d013c;
        public static int fragment_search_tab = 0x7f0d013d;
        public static int fragment_step = 0x7f0d013e;
        public static int fragment_trans_history_list = 0x7f0d013f;
        public static int fragment_video_tiktok = 0x7f0d0140;
        public static int item_ai_chat_action = 0x7f0d0164;
        public static int item_ai_chat_assistant_markdown = 0x7f0d0165;
        public static int item_ai_chat_error = 0x7f0d0166;
        public static int item_ai_chat_load_more = 0x7f0d0167;
        public static int item_ai_chat_thinking = 0x7f0d0168;
        public static int item_ai_chat_user_text = 0x7f0d0169;
        public static int item_app_permission = 0x7f0d016a;
        public static int item_attribute = 0x7f0d016b;
        public static int item_business_list = 0x7f0d016c;
        public static int item_card_grid_item = 0x7f0d016d;
        public static int item_carousel_image = 0x7f0d016e;
        public static int item_carousel_video = 0x7f0d016f;
        public static int item_city_list = 0x7f0d0170;
        public static int item_comment = 0x7f0d0171;
        public static int item_comment_reply = 0x7f0d0172;
        public static int item_contact_simple = 0x7f0d0173;
        public static int item_conversation = 0x7f0d0174;
        public static int item_doc_history = 0x7f0d0175;
        public static int item_footer_no_more = 0x7f0d0176;
        public static int item_guide_page = 0x7f0d0177;
        public static int item_language = 0x7f0d0178;
        public static int item_loading = 0x7f0d0179;
        public static int item_location_poi = 0x7f0d017a;
        public static int item_media_add = 0x7f0d017b;
        public static int item_media_add_gray = 0x7f0d017c;
        public static int item_media_audio = 0x7f0d017d;
        public static int item_media_preview_video = 0x7f0d017e;
        public static int item_media_select = 0x7f0d017f;
        public static int item_merchant_block_preview = 0x7f0d0180;
        public static int item_merchant_create_file = 0x7f0d0181;
        public static int item_merchant_edit_image = 0x7f0d0182;
        public static int item_merchant_edit_pair = 0x7f0d0183;
        public static int item_merchant_edit_text_desc = 0x7f0d0184;
        public static int item_merchant_edit_video = 0x7f0d0185;
        public static int item_merchant_product_thumb = 0x7f0d0186;
        public static int item_merchants_list = 0x7f0d0187;
        public static int item_message_audio = 0x7f0d0188;
        public static int item_message_center = 0x7f0d0189;
        public static int item_message_center_audio = 0x7f0d018a;
        public static int item_message_center_footer = 0x7f0d018b;
        public static int item_message_media_browse = 0x7f0d018c;
        public static int item_message_pic = 0x7f0d018d;
        public static int item_message_simple = 0x7f0d018e;
        public static int item_no_more = 0x7f0d018f;
        public static int item_notification = 0x7f0d0190;
        public static int item_partner = 0x7f0d0191;
        public static int item_pic_history = 0x7f0d0192;
        public static int item_product = 0x7f0d0193;
        public static int item_product_image = 0x7f0d0194;
        public static int item_product_image_add = 0x7f0d0195;
        public static int item_product_manage = 0x7f0d0196;
        public static int item_product_spec_param = 0x7f0d0197;
        public static int item_recommend_card = 0x7f0d0198;
        public static int item_search_audio = 0x7f0d0199;
        public static int item_search_history_session = 0x7f0d019a;
        public static int item_search_moment = 0x7f0d019b;
        public static int item_search_pic = 0x7f0d019c;
        public static int item_search_result = 0x7f0d019d;
        public static int item_section_header = 0x7f0d019e;
        public static int item_suggested_question = 0x7f0d019f;
        public static int item_thinking_step = 0x7f0d01a0;
        public static int item_trans_conv = 0x7f0d01a1;
        public static int item_trans_conv_left = 0x7f0d01a2;
        public static int item_trans_conv_right = 0x7f0d01a3;
        public static int item_trans_history = 0x7f0d01a4;
        public static int item_trans_text_detail = 0x7f0d01a5;
        public static int item_translation_option = 0x7f0d01a6;
        public static int item_video_feed = 0x7f0d01a7;
        public static int item_video_media_browse = 0x7f0d01a8;
        public static int item_video_preview = 0x7f0d01a9;
        public static int item_video_tiktok = 0x7f0d01aa;
        public static int item_view_all_products = 0x7f0d01ab;
        public static int item_voice_conversation_message = 0x7f0d01ac;
        public static int layout_empty_state = 0x7f0d01ad;
        public static int layout_guide_title = 0x7f0d01ae;
        public static int layout_language_selector = 0x7f0d01b0;
        public static int layout_loading_overlay = 0x7f0d01b1;
        public static int layout_merchant_edit_card_grid = 0x7f0d01b2;
        public static int layout_merchant_edit_carousel = 0x7f0d01b3;
        public static int layout_merchant_edit_contact = 0x7f0d01b4;
        public static int layout_merchant_edit_hero_image = 0x7f0d01b5;
        public static int layout_merchant_edit_icon_text = 0x7f0d01b6;
        public static int layout_merchant_edit_key_value = 0x7f0d01b7;
        public static int layout_merchant_edit_rich_text = 0x7f0d01b8;
        public static int layout_merchant_edit_timeline = 0x7f0d01b9;
        public static int layout_merchant_edit_video_list = 0x7f0d01ba;
        public static int layout_merchant_status = 0x7f0d01bb;
        public static int layout_theme_select_item = 0x7f0d01bd;
        public static int layout_tiktok_player = 0x7f0d01be;
        public static int login_for_dev_activity = 0x7f0d01bf;
        public static int main_classic_bottom_tab_item_layout = 0x7f0d01c5;
        public static int main_minimalist_bottom_tab_item_layout = 0x7f0d01c6;
        public static int minimalist_activity_about_im = 0x7f0d01e9;
        public static int minimalist_activity_self_detail = 0x7f0d01ea;
        public static int minimalist_profile_fragment = 0x7f0d020c;
        public static int minimalist_profile_layout = 0x7f0d020d;
        public static int minimalist_profile_settings_about_im = 0x7f0d020e;
        public static int minimalist_profile_settings_allow_type = 0x7f0d020f;
        public static int minimalist_profile_settings_recent_calls = 0x7f0d0210;
        public static int minimalist_profile_settings_select_style = 0x7f0d0211;
        public static int minimalist_profile_settings_select_theme = 0x7f0d0212;
        public static int minimalist_profile_status_layout = 0x7f0d0213;
        public static int overseas_main_activity = 0x7f0d025e;
        public static int pop_menu_layout = 0x7f0d0264;
        public static int popup_trans_conv_action = 0x7f0d0265;
        public static int privacy_policy_dialog = 0x7f0d0266;
        public static int profile_about_activity = 0x7f0d0267;
        public static int profile_fragment = 0x7f0d0268;
        public static int profile_layout = 0x7f0d0269;
        public static int profile_settings_about_im = 0x7f0d026a;
        public static int profile_settings_allow_type = 0x7f0d026b;
        public static int profile_settings_attribute = 0x7f0d026c;
        public static int profile_settings_business = 0x7f0d026d;
        public static int profile_settings_card = 0x7f0d026e;
        public static int profile_settings_detail = 0x7f0d026f;
        public static int profile_settings_message = 0x7f0d0270;
        public static int profile_settings_msg = 0x7f0d0271;
        public static int profile_settings_recent_calls = 0x7f0d0272;
        public static int profile_settings_recommend = 0x7f0d0273;
        public static int profile_settings_scan = 0x7f0d0274;
        public static int profile_settings_select_style = 0x7f0d0275;
        public static int profile_settings_select_theme = 0x7f0d0276;
        public static int profile_settings_share = 0x7f0d0277;
        public static int profile_settings_show_language = 0x7f0d0278;
        public static int profile_status_layout = 0x7f0d0279;
        public static int spinner_language_dropdown_item = 0x7f0d02a4;
        public static int spinner_language_item = 0x7f0d02a5;
        public static int theme_style_layout = 0x7f0d02a8;
        public static int timcommon_icon_line_controller_view = 0x7f0d02a9;
        public static int user_layout = 0x7f0d02dd;
        public static int view_ai_message = 0x7f0d02e6;
        public static int view_block_card_grid = 0x7f0d02e7;
        public static int view_block_contact_card = 0x7f0d02e8;
        public static int view_block_hero_image = 0x7f0d02e9;
        public static int view_block_icon_text_list = 0x7f0d02ea;
        public static int view_block_image_carousel = 0x7f0d02eb;
        public static int view_block_key_value_list = 0x7f0d02ec;
        public static int view_block_rich_text = 0x7f0d02ed;
        public static int view_block_timeline = 0x7f0d02ee;
        public static int view_edit_block_card_grid = 0x7f0d02ef;
        public static int view_edit_block_contact_card = 0x7f0d02f0;
        public static int view_edit_block_hero_image = 0x7f0d02f1;
        public static int view_edit_block_icon_text_list = 0x7f0d02f2;
        public static int view_edit_block_image_carousel = 0x7f0d02f3;
        public static int view_edit_block_key_value_list = 0x7f0d02f4;
        public static int view_edit_block_rich_text = 0x7f0d02f5;
        public static int view_edit_block_timeline = 0x7f0d02f6;
        public static int view_edit_block_video_list = 0x7f0d02f7;
        public static int view_lang_selector = 0x7f0d02f8;
        public static int view_media_select = 0x7f0d02f9;
        public static int view_message_list = 0x7f0d02fa;
        public static int view_message_simple_list = 0x7f0d02fb;
        public static int view_setting_item = 0x7f0d02fc;
        public static int view_translate_result = 0x7f0d02fd;
        public static int widget_clearable_edit_text = 0x7f0d02fe;
    }

    public static final class menu {
        private menu() {}

        public static int menu_bottom = 0x7f0f0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f100000;
        public static int ic_launcher_round = 0x7f100001;
    }

    public static final class raw {
        private raw() {}

        public static int private_ring_short = 0x7f120005;
    }

    public static final class string {
        public static int about_already_latest_version = 0x7f13017f;
        public static int about_copyright_line = 0x7f130180;
        public static int about_customer_service_phone = 0x7f130181;
        public static int about_icp_heading = 0x7f130182;
        public static int about_im = 0x7f130183;
        public static int about_service_phone_empty = 0x7f130184;
        public static int about_version_display = 0x7f130185;
        public static int account = 0x7f130189;
        public static int account_hint = 0x7f13018a;
        public static int action_album_image = 0x7f13018b;
        public static int action_album_video = 0x7f13018c;
        public static int action_create_audio = 0x7f13018d;
        public static int action_record_audio = 0x7f13018e;
        public static int add_custom = 0x7f13018f;
        public static int add_custom_with_add = 0x7f130190;
        public static int add_friend = 0x7f130191;
        public static int add_group = 0x7f130192;
        public static int add_rule = 0x7f130198;
        public static int again_recording = 0x7f130199;
        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f13019a;
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f13019b;
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f13019c;
        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f13019d;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f13019e;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f13019f;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f1301a0;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f1301a1;
        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f1301a2;
        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35=0x7f1301a3;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=0x7f1301a4;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934=0x7f1301a5;
        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18=0x7f1301a6;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=0x7f1301a7;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3=0x7f1301a8;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136=0x7f1301a9;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB=0x7f1301aa;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38=0x7f1301ab;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=0x7f1301ac;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B=0x7f1301ad;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F=0x7f1301ae;
        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B=0x7f1301af;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=0x7f1301b0;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544=0x7f1301b1;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4=0x7f1301b2;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=0x7f1301b3;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6=0x7f1301b4;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98=0x7f1301b5;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0=0x7f1301b6;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952=0x7f1301b7;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD=0x7f1301b8;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151=0x7f1301b9;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB=0x7f1301ba;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F=0x7f1301bb;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68=0x7f1301bc;
        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA=0x7f1301bd;
        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3=0x7f1301be;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=0x7f1301bf;
        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C=0x7f1301c0;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19=0x7f1301c1;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=0x7f1301c2;
        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865=0x7f1301c3;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=0x7f1301c4;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E=0x7f1301c5;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC=0x7f1301c6;
        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D=0x7f1301c7;
        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004=0x7f1301c8;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=0x7f1301c9;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E=0x7f1301ca;
        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5=0x7f1301cb;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB=0x7f1301cc;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19=0x7f1301cd;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F=0x7f1301ce;
        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168=0x7f1301cf;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633=0x7f1301d0;
        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D=0x7f1301d1;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767=0x7f1301d2;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862=0x7f1301d3;
        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5=0x7f1301d4;
        public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E=0x7f1301d5;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470=0x7f1301d6;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034=0x7f1301d7;
        public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9=0x7f1301d8;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F=0x7f1301d9;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8=0x7f1301da;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3=0x7f1301db;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E=0x7f1301dc;
        public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD=0x7f1301dd;
        public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35=0x7f1301de;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=0x7f1301df;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934=0x7f1301e0;
        public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18=0x7f1301e1;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=0x7f1301e2;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3=0x7f1301e3;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136=0x7f1301e4;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB=0x7f1301e5;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38=0x7f1301e6;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=0x7f1301e7;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B=0x7f1301e8;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F=0x7f1301e9;
        public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B=0x7f1301ea;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=0x7f1301eb;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544=0x7f1301ec;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4=0x7f1301ed;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=0x7f1301ee;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6=0x7f1301ef;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98=0x7f1301f0;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0=0x7f1301f1;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952=0x7f1301f2;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD=0x7f1301f3;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151=0x7f1301f4;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB=0x7f1301f5;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F=0x7f1301f6;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68=0x7f1301f7;
        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA=0x7f1301f8;
        public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3=0x7f1301f9;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=0x7f1301fa;
        public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C=0x7f1301fb;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19=0x7f1301fc;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=0x7f1301fd;
        public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865=0x7f1301fe;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=0x7f1301ff;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E=0x7f130200;
        public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D=0x7f130201;
        public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004=0x7f130202;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=0x7f130203;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E=0x7f130204;
        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5=0x7f130205;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB=0x7f130206;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19=0x7f130207;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4=0x7f130208;
        public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168=0x7f130209;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633=0x7f13020a;
        public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D=0x7f13020b;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862=0x7f13020c;
        public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5=0x7f13020d;
        public static int agreement_text=0x7f13020e;
        public static int ai_assistant_subtitle=0x7f13020f;
        public static int ai_assistant_title=0x7f130210;
        public static int ai_change=0x7f130211;
        public static int ai_default_query=0x7f130212;
        public static int ai_default_style=0x7f130213;
        public static int ai_gen_failed=0x7f130214;
        public static int ai_help_write=0x7f130215;
        public static int ai_help_write_exclamation=0x7f130216;
        public static int ai_moment_data_error=0x7f130217;
        public static int ai_moment_simple_data_error=0x7f130218;
        public static int ai_notice=0x7f130219;
        public static int ai_search_error_common=0x7f13021a;
        public static int ai_search_hold_to_talk_hint=0x7f13021b;
        public static int ai_search_input_hint=0x7f13021c;
        public static int ai_search_more_questions=0x7f13021d;
        public static int ai_search_send=0x7f13021e;
        public static int ai_search_send_to_prefix=0x7f13021f;
        public static int ai_search_stop_generating=0x7f130220;
        public static int ai_search_title=0x7f130221;
        public static int ai_smart_search=0x7f130222;
        public static int ai_style_supply=0x7f130223;
        public static int ai_thinking_collapse=0x7f130224;
        public static int ai_thinking_done_format=0x7f130225;
        public static int ai_thinking_expand=0x7f130226;
        public static int ai_thinking_placeholder=0x7f130227;
        public static int ai_translate_failed_format=0x7f130228;
        public static int ai_translate_in_progress=0x7f130229;
        public static int ai_translate_original_prefix=0x7f13022a;
        public static int ai_translate_text_empty=0x7f13022b;
        public static int ai_translate_translated_prefix=0x7f13022c;
        public static int ai_translate_waiting=0x7f13022d;
        public static int ai_tts_failed_format=0x7f13022e;
        public static int ai_tts_in_progress=0x7f13022f;
        public static int ai_tts_play_desc=0x7f130230;
        public static int ai_undo=0x7f130231;
        public static int ai_write_finished=0x7f130232;
        public static int ai_writing_desc=0x7f130233;
        public static int ai_writing_desc_short=0x7f130234;
        public static int allow=0x7f130235;
        public static int allow_type_allow_any=0x7f130236;
        public static int allow_type_deny_any=0x7f130237;
        public static int allow_type_need_confirm=0x7f130238;
        public static int app_names=0x7f13023c;
        public static int app_permission_column_device=0x7f13023d;
        public static int app_permission_column_function=0x7f13023e;
        public static int app_permission_column_purpose=0x7f13023f;
        public static int app_permission_desc=0x7f130240;
        public static int app_permission_note=0x7f130241;
        public static int app_permission_title=0x7f130242;
        public static int app_share=0x7f130243;
        public static int app_title=0x7f130244;
        public static int app_title_content=0x7f130245;
        public static int appkit_recent_calls_tab_name=0x7f130247;
        public static int appkit_show_recent_calls=0x7f130248;
        public static int audio_conversion_error=0x7f13024a;
        public static int background_tip=0x7f130252;
        public static int block_hero_image_title=0x7f130256;
        public static int btn_start=0x7f13025d;
        public static int btn_stop=0x7f13025e;
        public static int business_contact_format=0x7f13025f;
        public static int business_contact_name_label=0x7f130260;
        public static int business_contact_position_label=0x7f130261;
        public static int business_detail=0x7f130262;
        public static int business_edit=0x7f130263;
		public static int message_action_delete = 2131953186;

		public static int message_action_reply = 2131953187;

		public static int message_action_report = 2131953188;

		public static int message_edit_not_available = 2131953189;

		public static int minimalist_tab_contacts_tab_text = 2131953192;

		public static int minimalist_tab_settings_tab_text = 2131953193;

		public static int modify_account = 2131953194;

		public static int modify_birthday = 2131953195;

		public static int modify_gender = 2131953197;

		public static int modify_group_name = 2131953202;

		public static int modify_language = 2131953210;

		public static int modify_nick_name = 2131953211;

		public static int modify_signature = 2131953216;

		public static int modify_style = 2131953217;

		public static int modify_theme = 2131953218;

		public static int modify_user_icon = 2131953223;

		public static int more_actions = 2131953224;

		public static int move_down = 2131953229;

		public static int move_up = 2131953231;

		public static int my_message = 2131953328;

		public static int my_message_check = 2131953329;

		public static int my_message_no_passed = 2131953330;

		public static int my_message_normal = 2131953331;

		public static int my_msg = 2131953332;

		public static int my_qr_code = 2131953333;

		public static int need_audio_file = 2131953336;

		public static int need_audio_permission = 2131953337;

		public static int need_selected_one = 2131953338;

		public static int new_msg = 2131953342;

		public static int new_msg_notification = 2131953343;

		public static int next = 2131953344;

		public static int no_account_yet = 2131953346;

		public static int no_cecognized_text = 2131953347;

		public static int no_comments = 2131953348;

		public static int no_data = 2131953349;

		public static int no_dynamic_yet = 2131953350;

		public static int no_merchant_info = 2131953351;

		public static int no_more_data = 2131953352;

		public static int no_preview_media = 2131953354;

		public static int no_products_yet = 2131953355;

		public static int no_revoke_history = 2131953357;

		public static int no_support_msg = 2131953358;

		public static int not_audio_file = 2131953361;

		public static int not_retry_more = 2131953363;

		public static int notification_action_liked = 2131953364;

		public static int notification_action_replied = 2131953365;

		public static int notification_channel_message = 2131953366;

		public static int notification_empty_action = 2131953367;

		public static int notification_empty_message = 2131953368;

		public static int notification_load_failed = 2131953369;

		public static int notification_mark_all_read_failed = 2131953370;

		public static int notification_mark_all_read_message = 2131953371;

		public static int notification_mark_all_read_success = 2131953372;

		public static int notification_mark_all_read_title = 2131953373;

		public static int notification_no_unread = 2131953374;

		public static int notification_permission_later = 2131953375;

		public static int notification_permission_message = 2131953376;

		public static int notification_permission_open_settings = 2131953377;

		public static int notification_permission_title = 2131953378;

		public static int notification_time_days_ago = 2131953379;

		public static int notification_time_hours_ago = 2131953380;

		public static int notification_time_just_now = 2131953381;

		public static int notification_time_minutes_ago = 2131953382;

		public static int official_website = 2131953383;

		public static int online = 2131953384;

		public static int online_fail = 2131953385;

		public static int operation_failed = 2131953387;

		public static int password = 2131953390;

		public static int password_login = 2131953391;

		public static int password_visibility_toggle = 2131953393;

		public static int permission_camera_denied = 2131953398;

		public static int permission_camera_description = 2131953399;

		public static int permission_camera_title = 2131953400;

		public static int permission_record_description = 2131953401;

		public static int permission_record_title = 2131953402;

		public static int permission_storage_denied = 2131953403;

		public static int permission_storage_description = 2131953404;

		public static int permission_storage_title = 2131953405;

		public static int permission_tip = 2131953406;

		public static int play_error = 2131953417;

		public static int please_send_sms_first = 2131953419;

		public static int privacy_policy_title = 2131953420;

		public static int privacy_text = 2131953421;

		public static int product_add_spec = 2131953423;

		public static int product_add_spec_button = 2131953424;

		public static int product_create_title = 2131953425;

		public static int product_delete_action = 2131953426;

		public static int product_delete_failed = 2131953427;

		public static int product_delete_message = 2131953428;

		public static int product_delete_title = 2131953429;

		public static int product_deleted_success = 2131953430;

		public static int product_description = 2131953431;

		public static int product_description_hint = 2131953432;

		public static int product_description_label = 2131953433;

		public static int product_edit_title = 2131953434;

		public static int product_extra_content_hint = 2131953435;

		public static int product_id_empty = 2131953436;

		public static int product_image_path_error = 2131953437;

		public static int product_images = 2131953438;

		public static int product_images_hint = 2131953439;

		public static int product_images_label = 2131953440;

		public static int product_list = 2131953441;

		public static int product_load_failed = 2131953442;

		public static int product_marketing_copy = 2131953443;

		public static int product_marketing_copy_hint = 2131953444;

		public static int product_marketing_copy_hint_text = 2131953445;

		public static int product_marketing_copy_label = 2131953446;

		public static int product_max_images_reached = 2131953447;

		public static int product_max_media_reached = 2131953448;

		public static int product_name = 2131953449;

		public static int product_name_hint = 2131953450;

		public static int product_name_label = 2131953451;

		public static int product_name_required = 2131953452;

		public static int product_no_info_generated = 2131953453;

		public static int product_no_preview_content = 2131953454;

		public static int product_operation_failed = 2131953455;

		public static int product_published_success = 2131953456;

		public static int product_save_and_submit = 2131953457;

		public static int product_save_failed = 2131953458;

		public static int product_save_success = 2131953459;

		public static int product_specs = 2131953460;

		public static int product_specs_hint = 2131953461;

		public static int product_specs_label = 2131953462;

		public static int product_status_label = 2131953463;

		public static int product_status_published = 2131953464;

		public static int product_status_unpublished = 2131953465;

		public static int product_submit_failed = 2131953466;

		public static int product_submit_success = 2131953467;

		public static int product_submitting = 2131953468;

		public static int product_unpublish_action = 2131953469;

		public static int product_unpublish_message = 2131953470;

		public static int product_unpublish_title = 2131953471;

		public static int product_unpublished_success = 2131953472;

		public static int product_video_path_error = 2131953473;

		public static int profile = 2131953474;

		public static int profile_enterprise_manage_entry = 2131953481;

		public static int profile_merchant_entry_subtitle = 2131953482;

		public static int profile_merchant_entry_title = 2131953483;

		public static int profile_mine_message_entry = 2131953484;

		public static int profile_not_settled_dialog_confirm = 2131953486;

		public static int profile_not_settled_dialog_message = 2131953487;

		public static int profile_not_settled_dialog_title = 2131953488;

		public static int profile_product_center_entry = 2131953489;

		public static int profile_product_entry_subtitle = 2131953490;

		public static int profile_product_entry_title = 2131953491;

		public static int project_id = 2131953494;

		public static int publish_action = 2131953572;

		public static int publish_desc_hint = 2131953573;

		public static int publish_dynamic_title = 2131953574;

		public static int publish_failed = 2131953575;

		public static int publish_location = 2131953576;

		public static int publish_media_dynamic = 2131953577;

		public static int publish_media_dynamic_desc = 2131953578;

		public static int publish_scope_friends = 2131953579;

		public static int publish_scope_friends_short = 2131953580;

		public static int publish_scope_public = 2131953581;

		public static int publish_scope_public_short = 2131953582;

		public static int publish_success_review = 2131953583;

		public static int publish_visibility_scope = 2131953584;

		public static int publish_voice_dynamic = 2131953585;

		public static int publish_voice_dynamic_desc = 2131953586;

		public static int publishing = 2131953587;

		public static int recommend_for_you = 2131953594;

		public static int recommend_success = 2131953595;

		public static int recording_complete = 2131953604;

		public static int recording_status_connecting = 2131953605;

		public static int recording_status_listening = 2131953606;

		public static int recording_status_processing = 2131953607;

		public static int recording_status_speaking = 2131953608;

		public static int register_business = 2131953612;

		public static int register_business_scope = 2131953613;

		public static int register_business_scope_hint = 2131953614;

		public static int register_code_empty = 2131953615;

		public static int register_code_resend = 2131953616;

		public static int register_code_sending = 2131953617;

		public static int register_code_sent = 2131953618;

		public static int register_company_introduction = 2131953619;

		public static int register_company_introduction_hint = 2131953620;

		public static int register_confirm_message = 2131953621;

		public static int register_confirm_no = 2131953622;

		public static int register_confirm_password = 2131953623;

		public static int register_confirm_password_empty = 2131953624;

		public static int register_confirm_title = 2131953625;

		public static int register_confirm_yes = 2131953626;

		public static int register_contact_info = 2131953627;

		public static int register_contact_name = 2131953628;

		public static int register_contact_name_empty = 2131953629;

		public static int register_contact_name_hint = 2131953630;

		public static int register_contact_position = 2131953631;

		public static int register_contact_position_hint = 2131953632;

		public static int register_failed = 2131953633;

		public static int register_logo_load_failed = 2131953634;

		public static int register_merchant_logo = 2131953635;

		public static int register_merchant_name = 2131953636;

		public static int register_merchant_name_empty = 2131953637;

		public static int register_merchant_name_hint = 2131953638;

		public static int register_next = 2131953639;

		public static int register_nickname = 2131953640;

		public static int register_nickname_empty = 2131953641;

		public static int register_nickname_hint = 2131953642;

		public static int register_now = 2131953643;

		public static int register_password_confirm_empty = 2131953644;

		public static int register_password_empty = 2131953645;

		public static int register_password_min_length = 2131953646;

		public static int register_password_not_match = 2131953647;

		public static int register_password_tip = 2131953648;

		public static int register_password_too_short = 2131953649;

		public static int register_personal = 2131953650;

		public static int register_phone_empty = 2131953651;

		public static int register_phone_invalid = 2131953652;

		public static int register_phone_verification = 2131953653;

		public static int register_prev = 2131953654;

		public static int register_select_language = 2131953655;

		public static int register_set_password = 2131953656;

		public static int register_step1_name = 2131953657;

		public static int register_step2_name = 2131953658;

		public static int register_step3_name = 2131953659;

		public static int register_step4_name = 2131953660;

		public static int register_submit = 2131953661;

		public static int register_success = 2131953662;

		public static int register_title = 2131953663;

		public static int register_user_type = 2131953664;

		public static int regiter_user = 2131953665;

		public static int related = 2131953670;

		public static int release_end = 2131953671;

		public static int remark_hint = 2131953672;

		public static int remark_success = 2131953673;

		public static int repeat_login_tip = 2131953680;

		public static int report_button_submit = 2131953682;

		public static int report_reason_ads = 2131953683;

		public static int report_reason_fraud = 2131953684;

		public static int report_reason_illegal = 2131953685;

		public static int report_reason_insult = 2131953686;

		public static int report_reason_porn = 2131953687;

		public static int report_reason_title = 2131953688;

		public static int report_reason_violence = 2131953689;

		public static int report_title = 2131953690;

		public static int report_toast_select_reason = 2131953691;

		public static int report_toast_submitted = 2131953692;

		public static int resend_with_seconds = 2131953698;

		public static int reset_password_success = 2131953699;

		public static int resetting_password = 2131953700;

		public static int saytohello = 2131953710;

		public static int scan_qr_code = 2131953711;

		public static int scan_qr_code_prompt = 2131953712;

		public static int scan_qr_code_tip = 2131953713;

		public static int second = 2131953728;

		public static int select_language_chinese = 2131953731;

		public static int select_language_ru = 2131953732;

		public static int self_infomation_collection_list = 2131953733;

		public static int send_sms = 2131953739;

		public static int send_verify_code = 2131953742;

		public static int serious_theme = 2131953745;

		public static int setting = 2131953747;

		public static int setting_attribute = 2131953748;

		public static int share = 2131953751;

		public static int share_failed = 2131953752;

		public static int share_success = 2131953753;

		public static int share_to = 2131953754;

		public static int show_custom = 2131953755;

		public static int show_language = 2131953756;

		public static int sms_not_supported = 2131953759;

		public static int start_conversation = 2131953767;

		public static int stop_live = 2131953772;

		public static int style_classic = 2131953773;

		public static int style_minimalist = 2131953774;

		public static int submit = 2131953775;

		public static int tab_community_tab_text = 2131953781;

		public static int tab_contact_tab_text = 2131953782;

		public static int tab_conversation_tab_text = 2131953783;

		public static int tab_dynamic = 2131953784;

		public static int tab_merchant = 2131953785;

		public static int tab_product = 2131953786;

		public static int tab_profile_tab_text = 2131953787;

		public static int tab_published = 2131953788;

		public static int tab_scope_all = 2131953789;

		public static int tab_scope_friends = 2131953790;

		public static int tab_search_tab_text = 2131953791;

		public static int tab_unpublished = 2131953792;

		public static int tab_video_tab_text = 2131953793;

		public static int tag_max_selector = 2131953794;

		public static int test_custom_message = 2131953799;

		public static int test_excluded_from_unread_count_action = 2131953800;

		public static int third_part_shared_list = 2131953801;

		/**
		 * time
		 */
		public static int time_days_ago = 2131953803;

		public static int time_hours_ago = 2131953804;

		public static int time_just_now = 2131953805;

		public static int time_minutes_ago = 2131953806;

		public static int to_add_item = 2131953816;

		public static int to_copy = 2131953817;

		public static int to_join = 2131953818;

		public static int to_look = 2131953819;

		public static int to_paly = 2131953820;

		public static int to_published = 2131953821;

		public static int to_share = 2131953822;

		public static int to_skip = 2131953823;

		public static int to_trans = 2131953824;

		public static int to_unpublished = 2131953825;

		public static int to_use_now = 2131953826;

		public static int trans_auto = 2131953827;

		public static int trans_change_lang = 2131953828;

		public static int trans_chinese = 2131953829;

		public static int trans_cn = 2131953830;

		public static int trans_delete_fail = 2131953831;

		public static int trans_delete_succes = 2131953832;

		public static int trans_dialog = 2131953833;

		public static int trans_doc = 2131953834;

		public static int trans_english = 2131953835;

		public static int trans_history = 2131953836;

		public static int trans_history_all = 2131953837;

		public static int trans_history_all_lab = 2131953838;

		public static int trans_history_no = 2131953839;

		public static int trans_ing = 2131953840;

		public static int trans_module = 2131953841;

		public static int trans_origal = 2131953842;

		public static int trans_paste = 2131953843;

		public static int trans_pic = 2131953844;

		public static int trans_pic_fast = 2131953845;

		public static int trans_ru = 2131953846;

		public static int trans_success = 2131953847;

		public static int trans_text = 2131953848;

		public static int trans_trans = 2131953849;

		public static int trans_txt = 2131953850;

		public static int trans_type = 2131953851;

		public static int trans_type_one = 2131953852;

		public static int trans_type_two = 2131953853;

		public static int trans_video = 2131953854;

		public static int translate_tool = 2131953857;

		public static int translating_please_wait = 2131953858;

		public static int translation_empty = 2131953859;

		public static int translation_error = 2131953860;

		public static int translation_failed = 2131953861;

		public static int translation_target_language = 2131953863;

		public static int unknow_error = 2131953953;

		public static int upgrade_sure = 2131953956;

		public static int upload_failed = 2131953957;

		public static int uploading = 2131953958;

		public static int user_id_invalid = 2131953960;

		public static int user_qr_code = 2131953961;

		public static int user_qr_code_tip = 2131953962;

		/**
		 * verify
		 */
		public static int verification_code = 2131953963;

		public static int verify_code_fail = 2131953964;

		public static int verify_success = 2131953965;

		public static int verifying = 2131953966;

		/**
		 * video
		 */
		public static int video_call = 2131953968;

		public static int video_play_error = 2131953970;

		public static int video_size_limit = 2131953971;

		public static int view_all_products = 2131953972;

		public static int view_detail = 2131953973;

		/**
		 * voice
		 */
		public static int voice_call = 2131953975;

		public static int voice_conversation_title = 2131953976;

		public static int wechat = 2131953979;

		public static int you_app = 2131953981;
    }

    public static final class style {
		public static int AgentTabStyle = 2132017152;

		public static int AudioRecordTheme = 2132017164;

		public static int BottomDialog = 2132017443;

		public static int CardInfoIcon = 2132017448;

		public static int CardInfoRow = 2132017449;

		public static int CustomBottomSheetDialog = 2132017467;

		public static int CustomBottomSheetStyle = 2132017468;

		public static int DemoAppTheme = 2132017470;

		public static int DemoLightTheme = 2132017471;

		public static int DemoLivelyTheme = 2132017472;

		public static int DemoSeriousTheme = 2132017473;

		public static int LanguageSpinnerStyle = 2132017506;

		public static int Material_style = 2132017527;

		public static int MerchantEditBlockDeleteBtn = 2132017528;

		public static int MerchantEditBlockEditBtn = 2132017529;

		public static int MerchantEditInput = 2132017530;

		public static int RoundedAlertDialog = 2132017554;

		public static int SplashTheme = 2132017634;

		public static int TabButtonStyle = 2132017656;

		public static int Theme_Jfim = 2132017825;

		public static int Theme_Transparent = 2132017907;

		public static int loading_dialog = 2132018410;

		private style() {}
    }

    public static final class styleable {
		public static int[] ClearableEditText = { 2130969375, 2130969418, 2130969677, 2130969735, 2130970051, 2130970095, 2130970097, 2130970114 };

		public static int ClearableEditText_hint = 0;

		public static int ClearableEditText_inputType = 1;

		public static int ClearableEditText_minHeight = 2;

		public static int ClearableEditText_multiLine = 3;

		public static int ClearableEditText_text = 4;

		public static int ClearableEditText_textColor = 5;

		public static int ClearableEditText_textColorHint = 6;

		public static int ClearableEditText_textSize = 7;

		public static int[] IconLineControllerView = { 2130968751, 2130969390, 2130969420, 2130969425, 2130969426, 2130969736, 2130969913, 2130969994 };

		public static int IconLineControllerView_canNav = 0;

		public static int IconLineControllerView_iconSrc = 1;

		public static int IconLineControllerView_isBottom = 2;

		public static int IconLineControllerView_isSwitch = 3;

		public static int IconLineControllerView_isTop = 4;

		public static int IconLineControllerView_name = 5;

		public static int IconLineControllerView_showIcon = 6;

		public static int IconLineControllerView_subject = 7;

		public static int[] MergedExpandableTextView = { 2130969646 };

		public static int MergedExpandableTextView_maxCollapsedLines = 0;

		public static int[] MessageListView = { 2130969904 };

		public static int MessageListView_showActions = 0;

		public static int[] SettingItemView = { 2130968751, 2130969153, 2130969420, 2130969426, 2130969430, 2130969562, 2130969736, 2130969856, 2130969906, 2130969913, 2130969994, 2130970163 };

		public static int SettingItemView_canNav = 0;

		public static int SettingItemView_disableMask = 1;

		public static int SettingItemView_isBottom = 2;

		public static int SettingItemView_isTop = 3;

		public static int SettingItemView_itemHeight = 4;

		public static int SettingItemView_leftIcon = 5;

		public static int SettingItemView_name = 6;

		public static int SettingItemView_rightText = 7;

		public static int SettingItemView_showArrow = 8;

		public static int SettingItemView_showIcon = 9;

		public static int SettingItemView_subject = 10;

		public static int SettingItemView_titleText = 11;

		private styleable() {}
    }

    public static final class xml {
		public static int backup_rules = 2132148224;

		public static int data_extraction_rules = 2132148225;

		public static int file_paths = 2132148226;

		private xml() {}
    }
}
