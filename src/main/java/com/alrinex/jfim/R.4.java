package com.alrinex.jfim;

public final class R {

	public static final class string {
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

		private string() {}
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
