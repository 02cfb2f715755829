/*
 * Holds the integer Android resource ids that the bootloader init code passes to layout inflation,
 * view lookup, string lookup and dialog themes, grouped into one nested holder class per resource
 * type. OemInitDialog reads its layout, theme, view ids and alert strings from here. Fields with
 * an initializer are compile-time constants, which javac copies into every class that reads them.
 * The fields left blank and assigned in a static block are not constants, so readers load them
 * from the holder class at run time once it is initialized. Each number has to equal the id the
 * app's resource table gives the named resource, or lookups reach the wrong resource or fail.
 */
package com.tencent.thinker.bootloader.init;

/**
 * No instance is ever needed; every member is a static nested holder class.
 */
public final class BootloaderResourceIds {

    /**
     * Dimension ids; line_size is the only one here that goes through the static block, and every
     * other field is an inlined constant.
     */
    public static final class DimenRes {

        public static final int compat_button_inset_horizontal_material = 2131165503;
        public static final int compat_button_inset_vertical_material = 2131165504;
        public static final int compat_button_padding_horizontal_material = 2131165505;
        public static final int compat_button_padding_vertical_material = 2131165506;
        public static final int compat_control_corner_material = 2131165507;
        public static final int compat_notification_large_icon_max_height = 2131165508;
        public static final int compat_notification_large_icon_max_width = 2131165509;

        /**
         * Left blank so it is not a constant expression; the Java rules for blank finals require
         * the static block below to assign it exactly once, or the class does not compile.
         */
        public static final int line_size;

        public static final int notification_action_icon_size = 2131166587;
        public static final int notification_action_text_size = 2131166588;
        public static final int notification_big_circle_margin = 2131166589;
        public static final int notification_content_margin_start = 2131166590;
        public static final int notification_large_icon_height = 2131166591;
        public static final int notification_large_icon_width = 2131166592;
        public static final int notification_main_column_padding_top = 2131166593;
        public static final int notification_media_narrow_margin = 2131166594;
        public static final int notification_right_icon_size = 2131166595;
        public static final int notification_right_side_padding_top = 2131166596;
        public static final int notification_small_icon_background_padding = 2131166597;
        public static final int notification_small_icon_size_as_large = 2131166598;
        public static final int notification_subtext_size = 2131166599;
        public static final int notification_top_pad = 2131166600;
        public static final int notification_top_pad_large_text = 2131166601;

        public static final int subtitle_corner_radius = 2131167187;
        public static final int subtitle_outline_width = 2131167188;
        public static final int subtitle_shadow_offset = 2131167189;
        public static final int subtitle_shadow_radius = 2131167190;

        static {
            // Runs once, when DimenRes is first initialized and before any reader can see
            // line_size.
            line_size = 2131166262;
        }

    }


    /**
     * View ids compared against findViewById lookups and View.getId(). The ids assigned in the
     * static block, such as oem_dialog_more, oem_dialog_positive and oem_dialog_negative, are not
     * constant expressions, so they work with == in if chains but cannot serve as switch case
     * labels.
     */
    public static final class IdRes {

        public static final int action0 = 2131427392;
        public static final int action_container = 2131427401;
        public static final int action_divider = 2131427403;
        public static final int action_image = 2131427404;
        public static final int action_text = 2131427411;
        public static final int actions = 2131427418;

        public static final int agree;

        public static final int async = 2131427531;

        public static final int blocking = 2131427628;
        public static final int bottom = 2131427633;

        public static final int cancel_action = 2131427695;
        public static final int chronometer = 2131427775;

        public static final int content;

        public static final int end = 2131428150;
        public static final int end_padder = 2131428152;

        public static final int forever = 2131428249;

        public static final int icon = 2131428407;
        public static final int icon_group = 2131428411;
        public static final int info = 2131428488;
        public static final int italic = 2131428529;

        public static final int left = 2131428619;
        public static final int line1 = 2131428661;
        public static final int line3 = 2131428662;

        public static final int media_actions = 2131428817;

        public static final int none = 2131429102;
        public static final int normal = 2131429103;
        public static final int notification_background = 2131429140;
        public static final int notification_main_column = 2131429141;
        public static final int notification_main_column_container = 2131429142;

        public static final int oem_dialog_message;
        /**
         * The privacy link TextView; taps on it reach OemInitDialog.onClick with this id and open
         * the privacy page.
         */
        public static final int oem_dialog_more;
        public static final int oem_dialog_negative;
        public static final int oem_dialog_positive;
        /**
         * OemInitDialog assigns the view found under this id to a LinearLayout field, so the
         * layout has to declare it as a LinearLayout or the assignment throws ClassCastException.
         */
        public static final int oem_dialog_privacy_ll;
        public static final int oem_dialog_tips = 2131429155;
        public static final int oem_dialog_title = 2131429156;

        public static final int right = 2131429516;
        public static final int right_icon = 2131429529;
        public static final int right_side = 2131429538;

        public static final int start = 2131429979;
        public static final int status_bar_latest_event_content = 2131429991;

