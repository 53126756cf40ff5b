package com.DrariRo.Android;

/** Application-specific resources. */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int BodyColorAccent = 0x7f050000;
        public static final int BodyColorAccentDark = 0x7f050001;
        public static final int BodyColor_0 = 0x7f050002;
        public static final int BodyColor_1 = 0x7f050003;
        public static final int BodyColor_2 = 0x7f050004;
        public static final int DarkColor_0 = 0x7f050005;
        public static final int DarkColor_1 = 0x7f050006;
        public static final int DarkColor_2 = 0x7f050007;
        public static final int DarkColor_3 = 0x7f050008;
        public static final int HeadColorPrimary = 0x7f050009;
        public static final int HeadColorPrimaryDark = 0x7f05000a;
        public static final int HeadStatusColorPrimary = 0x7f05000b;
        public static final int HeadStatusColorPrimaryDark = 0x7f05000c;
        public static final int LightColor_0 = 0x7f05000d;
        public static final int LightColor_1 = 0x7f05000e;
        public static final int LightColor_2 = 0x7f05000f;
        public static final int LightColor_3 = 0x7f050010;
        public static final int LightColor_4 = 0x7f050011;
        public static final int MutedColor_0 = 0x7f050012;
        public static final int MutedColor_1 = 0x7f050013;
        public static final int MutedColor_2 = 0x7f050014;
        public static final int MutedColor_3 = 0x7f050015;
        public static final int black = 0x7f050037;
        public static final int blue_200 = 0x7f050038;
        public static final int colorAccent = 0x7f050045;
        public static final int colorControlHighlight = 0x7f050046;
        public static final int colorControlNormal = 0x7f050047;
        public static final int colorPrimary = 0x7f050048;
        public static final int colorPrimaryDark = 0x7f050049;
        public static final int cyan_200 = 0x7f050055;
        public static final int default_error = 0x7f050056;
        public static final int green_200 = 0x7f05008f;
        public static final int grey = 0x7f050090;
        public static final int grey_1 = 0x7f050091;
        public static final int grey_2 = 0x7f050092;
        public static final int orange_200 = 0x7f050306;
        public static final int purple_200 = 0x7f05030f;
        public static final int purple_500 = 0x7f050310;
        public static final int purple_700 = 0x7f050311;
        public static final int red = 0x7f050312;
        public static final int red_200 = 0x7f050313;
        public static final int white = 0x7f050323;

        private color() {
        }
    }
    public static final class drawable {
        public static final int box_background_type = 0x7f07007a;
        public static final int box_background_type_1 = 0x7f07007b;
        public static final int box_background_type_2 = 0x7f07007c;
        public static final int box_background_type_3 = 0x7f07007d;
        public static final int box_background_type_4 = 0x7f07007e;
        public static final int box_background_type_5 = 0x7f07007f;
        public static final int box_glass_effect_round_2r_up = 0x7f070080;
        public static final int box_grey_round = 0x7f070081;
        public static final int box_grey_round_20 = 0x7f070082;
        public static final int box_ripple_effect = 0x7f070083;
        public static final int box_white_round = 0x7f070084;
        public static final int box_white_round_2r = 0x7f070085;
        public static final int box_white_round_2r_up = 0x7f070086;
        public static final int button_action_fill = 0x7f07008f;
        public static final int button_action_outline = 0x7f070090;
        public static final int button_neutral_fill = 0x7f070092;
        public static final int gradient_background_grey = 0x7f0700b0;
        public static final int gradient_background_splash = 0x7f0700b1;
        public static final int ic_anim_logo_0 = 0x7f0700b2;
        public static final int ic_anim_logo_1 = 0x7f0700b3;
        public static final int ic_anim_logo_2 = 0x7f0700b4;
        public static final int ic_anim_logo_3 = 0x7f0700b5;
        public static final int ic_apple_black = 0x7f0700b6;
        public static final int ic_arrow_lr_black = 0x7f0700b8;
        public static final int ic_baseline_info_24 = 0x7f0700b9;
        public static final int ic_baseline_remove_red_eye_24 = 0x7f0700ba;
        public static final int ic_block_black = 0x7f0700bb;
        public static final int ic_burger_black = 0x7f0700bc;
        public static final int ic_calendar_black = 0x7f0700bd;
        public static final int ic_cancel_mark_black = 0x7f0700be;
        public static final int ic_checkmark_black = 0x7f0700bf;
        public static final int ic_chevron_up_black = 0x7f0700c0;
        public static final int ic_default_profile = 0x7f0700c3;
        public static final int ic_display_black = 0x7f0700c4;
        public static final int ic_download_black = 0x7f0700c5;
        public static final int ic_email_adress_black = 0x7f0700c6;
        public static final int ic_drariro_white = 0x7f0700c7;
        public static final int ic_grid_black = 0x7f0700c8;
        public static final int ic_headphones_black = 0x7f0700c9;
        public static final int ic_heart_black = 0x7f0700ca;
        public static final int ic_heart_grey = 0x7f0700cb;
        public static final int ic_heart_red = 0x7f0700cc;
        public static final int ic_launcher_background = 0x7f0700ce;
        public static final int ic_launcher_foreground = 0x7f0700cf;
        public static final int ic_list_black = 0x7f0700d0;
        public static final int ic_lock_close_black = 0x7f0700d1;
        public static final int ic_logo_app = 0x7f0700d2;
        public static final int ic_logout_black = 0x7f0700d3;
        public static final int ic_menu_hamburg_black = 0x7f0700d7;
        public static final int ic_oops_fill = 0x7f0700dd;
        public static final int ic_outline_remove_red_eye_24 = 0x7f0700de;
        public static final int ic_play_black = 0x7f0700df;
        public static final int ic_rocket_black = 0x7f0700e0;
        public static final int ic_search_black = 0x7f0700e1;
        public static final int ic_settings_black = 0x7f0700e3;
        public static final int ic_shield_black = 0x7f0700e4;
        public static final int ic_shop_black = 0x7f0700e5;
        public static final int ic_smile_black = 0x7f0700e6;
        public static final int ic_spinner_black = 0x7f0700e7;
        public static final int ic_star_grey = 0x7f0700e8;
        public static final int ic_star_red = 0x7f0700e9;
        public static final int ic_stats_black = 0x7f0700ea;
        public static final int ic_sync_black = 0x7f0700eb;
        public static final int ic_user_black = 0x7f0700ec;
        public static final int ic_user_blockmark = 0x7f0700ed;
        public static final int ic_user_checkmark = 0x7f0700ee;
        public static final int ic_user_star = 0x7f0700ef;
        public static final int ic_users_black = 0x7f0700f0;

        private drawable() {
        }
    }
    public static final class font {
        public static final int font_drariro = 0x7f080000;

        private font() {
        }
    }
    public static final class id {
        public static final int _fab = 0x7f09000e;
        public static final int applications_ = 0x7f09005b;
        public static final int background_ = 0x7f090063;
        public static final int banner_ad_view = 0x7f090064;
        public static final int box_area_appid_ = 0x7f090074;
        public static final int box_area_email_ = 0x7f090075;
        public static final int box_area_name_ = 0x7f090076;
        public static final int box_area_password_ = 0x7f090077;
        public static final int box_area_version_ = 0x7f090078;
        public static final int box_banner_ads_ = 0x7f090079;
        public static final int box_banner_mod_ = 0x7f09007a;
        public static final int box_buttons_ = 0x7f09007b;
        public static final int box_comments_ = 0x7f09007c;
        public static final int box_content_ = 0x7f09007d;
        public static final int box_downbar_ = 0x7f09007e;
        public static final int box_edit_area_email_ = 0x7f09007f;
        public static final int box_edit_area_username_ = 0x7f090080;
        public static final int box_info_author_ = 0x7f090081;
        public static final int box_info_vd_ = 0x7f090082;
        public static final int box_logo_mod_ = 0x7f090083;
        public static final int box_mods_ = 0x7f090084;
        public static final int box_navigation_ = 0x7f090085;
        public static final int box_navigation_bar_ = 0x7f090086;
        public static final int box_pager_ = 0x7f090087;
        public static final int box_placeholder_item_0 = 0x7f090088;
        public static final int box_placeholder_item_1 = 0x7f090089;
        public static final int box_placeholder_item_2 = 0x7f09008a;
        public static final int box_posts_ = 0x7f09008b;
        public static final int box_reaction_ = 0x7f09008c;
        public static final int box_screen_ = 0x7f09008d;
        public static final int box_spin_game_ = 0x7f09008e;
        public static final int box_title_ = 0x7f09008f;
        public static final int box_title_content_mod_ = 0x7f090090;
        public static final int box_title_mod_ = 0x7f090091;
        public static final int box_toolbar_ = 0x7f090092;
        public static final int box_toolbar_content_ = 0x7f090093;
        public static final int box_toolbar_title_ = 0x7f090094;
        public static final int box_toolbar_up_ = 0x7f090095;
        public static final int box_type_all_ = 0x7f090096;
        public static final int box_type_food_ = 0x7f090097;
        public static final int box_type_social_ = 0x7f090098;
        public static final int box_type_work_ = 0x7f090099;
        public static final int box_up_profile_ = 0x7f09009a;
        public static final int box_username_ = 0x7f09009b;
        public static final int btn_back_ = 0x7f09009c;
        public static final int btn_cancel_ = 0x7f09009d;
        public static final int btn_delete_ = 0x7f09009e;
        public static final int btn_download = 0x7f09009f;
        public static final int btn_download_ = 0x7f0900a0;
        public static final int btn_go_profile_ = 0x7f0900a1;
        public static final int btn_info = 0x7f0900a2;
        public static final int btn_info_publish_ = 0x7f0900a3;
        public static final int btn_logout_ = 0x7f0900a4;
        public static final int btn_negative_ = 0x7f0900a5;
        public static final int btn_neutral_ = 0x7f0900a6;
        public static final int btn_open_ads = 0x7f0900a7;
        public static final int btn_play = 0x7f0900a8;
        public static final int btn_play_ = 0x7f0900a9;
        public static final int btn_positive_ = 0x7f0900aa;
        public static final int btn_search_ = 0x7f0900ab;
        public static final int btn_send_ = 0x7f0900ac;
        public static final int btn_settings_ = 0x7f0900ad;
        public static final int btn_sign_in_ = 0x7f0900ae;
        public static final int btn_sign_up_ = 0x7f0900af;
        public static final int btn_support_ = 0x7f0900b0;
        public static final int btn_terms_ = 0x7f0900b1;
        public static final int btn_updates_ = 0x7f0900b2;
        public static final int design_bottom_sheet = 0x7f0900e4;
        public static final int edit_area_applicationId_ = 0x7f090111;
        public static final int edit_area_des_ = 0x7f090112;
        public static final int edit_area_email_ = 0x7f090113;
        public static final int edit_area_message_ = 0x7f090114;
        public static final int edit_area_name_ = 0x7f090115;
        public static final int edit_area_password_ = 0x7f090116;
        public static final int edit_area_password_2 = 0x7f090117;
        public static final int edit_area_username_ = 0x7f090118;
        public static final int edit_area_version_ = 0x7f090119;
        public static final int edittext_search_ = 0x7f09011b;
        public static final int hscroll_select_type_ = 0x7f090148;
        public static final int img_author_point = 0x7f090154;
        public static final int img_avatar_user_ = 0x7f090155;
        public static final int img_banner_logo = 0x7f090156;
        public static final int img_checkmark_ = 0x7f090157;
        public static final int img_checkmark_boolean = 0x7f090158;
        public static final int img_data_point = 0x7f090159;
        public static final int img_downloads_point = 0x7f09015a;
        public static final int img_edit_appid_point = 0x7f09015b;
        public static final int img_edit_email_point = 0x7f09015c;
        public static final int img_edit_name_point = 0x7f09015d;
        public static final int img_edit_password_point = 0x7f09015e;
        public static final int img_edit_password_view_point = 0x7f09015f;
        public static final int img_edit_spin_point = 0x7f090160;
        public static final int img_edit_username_point = 0x7f090161;
        public static final int img_edit_version_point = 0x7f090162;
        public static final int img_icon = 0x7f090163;
        public static final int img_icon_all_ = 0x7f090164;
        public static final int img_icon_app_ = 0x7f090165;
        public static final int img_icon_food_ = 0x7f090166;
        public static final int img_icon_social_ = 0x7f090167;
        public static final int img_icon_work_ = 0x7f090168;
        public static final int img_item_0 = 0x7f090169;
        public static final int img_item_1 = 0x7f09016a;
        public static final int img_item_2 = 0x7f09016b;
        public static final int img_item_3 = 0x7f09016c;
        public static final int img_logo_dialog = 0x7f09016d;
        public static final int img_logo_gif_ = 0x7f09016e;
        public static final int img_logo_mod_ = 0x7f09016f;
        public static final int img_point_ = 0x7f090170;
        public static final int img_point_0_ = 0x7f090171;
        public static final int img_point_1_ = 0x7f090172;
        public static final int img_point_2_ = 0x7f090173;
        public static final int img_reaction_ = 0x7f090174;
        public static final int img_version_point = 0x7f090175;
        public static final int item_settings_ = 0x7f090182;
        public static final int item_support_ = 0x7f090183;
        public static final int item_terms_ = 0x7f090184;
        public static final int item_updates_ = 0x7f090186;
        public static final int line_back_ = 0x7f090192;
        public static final int line_search_ = 0x7f090193;
        public static final int line_select_type_ = 0x7f090194;
        public static final int list_upd_ = 0x7f090198;
        public static final int progress_ = 0x7f090202;
        public static final int progress_bar_ = 0x7f090203;
        public static final int scrollView = 0x7f09021e;
        public static final int spin_game_ = 0x7f09024c;
        public static final int textView = 0x7f09027d;
        public static final int text_banner_des = 0x7f09027e;
        public static final int text_count_downloads_ = 0x7f09027f;
        public static final int text_count_reactions_ = 0x7f090280;
        public static final int text_date = 0x7f090281;
        public static final int text_des = 0x7f090282;
        public static final int text_des_ = 0x7f090283;
        public static final int text_des_mod_ = 0x7f090284;
        public static final int text_des_update_ = 0x7f090285;
        public static final int text_description_app_ = 0x7f090286;
        public static final int text_info_app_ = 0x7f090287;
        public static final int text_info_author_ = 0x7f090288;
        public static final int text_info_data_ = 0x7f090289;
        public static final int text_info_downloads_ = 0x7f09028a;
        public static final int text_info_version_ = 0x7f09028b;
        public static final int text_item_0_ = 0x7f09028f;
        public static final int text_item_1_ = 0x7f090290;
        public static final int text_item_2_ = 0x7f090291;
        public static final int text_link_comments_ = 0x7f090292;
        public static final int text_link_file_ = 0x7f090293;
        public static final int text_message_dialog = 0x7f090294;
        public static final int text_name = 0x7f090295;
        public static final int text_name_app_ = 0x7f090296;
        public static final int text_name_launch_ = 0x7f090297;
        public static final int text_name_mod_ = 0x7f090298;
        public static final int text_name_user_ = 0x7f090299;
        public static final int text_new_mod_ = 0x7f09029a;
        public static final int text_no_comment_ = 0x7f09029b;
        public static final int text_no_mods_ = 0x7f09029c;
        public static final int text_package_ = 0x7f09029d;
        public static final int text_present_mod_ = 0x7f09029e;
        public static final int text_reaction_mod_ = 0x7f09029f;
        public static final int text_splash_ = 0x7f0902a0;
        public static final int text_stats_item_0_ = 0x7f0902a1;
        public static final int text_stats_item_1_ = 0x7f0902a2;
        public static final int text_title_activity_ = 0x7f0902a3;
        public static final int text_title_app_ = 0x7f0902a4;
        public static final int text_title_banner = 0x7f0902a5;
        public static final int text_title_dialog = 0x7f0902a6;
        public static final int text_title_fragment_ = 0x7f0902a7;
        public static final int text_title_goodId = 0x7f0902a8;
        public static final int text_title_item_ = 0x7f0902a9;
        public static final int text_title_item_0 = 0x7f0902aa;
        public static final int text_title_item_1 = 0x7f0902ab;
        public static final int text_title_item_2 = 0x7f0902ac;
        public static final int text_title_item_3 = 0x7f0902ad;
        public static final int text_title_stats_ = 0x7f0902ae;
        public static final int text_toast = 0x7f0902af;
        public static final int text_type_all_ = 0x7f0902b0;
        public static final int text_type_food_ = 0x7f0902b1;
        public static final int text_type_social_ = 0x7f0902b2;
        public static final int text_type_work_ = 0x7f0902b3;
        public static final int text_username_ = 0x7f0902b4;
        public static final int text_version_app = 0x7f0902b5;

        private id() {
        }
    }
    public static final class layout {
        public static final int activity_auth = 0x7f0c001c;
        public static final int activity_auth0 = 0x7f0c001d;
        public static final int activity_auth1 = 0x7f0c001e;
        public static final int activity_content = 0x7f0c001f;
        public static final int activity_launch = 0x7f0c0020;
        public static final int activity_main = 0x7f0c0021;
        public static final int activity_mod_view = 0x7f0c0022;
        public static final int activity_profile = 0x7f0c0023;
        public static final int activity_publish = 0x7f0c0024;
        public static final int activity_splash = 0x7f0c0025;
        public static final int activity_update = 0x7f0c0026;
        public static final int activity_updates = 0x7f0c0027;
        public static final int box_applications = 0x7f0c0028;
        public static final int box_comments = 0x7f0c0029;
        public static final int box_mods = 0x7f0c002a;
        public static final int box_toast = 0x7f0c002b;
        public static final int box_updates = 0x7f0c002c;
        public static final int dialog_alert = 0x7f0c003d;
        public static final int dialog_default = 0x7f0c003e;
        public static final int dialog_slider = 0x7f0c003f;
        public static final int fragment_games = 0x7f0c0040;
        public static final int fragment_menu = 0x7f0c0041;
        public static final int fragment_mods = 0x7f0c0042;
        public static final int fragment_official_mods = 0x7f0c0043;
        public static final int fragment_posts_user = 0x7f0c0044;
        public static final int fragment_stats_user = 0x7f0c0045;
        public static final int fragment_user_mods = 0x7f0c0046;
        public static final int sheet_info_app = 0x7f0c0083;
        public static final int sheet_info_mod = 0x7f0c0084;
        public static final int sheet_placeholder_post = 0x7f0c0085;

        private layout() {
        }
    }
    public static final class string {
        public static final int app_name = 0x7f10001c;
        public static final int app_version = 0x7f10001d;
        public static final int apps_fragment_activity_text_banner_des = 0x7f10001f;
        public static final int apps_fragment_activity_text_banner_title = 0x7f100020;
        public static final int apps_fragment_activity_type_all = 0x7f100021;
        public static final int apps_fragment_activity_type_food = 0x7f100022;
        public static final int apps_fragment_activity_type_social = 0x7f100023;
        public static final int apps_fragment_activity_type_work = 0x7f100024;
        public static final int auth0_activity_button_restore = 0x7f100025;
        public static final int auth0_activity_button_return = 0x7f100026;
        public static final int auth0_activity_email = 0x7f100027;
        public static final int auth0_activity_password = 0x7f100028;
        public static final int auth0_activity_password1 = 0x7f100029;
        public static final int auth0_activity_title = 0x7f10002a;
        public static final int auth1_activity_title = 0x7f10002b;
        public static final int auth1_activity_username = 0x7f10002c;
        public static final int auth_activity_des = 0x7f10002d;
        public static final int auth_activity_title = 0x7f10002e;
        public static final int auth_button_logout = 0x7f10002f;
        public static final int auth_button_sign_in = 0x7f100030;
        public static final int auth_button_sign_up = 0x7f100031;
        public static final int box_applications_des = 0x7f100038;
        public static final int box_applications_title = 0x7f100039;
        public static final int company_name = 0x7f100050;
        public static final int company_slogan = 0x7f100051;
        public static final int company_slogan_ru = 0x7f100052;
        public static final int content_activity_title = 0x7f100053;
        public static final int dialog_alert_grant_permission = 0x7f100054;
        public static final int dialog_default_message = 0x7f100055;
        public static final int dialog_default_title = 0x7f100056;
        public static final int games_fragment_activity_text_banner_des = 0x7f10005c;
        public static final int games_fragment_activity_text_banner_title = 0x7f10005d;
        public static final int games_fragment_activity_title = 0x7f10005e;
        public static final int games_fragment_activity_type_all = 0x7f10005f;
        public static final int games_fragment_activity_type_sandbox = 0x7f100060;
        public static final int games_fragment_activity_type_simulation = 0x7f100061;
        public static final int games_fragment_activity_type_strategy = 0x7f100062;
        public static final int goodId_name = 0x7f100063;
        public static final int goodInitiator = 0x7f100064;
        public static final int hello_blank_fragment = 0x7f100065;
        public static final int main_edit_hint_search = 0x7f100078;
        public static final int menu_fragment_activity_text_settings = 0x7f10008f;
        public static final int menu_fragment_activity_text_support = 0x7f100090;
        public static final int menu_fragment_activity_text_terms = 0x7f100091;
        public static final int menu_fragment_activity_text_updates = 0x7f100092;
        public static final int menu_fragment_activity_text_user_name = 0x7f100093;
        public static final int mod_activity_comments = 0x7f100094;
        public static final int mod_activity_comments_tint = 0x7f100095;
        public static final int mod_activity_download = 0x7f100096;
        public static final int mod_activity_new = 0x7f100097;
        public static final int mod_activity_play = 0x7f100098;
        public static final int mod_activity_title = 0x7f100099;
        public static final int mods_fragment_activity_subtitle = 0x7f10009a;
        public static final int mods_fragment_activity_title = 0x7f10009b;
        public static final int official_mods_fragment_activity_text_info = 0x7f1000da;
        public static final int official_mods_fragment_activity_text_info_app = 0x7f1000db;
        public static final int posts_fragment_activity_text_title = 0x7f1000e1;
        public static final int profile_activity_title = 0x7f1000e2;
        public static final int publish_activity_appId = 0x7f1000e3;
        public static final int publish_activity_description = 0x7f1000e4;
        public static final int publish_activity_game = 0x7f1000e5;
        public static final int publish_activity_name = 0x7f1000e6;
        public static final int publish_activity_select = 0x7f1000e7;
        public static final int publish_activity_send = 0x7f1000e8;
        public static final int publish_activity_title = 0x7f1000e9;
        public static final int publish_activity_version = 0x7f1000ea;
        public static final int redirection_activity_default = 0x7f1000eb;
        public static final int sheet_info_app_des = 0x7f1000f0;
        public static final int sheet_info_app_link = 0x7f1000f1;
        public static final int sheet_placeholder_post_item_0 = 0x7f1000f2;
        public static final int sheet_placeholder_post_item_1 = 0x7f1000f3;
        public static final int sheet_placeholder_post_item_2 = 0x7f1000f4;
        public static final int sheet_placeholder_post_title = 0x7f1000f5;
        public static final int stats_fragment_activity_text_item_0_title = 0x7f1000f8;
        public static final int stats_fragment_activity_text_item_1_title = 0x7f1000f9;
        public static final int stats_fragment_activity_text_present = 0x7f1000fa;
        public static final int stats_fragment_activity_text_title = 0x7f1000fb;
        public static final int text_button_agree = 0x7f1000fd;
        public static final int text_button_delete = 0x7f1000fe;
        public static final int text_button_disagree = 0x7f1000ff;
        public static final int text_coming_soon = 0x7f100100;
        public static final int text_data_default = 0x7f100101;
        public static final int text_hint_search = 0x7f100102;
        public static final int text_name_mod_default = 0x7f100103;
        public static final int text_no_comment = 0x7f100104;
        public static final int text_no_verify = 0x7f100105;
        public static final int text_number_0 = 0x7f100106;
        public static final int text_number_42 = 0x7f100107;
        public static final int text_package_default = 0x7f100108;
        public static final int text_username_default = 0x7f100109;
        public static final int text_version_default = 0x7f10010a;
        public static final int todo = 0x7f10010b;
        public static final int update_activity_title = 0x7f10010c;
        public static final int updates_activity_title = 0x7f10010d;

        private string() {
        }
    }
    public static final class style {
        public static final int AppTheme_AppBarOverlay = 0x7f110009;
        public static final int AppTheme_FullScreen = 0x7f11000a;
        public static final int AppTheme_PopupOverlay = 0x7f11000b;
        public static final int Dialog_DrariRo = 0x7f11011f;
        public static final int DrariRo_AppTheme = 0x7f110127;
        public static final int Theme_DrariRo = 0x7f11022b;

        private style() {
        }
    }
    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int provider_paths = 0x7f130002;

        private xml() {
        }
    }
}
