package com.normebex.gameslibraryall;

public final class R {
    private R() {}
    public static final class color {
        private color() {}
        public static int black = 0x7f050021;
        public static int colorAccent = 0x7f050030;
        public static int colorPrimary = 0x7f050031;
        public static int colorPrimaryDark = 0x7f050032;
        public static int purple_200 = 0x7f05005e;
        public static int purple_500 = 0x7f05005f;
        public static int purple_700 = 0x7f050060;
        public static int teal_200 = 0x7f05006d;
        public static int teal_700 = 0x7f05006e;
        public static int white = 0x7f050073;
    }
    public static final class drawable {
        private drawable() {}
        public static int ic_icon = 0x7f070073;
        public static int ic_launcher_background = 0x7f070074;
        public static int ic_launcher_foreground = 0x7f070075;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_round = 0x7f0c0001;
    }
    public static final class string {
        private string() {}
        public static int action_back = 0x7f0e001b;
        public static int action_translate = 0x7f0e001c;
        public static int app_name = 0x7f0e0022;
        public static int assets_download_button = 0x7f0e0023;
        public static int assets_download_desc = 0x7f0e0024;
        public static int assets_download_downloading = 0x7f0e0025;
        public static int assets_download_installing = 0x7f0e0026;
        public static int assets_download_progress = 0x7f0e0027;
        public static int assets_download_ready = 0x7f0e0028;
        public static int assets_download_size = 0x7f0e0029;
        public static int assets_download_title = 0x7f0e002a;
        public static int attribution = 0x7f0e002b;
        public static int auth_email = 0x7f0e002c;
        public static int auth_login_google = 0x7f0e002d;
        public static int auth_logout = 0x7f0e002e;
        public static int auth_name = 0x7f0e002f;
        public static int auth_status = 0x7f0e0030;
        public static int btn_favorite_off = 0x7f0e0031;
        public static int btn_favorite_on = 0x7f0e0032;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f0e003c;
        public static int com_google_firebase_crashlytics_version_control_info = 0x7f0e003d;
        public static int default_web_client_id = 0x7f0e0053;
        public static int dev_name = 0x7f0e0054;
        public static int gcm_defaultSenderId = 0x7f0e0059;
        public static int google_api_key = 0x7f0e005a;
        public static int google_app_id = 0x7f0e005b;
        public static int google_crash_reporting_api_key = 0x7f0e005c;
        public static int google_storage_bucket = 0x7f0e005d;
        public static int lang_en = 0x7f0e0060;
        public static int lang_ru = 0x7f0e0061;
        public static int lang_system = 0x7f0e0062;
        public static int lang_uk = 0x7f0e0063;
        public static int lbl_categories = 0x7f0e0064;
        public static int lbl_data_source = 0x7f0e0065;
        public static int lbl_description = 0x7f0e0066;
        public static int lbl_developer = 0x7f0e0067;
        public static int lbl_genres = 0x7f0e0068;
        public static int lbl_platforms = 0x7f0e0069;
        public static int lbl_recommendations = 0x7f0e006a;
        public static int lbl_version = 0x7f0e006b;
        public static int msg_unavailable = 0x7f0e00ae;
        public static int nav_all = 0x7f0e00af;
        public static int nav_favorites = 0x7f0e00b0;
        public static int nav_library = 0x7f0e00b1;
        public static int nav_profile = 0x7f0e00b2;
        public static int nav_settings = 0x7f0e00b3;
        public static int no_description = 0x7f0e00b5;
        public static int no_games_library = 0x7f0e00b6;
        public static int no_genres = 0x7f0e00b7;
        public static int no_platforms = 0x7f0e00b8;
        public static int onb_desc_auth = 0x7f0e00ba;
        public static int onb_desc_curate = 0x7f0e00bb;
        public static int onb_desc_discover = 0x7f0e00bc;
        public static int onb_desc_favorites = 0x7f0e00bd;
        public static int onb_next = 0x7f0e00be;
        public static int onb_skip = 0x7f0e00bf;
        public static int onb_start = 0x7f0e00c0;
        public static int onb_title_auth = 0x7f0e00c1;
        public static int onb_title_curate = 0x7f0e00c2;
        public static int onb_title_discover = 0x7f0e00c3;
        public static int onb_title_favorites = 0x7f0e00c4;
        public static int profile_login_promo = 0x7f0e00c5;
        public static int profile_not_logged_in = 0x7f0e00c6;
        public static int profile_title = 0x7f0e00c7;
        public static int project_id = 0x7f0e00c8;
        public static int rating_prefix = 0x7f0e00cb;
        public static int search_hint = 0x7f0e00cc;
        public static int search_results = 0x7f0e00ce;
        public static int sett_lang = 0x7f0e00d0;
        public static int sett_theme = 0x7f0e00d1;
        public static int settings_about = 0x7f0e00d2;
        public static int settings_about_desc = 0x7f0e00d3;
        public static int settings_links = 0x7f0e00d4;
        public static int settings_other_apps = 0x7f0e00d5;
        public static int settings_other_apps_desc = 0x7f0e00d6;
        public static int settings_rate = 0x7f0e00d7;
        public static int settings_rate_desc = 0x7f0e00d8;
        public static int settings_rate_stub = 0x7f0e00d9;
        public static int settings_site = 0x7f0e00da;
        public static int settings_title = 0x7f0e00db;
        public static int sort_by = 0x7f0e00dd;
        public static int sort_default = 0x7f0e00de;
        public static int sort_name_asc = 0x7f0e00df;
        public static int sort_name_desc = 0x7f0e00e0;
        public static int sort_rating_asc = 0x7f0e00e1;
        public static int sort_rating_desc = 0x7f0e00e2;
        public static int sort_year_asc = 0x7f0e00e3;
        public static int sort_year_desc = 0x7f0e00e4;
        public static int stats_favorites = 0x7f0e00e8;
        public static int stats_statuses = 0x7f0e00e9;
        public static int status_completed = 0x7f0e00eb;
        public static int status_dropped = 0x7f0e00ec;
        public static int status_label = 0x7f0e00ed;
        public static int status_none = 0x7f0e00ee;
        public static int status_playing = 0x7f0e00ef;
        public static int status_want = 0x7f0e00f0;
        public static int sync_dialog_action = 0x7f0e00f2;
        public static int sync_dialog_message = 0x7f0e00f3;
        public static int sync_dialog_title = 0x7f0e00f4;
        public static int sync_error = 0x7f0e00f5;
        public static int sync_success = 0x7f0e00f6;
        public static int theme_black = 0x7f0e00f9;
        public static int theme_dark = 0x7f0e00fa;
        public static int theme_light = 0x7f0e00fb;
        public static int theme_system = 0x7f0e00fc;
        public static int translation_failed = 0x7f0e00ff;
        public static int translation_label = 0x7f0e0100;
        public static int translation_loading = 0x7f0e0101;
        public static int year_prefix = 0x7f0e0102;
    }
    public static final class style {
        private style() {}
        public static int Theme_GamesLibraryAllGames = 0x7f0f010e;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 0x7f110000;
        public static int data_extraction_rules = 0x7f110001;
    }
}