        public static final int tag_transition_group = 2131430063;
        public static final int tag_unhandled_key_event_manager = 2131430065;
        public static final int tag_unhandled_key_listeners = 2131430066;
        public static final int text = 2131430085;
        public static final int text2 = 2131430086;
        public static final int time = 2131430133;
        public static final int title = 2131430163;
        public static final int top = 2131430209;

        static {
            agree = 2131427490;
            content = 2131427919;
            // These must stay distinct from each other, because onClick checks them in order and a
            // shared value would send one button's tap into another button's branch.
            oem_dialog_message = 2131429150;
            oem_dialog_more = 2131429151;
            oem_dialog_negative = 2131429152;
            oem_dialog_positive = 2131429153;
            oem_dialog_privacy_ll = 2131429154;
        }

    }


    /**
     * Layout ids for Dialog.setContentView.
     */
    public static final class LayoutRes {

        public static final int dialog_privacy_agreement;

        public static final int fragment_oem_init_dialog_layout;

        public static final int notification_action = 2131624598;
        public static final int notification_action_tombstone = 2131624599;
        public static final int notification_media_action = 2131624600;
        public static final int notification_media_cancel_action = 2131624601;
        public static final int notification_template_big_media = 2131624603;
        public static final int notification_template_big_media_custom = 2131624604;
        public static final int notification_template_big_media_narrow = 2131624605;
        public static final int notification_template_big_media_narrow_custom = 2131624606;
        public static final int notification_template_custom_big = 2131624607;
        public static final int notification_template_icon_group = 2131624608;
        public static final int notification_template_lines_media = 2131624609;
        public static final int notification_template_media = 2131624610;
        public static final int notification_template_media_custom = 2131624611;
        public static final int notification_template_part_chronometer = 2131624612;
        public static final int notification_template_part_time = 2131624613;

        static {
            // fragment_oem_init_dialog_layout must contain every oem_dialog_* view that bindViews
            // looks up, because bindViews calls methods on them without checking for null.
            dialog_privacy_agreement = 2131624155;
            fragment_oem_init_dialog_layout = 2131624205;
        }

    }


    /**
     * String ids read through Resources.getText; OemInitDialog picks oppo_splash_alert_message or
     * oem_huawei_splash_alert_msg depending on the ROM and otherwise leaves the layout's own
     * message text in place.
     */
    public static final class StringRes {

        public static final int agreement_privacy = 2131755072;

        public static final int exit_message = 2131755312;

        public static final int is_push_flag = 2131755687;

        public static final int key_alert_exists;

        public static final int oem_huawei_splash_alert_msg;
        public static final int oem_splash_alert_message = 2131755871;
        public static final int oppo_splash_alert_message;

        public static final int permission_dialog_cancel = 2131755880;
        public static final int permission_dialog_content = 2131755881;
        public static final int permission_dialog_ok = 2131755882;
        public static final int permission_dialog_title = 2131755883;

        public static final int privacy_dlg_content;
        public static final int privacy_dlg_content_part_privacy;
        public static final int privacy_dlg_content_part_software;
        public static final int privacy_dlg_title = 2131755909;

        public static final int sp_splash_alert;
        public static final int splash_alert_btn_cancel = 2131756184;
        public static final int splash_alert_btn_summit = 2131756185;
        public static final int splash_alert_message = 2131756186;
        public static final int splash_alert_title = 2131756187;
        public static final int status_bar_notification_info_overflow = 2131756194;

        static {
            key_alert_exists = 2131755691;
            oem_huawei_splash_alert_msg = 2131755870;
            oppo_splash_alert_message = 2131755873;
            privacy_dlg_content = 2131755906;
            privacy_dlg_content_part_privacy = 2131755907;
            privacy_dlg_content_part_software = 2131755908;
            sp_splash_alert = 2131756181;
        }

    }


    /**
     * Style and theme ids; Theme_FullWidth_NoTitleBar_Dialog is the theme passed to the Dialog
     * constructor in OemInitDialog.onCreateDialog.
     */
    public static final class StyleRes {

        public static final int Common_Dialog;
        public static final int InitActivity = 2131820738;
        public static final int TextAppearance_Compat_Notification = 2131820848;
        public static final int TextAppearance_Compat_Notification_Info = 2131820849;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820850;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820851;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820852;
        public static final int TextAppearance_Compat_Notification_Media = 2131820853;
        public static final int TextAppearance_Compat_Notification_Time = 2131820854;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820855;
        public static final int TextAppearance_Compat_Notification_Title = 2131820856;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820857;
        public static final int Theme_FullWidth_NoTitleBar_Dialog;
        public static final int Theme_FullWidth_NoTitleBar_Privacy_Dialog;
        public static final int Widget_Compat_NotificationActionContainer = 2131820981;
        public static final int Widget_Compat_NotificationActionText = 2131820982;
        public static final int Widget_Support_CoordinatorLayout = 2131820989;

        static {
            // Assigned once, at the first initialization of StyleRes, in the same way as the other
            // holder classes' static blocks.
            Common_Dialog = 2131820728;
            Theme_FullWidth_NoTitleBar_Dialog = 2131820901;
            Theme_FullWidth_NoTitleBar_Privacy_Dialog = 2131820902;
        }

    }


}
