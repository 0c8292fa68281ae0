/*
 * Maps each string resource name to the int id accepted by Context.getString, Resources.getText
 * and similar lookups, as compile-time constants with no logic. Unlike the layout ids, the values
 * here do not follow the listing. The names are sorted in ASCII order, while ids 2131165184 to
 * 2131165261 are scattered among them, and ids from 2131165262 to 2131165516 rise by one down the
 * listing. An id holds no text itself; the text comes from the packaged resources at lookup time
 * and can differ by locale or configuration.
 */
package com.brareno.android;

/**
 * Final, with only static members and an empty constructor, so it serves purely as a namespace for
 * the ids.
 */
public final class R$string
{
    /**
     * These first nineteen abc_ entries hold the consecutive ids 2131165184 to 2131165202, the
     * lowest in the class.
     */
    public static final int abc_action_bar_home_description = 2131165184;
    public static final int abc_action_bar_home_description_format = 2131165185;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
    public static final int abc_action_bar_up_description = 2131165187;
    public static final int abc_action_menu_overflow_description = 2131165188;
    public static final int abc_action_mode_done = 2131165189;
    public static final int abc_activity_chooser_view_see_all = 2131165190;
    public static final int abc_activitychooserview_choose_application = 2131165191;
    public static final int abc_capital_off = 2131165192;
    public static final int abc_capital_on = 2131165193;
    public static final int abc_search_hint = 2131165194;
    public static final int abc_searchview_description_clear = 2131165195;
    public static final int abc_searchview_description_query = 2131165196;
    public static final int abc_searchview_description_search = 2131165197;
    public static final int abc_searchview_description_submit = 2131165198;
    public static final int abc_searchview_description_voice = 2131165199;
    public static final int abc_shareactionprovider_share_with = 2131165200;
    public static final int abc_shareactionprovider_share_with_application = 2131165201;
    public static final int abc_toolbar_collapse_description = 2131165202;
    /**
     * Start of the main run at 2131165262. From here, every name that does not hold a value below
     * 2131165262 takes the next id in turn, so action_settings holds 2131165263 and add_a_note
     * holds 2131165264.
     */
    public static final int account_creation_success = 2131165262;
    public static final int action_settings = 2131165263;
    public static final int add_a_note = 2131165264;
    public static final int age_toggle = 2131165265;
    public static final int all_day_event = 2131165266;
    /**
     * amazonStore holds 2131165253, below the surrounding run, so it breaks the numeric order even
     * though its name sorts here.
     */
    public static final int amazonStore = 2131165253;
    /**
     * Only the id lives here. Whatever text stands behind this and the other api_ entries is read
     * from resources on lookup, so changing that text needs no edit to this class.
     */
    public static final int api_host_production = 2131165267;
    public static final int api_host_staging = 2131165268;
    public static final int api_login_host_production = 2131165269;
    public static final int api_login_host_staging = 2131165270;
    public static final int api_mock_host = 2131165271;
    public static final int api_scheme = 2131165272;
    public static final int api_server_type = 2131165273;
    /**
     * Being compile-time constants, ids such as this one are inlined into their callers. As a
     * result, this class and the compiled callers must agree on every value, or a lookup reaches a
     * different string or throws Resources.NotFoundException.
     */
    public static final int app_name = 2131165274;
    public static final int appbar_scrolling_view_behavior = 2131165275;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165276;
    public static final int auth_google_play_services_client_google_display_name = 2131165277;
    /**
     * bs_more holds 2131165261, the top of the low scattered range, just under the 2131165262 that
     * starts the main run.
     */
    public static final int bs_more = 2131165261;
    public static final int build_type = 2131165278;
    public static final int camera = 2131165279;
    public static final int cancel = 2131165280;
    public static final int cannot_create_message = 2131165281;
    public static final int cap_coach = 2131165282;
    public static final int cap_crud_details = 2131165283;
    public static final int cap_inbox = 2131165284;
    public static final int cap_player = 2131165285;
    public static final int cap_register = 2131165286;
    public static final int cap_sent = 2131165287;
    public static final int cap_sign_in = 2131165288;
    public static final int cap_staff = 2131165289;
    public static final int cap_trash = 2131165290;
    public static final int change_rsvp_recurring_title = 2131165291;
    public static final int character_counter_pattern = 2131165292;
    public static final int com_crashlytics_android_build_id = 2131165293;
    /**
     * These sixteen entries hold 2131165203 to 2131165218, continuing directly from the last abc_
     * id, 2131165202.
     */
    public static final int com_facebook_image_download_unknown_error = 2131165203;
    public static final int com_facebook_internet_permission_error_message = 2131165204;
    public static final int com_facebook_internet_permission_error_title = 2131165205;
    public static final int com_facebook_like_button_liked = 2131165206;
    public static final int com_facebook_like_button_not_liked = 2131165207;
    public static final int com_facebook_loading = 2131165208;
    public static final int com_facebook_loginview_cancel_action = 2131165209;
    public static final int com_facebook_loginview_log_in_button = 2131165210;
    public static final int com_facebook_loginview_log_in_button_long = 2131165211;
    public static final int com_facebook_loginview_log_out_action = 2131165212;
    public static final int com_facebook_loginview_log_out_button = 2131165213;
    public static final int com_facebook_loginview_logged_in_as = 2131165214;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131165215;
    public static final int com_facebook_send_button_text = 2131165216;
    public static final int com_facebook_share_button_text = 2131165217;
    public static final int com_facebook_tooltip_default = 2131165218;
    /**
     * comments resumes the main run at 2131165294, one above the value two lines before the block
     * above, because that block and the next one use only low ids.
     */
    public static final int comments = 2131165294;
    /**
     * The 32 common_ entries hold 2131165219 to 2131165250, again consecutive and following the
     * previous block's 2131165218.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131165219;
    public static final int common_android_wear_update_text = 2131165220;
    public static final int common_android_wear_update_title = 2131165221;
    public static final int common_google_play_services_api_unavailable_text = 2131165222;
    public static final int common_google_play_services_enable_button = 2131165223;
    public static final int common_google_play_services_enable_text = 2131165224;
    public static final int common_google_play_services_enable_title = 2131165225;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165226;
    public static final int common_google_play_services_install_button = 2131165227;
    public static final int common_google_play_services_install_text_phone = 2131165228;
    public static final int common_google_play_services_install_text_tablet = 2131165229;
    public static final int common_google_play_services_install_title = 2131165230;
    public static final int common_google_play_services_invalid_account_text = 2131165231;
    public static final int common_google_play_services_invalid_account_title = 2131165232;
    public static final int common_google_play_services_needs_enabling_title = 2131165233;
    public static final int common_google_play_services_network_error_text = 2131165234;
    public static final int common_google_play_services_network_error_title = 2131165235;
    public static final int common_google_play_services_notification_needs_update_title = 2131165236;
    public static final int common_google_play_services_notification_ticker = 2131165237;
    public static final int common_google_play_services_sign_in_failed_text = 2131165238;
    public static final int common_google_play_services_sign_in_failed_title = 2131165239;
    public static final int common_google_play_services_unknown_issue = 2131165240;
    public static final int common_google_play_services_unsupported_text = 2131165241;
    public static final int common_google_play_services_unsupported_title = 2131165242;
    public static final int common_google_play_services_update_button = 2131165243;
    public static final int common_google_play_services_update_text = 2131165244;
    public static final int common_google_play_services_update_title = 2131165245;
    public static final int common_google_play_services_updating_text = 2131165246;
    public static final int common_google_play_services_updating_title = 2131165247;
    public static final int common_open_on_phone = 2131165248;
    public static final int common_signin_button_text = 2131165249;
    public static final int common_signin_button_text_long = 2131165250;
    public static final int create_account = 2131165295;
    public static final int create_post = 2131165296;
    public static final int crud_existing_team = 2131165297;
    public static final int crud_invites_checkbox = 2131165298;
    public static final int crud_new_team = 2131165299;
    /**
     * days_abbr_elapsed here and days_elapsed in the plurals class are distinct ids with different
     * numbers. A string id is passed to getString, while a plurals id goes to getQuantityString
     * together with a count.
     */
    public static final int days_abbr_elapsed = 2131165300;
    public static final int description = 2131165301;
    public static final int deselect_all = 2131165302;
    /**
     * The three dialog…Button entries hold 2131165254 to 2131165256. They sort before
     * dialog_invite_roster_member because, in ASCII, an uppercase letter comes before the
     * underscore.
     */
    public static final int dialogNegativeButton = 2131165254;
    public static final int dialogNeutralButton = 2131165255;
    public static final int dialogPositiveButton = 2131165256;
    public static final int dialog_invite_roster_member = 2131165303;
    public static final int divider = 2131165304;
    public static final int done = 2131165305;
    /**
     * downloadFor holds 2131165257, out of step with done at 2131165305 above it and edit at
     * 2131165306 below it.
     */
    public static final int downloadFor = 2131165257;
    public static final int edit = 2131165306;
    public static final int edit_event = 2131165307;
    public static final int edit_event_dont_resend_rsvp = 2131165308;
    public static final int edit_event_recur_all_onafter = 2131165309;
    public static final int edit_event_recur_this_only = 2131165310;
    public static final int edit_event_recur_title = 2131165311;
    public static final int edit_event_resend_rsvp = 2131165312;
    public static final int edit_event_rsvp_title = 2131165313;
    public static final int edit_game = 2131165314;
    public static final int edit_photo = 2131165315;
    public static final int edit_roster_player = 2131165316;
    public static final int edit_roster_staff = 2131165317;
    public static final int edit_video = 2131165318;
    public static final int email = 2131165319;
    public static final int email_address = 2131165320;
    public static final int email_sent = 2131165321;
    public static final int error_age_verify = 2131165322;
    public static final int error_create_account = 2131165323;
    public static final int error_create_event = 2131165324;
    public static final int error_create_game = 2131165325;
    public static final int error_create_roster_player = 2131165326;
    public static final int error_deleting_roster_photo = 2131165327;
    public static final int error_edit_event = 2131165328;
    public static final int error_edit_game = 2131165329;
    public static final int error_email_invalid = 2131165330;
    public static final int error_email_not_found = 2131165331;
    public static final int error_email_validation = 2131165332;
    public static final int error_event_create_send_invites = 2131165333;
    public static final int error_event_edit_send_invites = 2131165334;
    public static final int error_event_end_date = 2131165335;
    public static final int error_facebook_dialog_title = 2131165336;
    public static final int error_facebook_login = 2131165337;
    public static final int error_facebook_not_validated = 2131165338;
    public static final int error_fields_validation = 2131165339;
    public static final int error_first_name_blank = 2131165340;
    public static final int error_game_create_send_invites = 2131165341;
    public static final int error_game_edit_send_invites = 2131165342;
    public static final int error_last_name_blank = 2131165343;
    public static final int error_loading_message = 2131165344;
    public static final int error_login = 2131165345;
    public static final int error_message_send = 2131165346;
    public static final int error_no_facebook_app = 2131165347;
    public static final int error_password_short = 2131165348;
    public static final int error_post_create = 2131165349;
    public static final int error_pulling_message = 2131165350;
    public static final int error_quickscore_game = 2131165351;
    public static final int error_repeat_event_launch = 2131165352;
    public static final int error_reset_password = 2131165353;
    public static final int error_roster_player_create = 2131165354;
    public static final int error_roster_player_update = 2131165355;
    public static final int error_saving_rsvp = 2131165356;
    public static final int error_saving_trash = 2131165357;
    public static final int error_set_rsvp_response = 2131165358;
    public static final int error_signing_in = 2131165359;
    public static final int error_team_rsvp = 2131165360;
    public static final int error_updating = 2131165361;
    public static final int error_upload_player_image = 2131165362;
    public static final int error_upload_staff_image = 2131165363;
    public static final int error_username_invalid = 2131165364;
    public static final int error_username_short = 2131165365;
    public static final int event_location = 2131165366;
    public static final int event_repeats_title = 2131165367;
    public static final int events_in_the_series = 2131165368;
    public static final int facebook_app_id = 2131165369;
    public static final int first_name = 2131165370;
    public static final int floating_action_button_name = 2131165371;
    public static final int flurry_api_key = 2131165372;
    public static final int forgot_password = 2131165373;
    public static final int forward = 2131165374;
    public static final int from_field = 2131165375;
    public static final int gallery = 2131165376;
    /**
     * googlePlay holds 2131165258, another low id set among main-run neighbours gallery
     * (2131165376) and half_point_warning (2131165377).
     */
    public static final int googlePlay = 2131165258;
    public static final int half_point_warning = 2131165377;
    public static final int hint_choose_one = 2131165378;
    public static final int hint_coach_title = 2131165379;
    public static final int hint_event_date = 2131165380;
    public static final int hint_event_description = 2131165381;
    public static final int hint_event_end_repeat_date = 2131165382;
    public static final int hint_event_end_time = 2131165383;
    public static final int hint_event_location = 2131165384;
    public static final int hint_event_repeating = 2131165385;
    public static final int hint_event_start_time = 2131165386;
    public static final int hint_event_title = 2131165387;
    public static final int hint_game_date = 2131165388;
    public static final int hint_game_time = 2131165389;
    public static final int hint_opponent = 2131165390;
    public static final int hint_player_email = 2131165391;
    public static final int hint_player_first_name = 2131165392;
    public static final int hint_player_jersey = 2131165393;
    public static final int hint_player_last_name = 2131165394;
    public static final int hint_position = 2131165395;
    public static final int hint_subseason = 2131165396;
    public static final int hours_abbr_elapsed = 2131165397;
    public static final int ic_availability = 2131165398;
    public static final int ic_communication = 2131165399;
    public static final int ic_dibs = 2131165400;
    public static final int ic_feed = 2131165401;
    public static final int ic_news = 2131165402;
    public static final int ic_payments = 2131165403;
    public static final int ic_photos = 2131165404;
    public static final int ic_roster = 2131165405;
    public static final int ic_schedule = 2131165406;
    public static final int ic_search = 2131165407;
    public static final int ic_standings = 2131165408;
    public static final int ic_statistics = 2131165409;
    public static final int input_field_empty = 2131165410;
    public static final int invite_count = 2131165411;
    public static final int invite_remind = 2131165412;
    public static final int invite_remind_count = 2131165413;
    public static final int last_name = 2131165414;
    /**
     * library_name holds 2131165259. The main run goes straight from last_name at 2131165414 to
     * loading at 2131165415 and skips this entry.
     */
    public static final int library_name = 2131165259;
    public static final int loading = 2131165415;
    public static final int local_log_level = 2131165416;
    public static final int logging_in = 2131165417;
    public static final int logo = 2131165418;
    public static final int manage = 2131165419;
    public static final int mark_as_read = 2131165420;
    public static final int maybe = 2131165421;
    public static final int member_not_invited = 2131165422;
    public static final int message_body_hint = 2131165423;
    public static final int message_from = 2131165424;
    public static final int message_moved_to_trash = 2131165425;
    public static final int message_sent = 2131165426;
    public static final int messages = 2131165427;
    /**
     * messenger_send_button_text holds 2131165251, one past the last common_ id, while its
     * neighbours carry 2131165427 and 2131165428.
     */
    public static final int messenger_send_button_text = 2131165251;
    public static final int minutes_abbr_elapsed = 2131165428;
    public static final int months_abbr_elapsed = 2131165429;
    public static final int multi_rsvp_name_format = 2131165430;
    public static final int my_rsvps = 2131165431;
    public static final int never = 2131165432;
    /**
     * newUpdateAvailable holds 2131165260. It sorts before new_event because 'U' precedes '_' in
     * ASCII.
     */
    public static final int newUpdateAvailable = 2131165260;
    public static final int new_event = 2131165433;
    public static final int new_game = 2131165434;
    public static final int new_message = 2131165435;
    public static final int new_roster_player = 2131165436;
    public static final int new_roster_staff = 2131165437;
    public static final int no = 2131165438;
    public static final int no_account = 2131165439;
    public static final int no_events = 2131165440;
    public static final int no_members_to_message = 2131165441;
    public static final int no_messages = 2131165442;
    public static final int no_roster_members = 2131165443;
    public static final int not_sent = 2131165444;
    public static final int now = 2131165445;
    public static final int ofmonth = 2131165446;
    public static final int ok = 2131165447;
    public static final int password = 2131165448;
    public static final int password_validation_hint = 2131165449;
    public static final int pending = 2131165450;
    public static final int pipe_char = 2131165451;
    public static final int post_create_success = 2131165452;
    public static final int post_entry_hint = 2131165453;
    public static final int post_send_button = 2131165454;
    public static final int prefs_name = 2131165455;
    public static final int privacy_policy = 2131165456;
    public static final int push_project_id = 2131165457;
    public static final int push_title = 2131165458;
    public static final int quick_score = 2131165459;
    public static final int remind_count = 2131165460;
    public static final int remote_log_level = 2131165461;
    public static final int reply = 2131165462;
    public static final int reply_all = 2131165463;
    public static final int required_field = 2131165464;
    public static final int reset_password = 2131165465;
    public static final int resetting_password = 2131165466;
    public static final int roster_crud_network_dialog = 2131165467;
    public static final int roster_photo_upload = 2131165468;
    public static final int rsvp = 2131165469;
    public static final int rsvp_requested_by_format = 2131165470;
    public static final int rsvp_responded_by_format = 2131165471;
    public static final int rsvps = 2131165472;
    public static final int save = 2131165473;
    public static final int save_rsvps = 2131165474;
    public static final int saving = 2131165475;
    public static final int seconds_abbr_elapsed = 2131165476;
    public static final int select_a_photo_title = 2131165477;
    public static final int select_all = 2131165478;
    public static final int select_date = 2131165479;
    public static final int select_time = 2131165480;
    public static final int send = 2131165481;
    public static final int send_invite = 2131165482;
    public static final int send_post_progress = 2131165483;
    public static final int send_rsvp = 2131165484;
    public static final int sending = 2131165485;
    public static final int sent_invites = 2131165486;
    public static final int separator = 2131165487;
    public static final int skip = 2131165488;
    /**
     * status_bar_notification_info_overflow holds 2131165252, so the adjacent values 2131165251
     * and 2131165252 sit far apart in the listing.
     */
    public static final int status_bar_notification_info_overflow = 2131165252;
    public static final int subject_hint = 2131165489;
    public static final int success_create_event = 2131165490;
    public static final int success_create_game = 2131165491;
    public static final int success_create_roster_player = 2131165492;
    public static final int success_create_roster_staff = 2131165493;
    public static final int success_edit_event = 2131165494;
    public static final int success_edit_game = 2131165495;
    public static final int success_quickscore_game = 2131165496;
    public static final int success_update_roster_player = 2131165497;
    public static final int success_update_roster_staff = 2131165498;
    public static final int success_updating = 2131165499;
    public static final int success_upload_player_image = 2131165500;
    public static final int success_upload_staff_image = 2131165501;
    public static final int team_recipient_list = 2131165502;
    public static final int team_rsvps = 2131165503;
    public static final int terms_of_use = 2131165504;
    public static final int this_event_only = 2131165505;
    public static final int thumbnail = 2131165506;
    public static final int to_field = 2131165507;
    public static final int trash = 2131165508;
    public static final int username = 2131165509;
    public static final int username_validation_hint = 2131165510;
    public static final int verify_account = 2131165511;
    public static final int versus = 2131165512;
    public static final int weeks_abbr_elapsed = 2131165513;
    public static final int x = 2131165514;
    public static final int years_abbr_elapsed = 2131165515;
    /**
     * yes holds 2131165516, the highest id. Starting from 2131165262, the main run covers 255
     * consecutive values.
     */
    public static final int yes = 2131165516;


    /**
     * Empty public constructor; an instance holds nothing, and every id is read statically.
     */
    public R$string()
    {
    }
}
