package qb.weapp;

public final class R {
    public static final class styleable {
        public static final int[] LottieAnimationView = {2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063};

        public static final int LottieAnimationView_lottie_autoPlay = 0;

        public static final int LottieAnimationView_lottie_cacheStrategy = 1;

        public static final int LottieAnimationView_lottie_colorFilter = 2;

        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 3;

        public static final int LottieAnimationView_lottie_fileName = 4;

        public static final int LottieAnimationView_lottie_imageAssetsFolder = 5;

        public static final int LottieAnimationView_lottie_loop = 6;

        public static final int LottieAnimationView_lottie_progress = 7;

        public static final int LottieAnimationView_lottie_rawRes = 8;

        public static final int LottieAnimationView_lottie_renderMode = 9;

        public static final int LottieAnimationView_lottie_repeatCount = 10;

        public static final int LottieAnimationView_lottie_repeatMode = 11;

        public static final int LottieAnimationView_lottie_scale = 12;

        public static final int LottieAnimationView_lottie_speed = 13;

        public static final int LottieAnimationView_lottie_url = 14;

        private styleable() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131820555;

        public static final int ModalDialog = 2131820748;

        public static final int plugin_ar_bear_dialog_style = 2131821019;

        private style() {
        }
    }

    public static final class string {
        public static final int afanti_camera_not_network = 2131755064;

        public static final int afanti_camera_not_ready_tips = 2131755065;

        public static final int afanti_content_loading_text = 2131755066;

        public static final int afanti_download_fail_net_error = 2131755067;

        public static final int afanti_file_wrong_reselect = 2131755068;

        public static final int afanti_file_wrong_tips = 2131755069;

        public static final int afanti_network_no_wifi = 2131755070;

        public static final int afanti_network_retry = 2131755071;

        public static final int ar_content_loading_text = 2131755116;

        public static final int ar_share_title = 2131755117;

        public static final int video_choose_type_album = 2131756324;

        public static final int video_choose_type_camera = 2131756325;

        private string() {
        }
    }

    public static final class layout {
        public static final int modal_dialog = 2131624525;

        public static final int popup_menu = 2131624627;

        private layout() {
        }
    }

    public static final class id {
        public static final int automatic = 2131427552;

        public static final int hardware = 2131428343;

        public static final int item1 = 2131428530;

        public static final int item2 = 2131428531;

        public static final int item3 = 2131428532;

        public static final int message = 2131428902;

        public static final int no = 2131429097;

        public static final int restart = 2131429502;

        public static final int reverse = 2131429510;

        public static final int software = 2131429947;

        public static final int title = 2131430163;

        public static final int yes = 2131430602;

        private id() {
        }
    }

    public static final class drawable {
        public static final int anim = 2131230817;

        public static final int common_titlebar_btn_back = 2131230984;

        public static final int common_titlebar_btn_back_light = 2131230985;

        public static final int drawable_shadow_popup_bg = 2131231079;

        public static final int red_dot = 2131231674;

        public static final int selector_modal_dialog_btn = 2131231840;

        public static final int selector_modal_dialog_btn_left = 2131231841;

        public static final int selector_modal_dialog_btn_right = 2131231842;

        public static final int selector_title_capsule_btn_left = 2131231843;

        public static final int selector_title_capsule_btn_right = 2131231844;

        public static final int selector_title_popup_btn = 2131231845;

        public static final int shape_modal_dialog_bg = 2131231883;

        public static final int shape_shadow_bg = 2131231910;

        public static final int shape_title_capsule_bg = 2131231918;

        public static final int shape_title_popup_bg = 2131231919;

        public static final int t_loading = 2131231997;

        public static final int transparent = 2131232069;

        public static final int weapp_pop_about = 2131232169;

        public static final int weapp_pop_bookmark = 2131232170;

        public static final int weapp_pop_download_apk = 2131232171;

        public static final int weapp_pop_home = 2131232172;

        public static final int weapp_pop_launch_apk = 2131232173;

        public static final int weapp_pop_more = 2131232174;

        public static final int weapp_pop_multiwin = 2131232175;

        public static final int weapp_pop_share = 2131232176;

        public static final int weapp_success_icon = 2131232177;

        public static final int weapp_titlebar_exit = 2131232178;

        public static final int weapp_titlebar_more = 2131232179;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int ar_back_left_padding = 2131165304;

