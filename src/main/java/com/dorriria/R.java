package com.dorriria;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 0x7f060044;
        public static int colorActionBackground = 0x7f060045;
        public static int colorBlack = 0x7f060046;
        public static int colorBlack_33 = 0x7f060047;
        public static int colorBlack_50 = 0x7f060048;
        public static int colorBlack_66 = 0x7f060049;
        public static int colorBlack_90 = 0x7f06004a;
        public static int colorBlack_EE = 0x7f06004b;
        public static int colorBlue = 0x7f06004c;
        public static int colorBlueAA = 0x7f06004d;
        public static int colorCatchUp = 0x7f06004e;
        public static int colorCountDown = 0x7f06004f;
        public static int colorDTransparent = 0x7f060050;
        public static int colorDarkGray = 0x7f060051;
        public static int colorDialog = 0x7f060052;
        public static int colorError = 0x7f060053;
        public static int colorGray = 0x7f060054;
        public static int colorGray_20 = 0x7f060055;
        public static int colorGray_50 = 0x7f060056;
        public static int colorLightGray = 0x7f060057;
        public static int colorLive = 0x7f060058;
        public static int colorMenuNormal = 0x7f060059;
        public static int colorMidGray = 0x7f06005a;
        public static int colorPrimary = 0x7f06005b;
        public static int colorSuggestion = 0x7f06005c;
        public static int colorTransparent = 0x7f06005d;
        public static int colorVerticalTimeLine = 0x7f06005e;
        public static int colorWhite = 0x7f06005f;
        public static int default_background = 0x7f06006b;
        public static int epg_background_active = 0x7f060096;
        public static int epg_background_focus = 0x7f060097;
        public static int epg_focus_stroke = 0x7f060098;
        public static int epg_stroke_active = 0x7f060099;
        public static int epg_text_selector = 0x7f06009a;
        public static int purple_500 = 0x7f06038e;
        public static int purple_700 = 0x7f06038f;
        public static int selected_background = 0x7f060396;
        public static int teal_200 = 0x7f06039d;

        private color() {}
    }

    public static final class dimen {
        public static int channel_width = 0x7f070079;
        public static int dimen_10 = 0x7f0700b3;
        public static int dimen_13 = 0x7f0700b4;
        public static int dimen_15 = 0x7f0700b5;
        public static int dimen_20 = 0x7f0700b6;
        public static int dimen_3 = 0x7f0700b7;
        public static int dimen_35 = 0x7f0700b8;
        public static int dimen_7 = 0x7f0700b9;
        public static int event_height = 0x7f0700bc;
        public static int event_width = 0x7f0700bd;
        public static int full_epg_channel_changer_margin = 0x7f0700e4;
        public static int full_epg_channel_info_width = 0x7f0700e5;
        public static int full_epg_channel_logo_height = 0x7f0700e6;
        public static int full_epg_channel_logo_width = 0x7f0700e7;
        public static int full_epg_channel_title_font_size = 0x7f0700e8;
        public static int full_epg_channel_top_padding = 0x7f0700e9;
        public static int full_epg_current_time_width = 0x7f0700ea;
        public static int full_epg_event_logo_height = 0x7f0700eb;
        public static int full_epg_event_logo_width = 0x7f0700ec;
        public static int full_epg_grid_height = 0x7f0700ed;
        public static int full_epg_left_padding = 0x7f0700ee;
        public static int full_epg_loading_height = 0x7f0700ef;
        public static int full_epg_loading_width = 0x7f0700f0;
        public static int full_epg_not_subscribed_font_size = 0x7f0700f1;
        public static int full_epg_player_height = 0x7f0700f2;
        public static int full_epg_player_width = 0x7f0700f3;
        public static int full_epg_right_padding = 0x7f0700f4;
        public static int full_epg_top_margin = 0x7f0700f5;
        public static int px_5 = 0x7f0704a1;
        public static int small_event_height = 0x7f0704a2;
        public static int small_timebar_height = 0x7f0704a3;
        public static int small_timebar_width = 0x7f0704a4;
        public static int timebar_height = 0x7f0704a5;
        public static int timebar_width = 0x7f0704a6;
        public static int timeline_diamond_size = 0x7f0704a7;

        private dimen() {}
    }

    public static final class drawable {
        public static int bottom_shadow = 0x7f080079;
        public static int epg_background_active = 0x7f0800d2;
        public static int epg_background_focus = 0x7f0800d3;
        public static int epg_border = 0x7f0800d4;
        public static int epg_selector = 0x7f0800d5;
        public static int epg_time_background = 0x7f0800d6;
        public static int ic_action_bird = 0x7f08012a;
        public static int ic_epg_arrow = 0x7f08013a;
        public static int subscribe_focus = 0x7f080305;
        public static int subscribe_normal = 0x7f080306;
        public static int subscribe_selector = 0x7f080307;
        public static int text_selector = 0x7f080309;

        private drawable() {}
    }

    public static final class id {
        public static int activeLayer = 0x7f0b004d;
        public static int bannerAds = 0x7f0b006d;
        public static int bottomLayer = 0x7f0b0078;
        public static int bottomRightLayer = 0x7f0b0079;
        public static int btnInsertDummyData = 0x7f0b0085;
        public static int channelContainer = 0x7f0b00a5;
        public static int channelName = 0x7f0b00a6;
        public static int channelProgram = 0x7f0b00a7;
        public static int channel_cast = 0x7f0b00a8;
        public static int channel_description = 0x7f0b00a9;
        public static int channel_genre = 0x7f0b00aa;
        public static int channel_info = 0x7f0b00ab;
        public static int channel_logo = 0x7f0b00ac;
        public static int channel_name = 0x7f0b00ad;
        public static int channel_title = 0x7f0b00ae;
        public static int channel_wtve = 0x7f0b00af;
        public static int currentTime = 0x7f0b00d1;
        public static int diamondTimeLine = 0x7f0b00f2;
        public static int epgProgress = 0x7f0b0110;
        public static int feventPoster = 0x7f0b014d;
        public static int focusLayer = 0x7f0b015d;
        public static int fullScreenContainer = 0x7f0b0161;
        public static int hgvSmallTimebar = 0x7f0b0186;
        public static int horizontalTimeLine = 0x7f0b018c;
        public static int imgLogo = 0x7f0b0197;
        public static int layBanner = 0x7f0b01a8;
        public static int layGuideContainer = 0x7f0b01a9;
        public static int layGuideProgress = 0x7f0b01aa;
        public static int loading1 = 0x7f0b01d9;
        public static int loadingEPG = 0x7f0b01da;
        public static int nfChannelName1 = 0x7f0b0270;
        public static int nfChannelSubscribed1 = 0x7f0b0271;
        public static int nfContainer1 = 0x7f0b0272;
        public static int player1 = 0x7f0b02a1;
        public static int playerView = 0x7f0b02a2;
        public static int programContainer = 0x7f0b02a8;
        public static int programDescription = 0x7f0b02a9;
        public static int programGuideContainer = 0x7f0b02aa;
        public static int programTitle = 0x7f0b02ab;
        public static int progress = 0x7f0b02ac;
        public static int progress_layout = 0x7f0b02b0;
        public static int rcvFullGuide = 0x7f0b02b3;
        public static int recyclerView = 0x7f0b02b5;
        public static int rightLayer = 0x7f0b02ba;
        public static int separator = 0x7f0b02e2;
        public static int timebarContainer = 0x7f0b0332;
        public static int title = 0x7f0b0333;
        public static int topMargin = 0x7f0b033e;
        public static int tvView = 0x7f0b034f;
        public static int txtChannelChanger = 0x7f0b0350;
        public static int txtChannelLogo = 0x7f0b0351;
        public static int txtChannelName = 0x7f0b0352;
        public static int txtChannelNumber = 0x7f0b0353;
        public static int txtProgramFilter = 0x7f0b0354;
        public static int txtProgramName = 0x7f0b0355;
        public static int txtProgramTime = 0x7f0b0356;
        public static int txtTimebar = 0x7f0b0357;
        public static int verticalTimeLine = 0x7f0b035d;

        private id() {}
    }

    public static final class layout {
        public static int activity_fullepg = 0x7f0e001c;
        public static int activity_main = 0x7f0e001d;
        public static int activity_readepg_data = 0x7f0e001e;
        public static int item_tif_tv_adapter = 0x7f0e0042;
        public static int tv_guide_channel_item = 0x7f0e00f6;
        public static int tv_guide_program_item = 0x7f0e00f7;
        public static int tv_guide_timebar_item = 0x7f0e00f8;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f100000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f13001d;

        private string() {}
    }

    public static final class style {
        public static int GuideLoader = 0x7f140146;
        public static int GuideLoaderMessage = 0x7f140147;
        public static int Theme_MyTvApp = 0x7f14030d;
        public static int channelChanger = 0x7f140554;

        private style() {}
    }

    public static final class xml {
        public static int demo_tvinputservice = 0x7f170000;

        private xml() {}
    }
}
