/*
 * Maps each layout resource name to the int id that LayoutInflater.inflate and
 * Activity.setContentView accept, as public static final constants with no behaviour of their own.
 * The 101 constants are listed in name order, and their values climb by one in that same order,
 * from 2130903040 to 2130903140. Each initializer is a constant expression, so javac copies the
 * number into every class that reads it, and callers compiled against other values keep those
 * values. A value that matches no layout in the packaged resources makes inflation fail with
 * Resources.NotFoundException.
 */
package com.brareno.android;

/**
 * Final and holding only static members, so nothing can subclass it and an instance carries no
 * state; code reads the ids through the class name.
 */
public final class R$layout
{
    /**
     * Lowest id in the class. Because the values step by one, the entry at position n in this
     * listing, counting from zero, holds 2130903040 + n; for example, activity_create_account at
     * position 25 holds 2130903065.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * The activity_ entries hold the fifteen consecutive ids 2130903065 to 2130903079, placed
     * after the abc_ block and before bottom_sheet_dialog purely by name order.
     */
    public static final int activity_create_account = 2130903065;
    public static final int activity_event_crud = 2130903066;
    public static final int activity_game_crud = 2130903067;
    public static final int activity_game_quick_score = 2130903068;
    public static final int activity_login = 2130903069;
    public static final int activity_message_compose = 2130903070;
    public static final int activity_message_detail = 2130903071;
    public static final int activity_message_list = 2130903072;
    public static final int activity_my_rsvps = 2130903073;
    public static final int activity_photo_edit = 2130903074;
    public static final int activity_post_create = 2130903075;
    public static final int activity_reset_password = 2130903076;
    public static final int activity_roster_crud = 2130903077;
    public static final int activity_rsvp_detail = 2130903078;
    public static final int activity_team_rsvp = 2130903079;
    /**
     * Since these ids are constant expressions, they can serve as case labels in a switch over a
     * layout id. A duplicate value among the labels would then fail to compile.
     */
    public static final int bottom_sheet_dialog = 2130903080;
    public static final int bs_grid_entry = 2130903081;
    public static final int bs_header = 2130903082;
    public static final int bs_list_divider = 2130903083;
    public static final int bs_list_entry = 2130903084;
    public static final int com_facebook_activity_layout = 2130903085;
    public static final int com_facebook_login_fragment = 2130903086;
    public static final int com_facebook_tooltip_bubble = 2130903087;
    public static final int design_layout_snackbar = 2130903088;
    public static final int design_layout_snackbar_include = 2130903089;
    public static final int design_layout_tab_icon = 2130903090;
    public static final int design_layout_tab_text = 2130903091;
    public static final int design_menu_item_action_area = 2130903092;
    public static final int design_navigation_item = 2130903093;
    public static final int design_navigation_item_header = 2130903094;
    public static final int design_navigation_item_separator = 2130903095;
    public static final int design_navigation_item_subheader = 2130903096;
    public static final int design_navigation_menu = 2130903097;
    public static final int design_navigation_menu_item = 2130903098;
    public static final int dialog_email_input = 2130903099;
    public static final int dialog_repeat_event = 2130903100;
    public static final int filter_button = 2130903101;
    public static final int floating_action_button_sheet = 2130903102;
    public static final int fragment_message_list = 2130903103;
    public static final int layout_tabview = 2130903104;
    public static final int layout_top_bars = 2130903105;
    public static final int main = 2130903106;
    public static final int messenger_button_send_blue_large = 2130903107;
    public static final int messenger_button_send_blue_round = 2130903108;
    public static final int messenger_button_send_blue_small = 2130903109;
    public static final int messenger_button_send_white_large = 2130903110;
    public static final int messenger_button_send_white_round = 2130903111;
    public static final int messenger_button_send_white_small = 2130903112;
    /**
     * The notification_ entries run from 2130903113 to 2130903120, eight ids that follow on from
     * the messenger_ block ending at 2130903112.
     */
    public static final int notification_media_action = 2130903113;
    public static final int notification_media_cancel_action = 2130903114;
    public static final int notification_template_big_media = 2130903115;
    public static final int notification_template_big_media_narrow = 2130903116;
    public static final int notification_template_lines = 2130903117;
    public static final int notification_template_media = 2130903118;
    public static final int notification_template_part_chronometer = 2130903119;
    public static final int notification_template_part_time = 2130903120;
    /**
     * The row_ entries span 2130903121 to 2130903130, ten ids. Like every constant here, each
     * names a whole layout file, so it is passed to an inflater rather than used to find a single
     * view.
     */
    public static final int row_action_sheet_menu = 2130903121;
    public static final int row_crud_dropdown = 2130903122;
    public static final int row_crud_spinner = 2130903123;
    public static final int row_list_section_header = 2130903124;
    public static final int row_message = 2130903125;
    public static final int row_message_recipient = 2130903126;
    public static final int row_message_sender = 2130903127;
    public static final int row_my_rsvps = 2130903128;
    public static final int row_rsvp_detail = 2130903129;
    public static final int row_team_rsvp = 2130903130;
    public static final int select_dialog_item_material = 2130903131;
    public static final int select_dialog_multichoice_material = 2130903132;
    public static final int select_dialog_singlechoice_material = 2130903133;
    public static final int sn_scrolling_table_header_row = 2130903134;
    public static final int sn_scrolling_table_row = 2130903135;
    public static final int submit_button = 2130903136;
    public static final int support_simple_spinner_dropdown_item = 2130903137;
    public static final int view_et_roster_variable = 2130903138;
    public static final int view_roster_spacer = 2130903139;
    /**
     * Highest id, 2130903140, equal to 2130903040 + 100, the last of the 101 consecutive values.
     */
    public static final int view_text_entry = 2130903140;


    /**
     * Empty public constructor; creating an instance has no effect, and nothing in the class reads
     * instance state.
     */
    public R$layout()
    {
    }
}