        public static final int ar_back_padding = 2131165305;

        public static final int ar_loading_text_margion = 2131165306;

        public static final int ar_loading_with = 2131165307;

        public static final int ar_share_bar_height = 2131165308;

        public static final int ar_top_share_right_margion = 2131165309;

        public static final int ar_top_title_size = 2131165310;

        public static final int home_nav_foldler_loading_item_cardpool_width = 2131166167;

        public static final int home_nav_foldler_loading_text_margin_top = 2131166168;

        public static final int modal_dialog_radius = 2131166513;

        public static final int qrcode_ar_cancle_right_margion = 2131166766;

        public static final int qrcode_ar_cancle_size = 2131166767;

        public static final int qrcode_ar_cancle_top_margion = 2131166768;

        public static final int qrcode_ar_height = 2131166769;

        public static final int qrcode_ar_width = 2131166770;

        public static final int qrcode_icon_height = 2131166771;

        public static final int qrcode_icon_width = 2131166772;

        public static final int qrcode_text_height = 2131166773;

        public static final int shape_shadow_bg_corner_radius = 2131167136;

        public static final int shape_shadow_bg_size = 2131167137;

        public static final int title_capsule_popup_bg_radius = 2131167258;

        public static final int title_capsule_popup_height = 2131167259;

        public static final int title_capsule_popup_width = 2131167260;

        public static final int title_capsule_radius = 2131167261;

        public static final int title_capsule_title_popup_drawable_padding = 2131167262;

        public static final int title_capsule_title_popup_text_height = 2131167263;

        public static final int title_capsule_title_popup_text_padding = 2131167264;

        public static final int title_capsule_title_popup_text_size = 2131167265;

        private dimen() {
        }
    }

    public static final class color {
        public static final int ar_loading_text_color = 2131099696;

        public static final int ar_share_bg = 2131099697;

        public static final int ar_share_nomal_color = 2131099698;

        public static final int ar_tips_bg_mask = 2131099699;

        public static final int dialog_ar_bg = 2131099872;

        public static final int dialog_bottom_line = 2131099873;

        public static final int modal_dialog_btn_normal = 2131100070;

        public static final int modal_dialog_btn_pressed = 2131100071;

        public static final int modal_dialog_content = 2131100072;

        public static final int modal_dialog_title = 2131100073;

        public static final int shape_shadow_bg_color = 2131100400;

        public static final int theme_home_nav_loading_bkg_normal = 2131100437;

        public static final int theme_home_nav_loading_text_normal = 2131100438;

        public static final int theme_popup_item_line_normal = 2131100439;

        public static final int title_capsule_btn_normal = 2131100448;

        public static final int title_capsule_btn_pressed = 2131100449;

        public static final int title_capsule_popup_bg = 2131100450;

        public static final int title_capsule_popup_bg_border = 2131100451;

        public static final int title_capsule_title_popup_bg_normal = 2131100452;

        public static final int title_capsule_title_popup_bg_pressed = 2131100453;

        public static final int title_capsule_title_popup_text = 2131100454;

        public static final int title_capsule_title_popup_text_divider = 2131100455;

        public static final int translucent = 2131100463;

        public static final int transparent = 2131100464;

        public static final int weapp_color_btn_dark = 2131100537;

        public static final int weapp_color_btn_dark_pressed = 2131100538;

        public static final int weapp_color_btn_light = 2131100539;

        public static final int weapp_color_btn_light_pressed = 2131100540;

        public static final int weapp_color_font = 2131100541;

        public static final int white = 2131100558;

        private color() {
        }
    }

    public static final class attr {
        public static final int lottie_autoPlay = 2130969049;

        public static final int lottie_colorFilter = 2130969051;

        public static final int lottie_enableMergePathsForKitKatAndAbove = 2130969052;

        public static final int lottie_fileName = 2130969053;

        public static final int lottie_imageAssetsFolder = 2130969054;

        public static final int lottie_loop = 2130969055;

        public static final int lottie_progress = 2130969056;

        public static final int lottie_rawRes = 2130969057;

        public static final int lottie_renderMode = 2130969058;

        public static final int lottie_repeatCount = 2130969059;

        public static final int lottie_repeatMode = 2130969060;

        public static final int lottie_scale = 2130969061;

        public static final int lottie_speed = 2130969062;

        public static final int lottie_url = 2130969063;

        private attr() {
        }
    }
}
