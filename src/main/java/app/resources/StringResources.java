/*
 * Holds named int values in public static fields of a class that cannot be instantiated. The
 * fields are not final, so they are not compile-time constants: readers see the current value, and
 * any code may reassign one.
 */
package app.resources;

public final class StringResources {
    /**
     * The constructor is private so no instance can be made; every member is static.
     */
    private StringResources() {
    }

    /**
     * The abc_ fields run consecutively, one higher per field, from 2131755009 here to 2131755035
     * on the toolbar field.
     */
    public static int abc_action_bar_home_description = 2131755009;

    public static int abc_action_bar_up_description = 2131755010;

    public static int abc_action_menu_overflow_description = 2131755011;

    public static int abc_action_mode_done = 2131755012;

    public static int abc_activity_chooser_view_see_all = 2131755013;

    public static int abc_activitychooserview_choose_application = 2131755014;

    public static int abc_capital_off = 2131755015;

    public static int abc_capital_on = 2131755016;

    public static int abc_menu_alt_shortcut_label = 2131755017;

    public static int abc_menu_ctrl_shortcut_label = 2131755018;

    public static int abc_menu_delete_shortcut_label = 2131755019;

    public static int abc_menu_enter_shortcut_label = 2131755020;

    public static int abc_menu_function_shortcut_label = 2131755021;

    public static int abc_menu_meta_shortcut_label = 2131755022;

    public static int abc_menu_shift_shortcut_label = 2131755023;

    public static int abc_menu_space_shortcut_label = 2131755024;

    public static int abc_menu_sym_shortcut_label = 2131755025;

    public static int abc_prepend_shortcut_label = 2131755026;

    public static int abc_search_hint = 2131755027;

    public static int abc_searchview_description_clear = 2131755028;

    public static int abc_searchview_description_query = 2131755029;

    public static int abc_searchview_description_search = 2131755030;

    public static int abc_searchview_description_submit = 2131755031;

    public static int abc_searchview_description_voice = 2131755032;

    public static int abc_shareactionprovider_share_with = 2131755033;

    public static int abc_shareactionprovider_share_with_application = 2131755034;

    public static int abc_toolbar_collapse_description = 2131755035;

    /**
     * The three permission fields continue at 2131755225 through 2131755227; no two fields in the
     * class share a value.
     */
    public static int permission_not_available_message = 2131755225;

    public static int permission_not_available_open_settings_option = 2131755226;

    public static int permission_not_available_title = 2131755227;

    /**
     * The last two fields take 2131755236 and 2131755237.
     */
    public static int search_menu_title = 2131755236;

    public static int status_bar_notification_info_overflow = 2131755237;
}
