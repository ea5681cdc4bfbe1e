package com.brarovik.thunder.hud;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int pae_colors=0x7f080006;
        public static final int pae_distance=0x7f080000;
        public static final int pae_fonts=0x7f080004;
        public static final int pae_languages=0x7f080008;
        public static final int pae_temperature=0x7f080002;
        public static final int pav_colors_values=0x7f080007;
        public static final int pav_distance=0x7f080001;
        public static final int pav_fonts_values=0x7f080005;
        public static final int pav_languages_values=0x7f080009;
        public static final int pav_temperature=0x7f080003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int black=0x7f060001;
        public static final int dark_grey=0x7f060002;
        public static final int light_blue=0x7f060000;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int button_background=0x7f020001;
        public static final int hud_0=0x7f020002;
        public static final int hud_0_blue=0x7f020003;
        public static final int hud_0_digital=0x7f020004;
        public static final int hud_0_digital_blue=0x7f020005;
        public static final int hud_0_digital_blue_normal=0x7f020006;
        public static final int hud_0_digital_normal=0x7f020007;
        public static final int hud_0_extra_effect=0x7f020008;
        public static final int hud_0_extra_effect_blue=0x7f020009;
        public static final int hud_1=0x7f02000a;
        public static final int hud_1_blue=0x7f02000b;
        public static final int hud_1_blue_normal=0x7f02000c;
        public static final int hud_1_digital=0x7f02000d;
        public static final int hud_1_digital_blue=0x7f02000e;
        public static final int hud_1_digital_blue_normal=0x7f02000f;
        public static final int hud_1_digital_normal=0x7f020010;
        public static final int hud_1_extra_effect=0x7f020011;
        public static final int hud_1_extra_effect_blue=0x7f020012;
        public static final int hud_1_extra_effect_blue_normal=0x7f020013;
        public static final int hud_1_extra_effect_normal=0x7f020014;
        public static final int hud_1_normal=0x7f020015;
        public static final int hud_2=0x7f020016;
        public static final int hud_2_blue=0x7f020017;
        public static final int hud_2_digital=0x7f020018;
        public static final int hud_2_digital_blue=0x7f020019;
        public static final int hud_2_digital_blue_normal=0x7f02001a;
        public static final int hud_2_digital_normal=0x7f02001b;
        public static final int hud_2_extra_effect=0x7f02001c;
        public static final int hud_2_extra_effect_blue=0x7f02001d;
        public static final int hud_3=0x7f02001e;
        public static final int hud_3_blue=0x7f02001f;
        public static final int hud_3_blue_normal=0x7f020020;
        public static final int hud_3_digital=0x7f020021;
        public static final int hud_3_digital_blue=0x7f020022;
        public static final int hud_3_digital_blue_normal=0x7f020023;
        public static final int hud_3_digital_normal=0x7f020024;
        public static final int hud_3_extra_effect=0x7f020025;
        public static final int hud_3_extra_effect_blue=0x7f020026;
        public static final int hud_3_extra_effect_blue_normal=0x7f020027;
        public static final int hud_3_extra_effect_normal=0x7f020028;
        public static final int hud_3_normal=0x7f020029;
        public static final int hud_4=0x7f02002a;
        public static final int hud_4_blue=0x7f02002b;
        public static final int hud_4_blue_normal=0x7f02002c;
        public static final int hud_4_digital=0x7f02002d;
        public static final int hud_4_digital_blue=0x7f02002e;
        public static final int hud_4_digital_blue_normal=0x7f02002f;
        public static final int hud_4_digital_normal=0x7f020030;
        public static final int hud_4_extra_effect=0x7f020031;
        public static final int hud_4_extra_effect_blue=0x7f020032;
        public static final int hud_4_extra_effect_blue_normal=0x7f020033;
        public static final int hud_4_extra_effect_normal=0x7f020034;
        public static final int hud_4_normal=0x7f020035;
        public static final int hud_5=0x7f020036;
        public static final int hud_5_blue=0x7f020037;
        public static final int hud_5_digital=0x7f020038;
        public static final int hud_5_digital_blue=0x7f020039;
        public static final int hud_5_digital_blue_normal=0x7f02003a;
        public static final int hud_5_digital_normal=0x7f02003b;
        public static final int hud_5_extra_effect=0x7f02003c;
        public static final int hud_5_extra_effect_blue=0x7f02003d;
        public static final int hud_6=0x7f02003e;
        public static final int hud_6_blue=0x7f02003f;
        public static final int hud_6_blue_normal=0x7f020040;
        public static final int hud_6_digital=0x7f020041;
        public static final int hud_6_digital_blue=0x7f020042;
        public static final int hud_6_digital_blue_normal=0x7f020043;
        public static final int hud_6_digital_normal=0x7f020044;
        public static final int hud_6_extra_effect=0x7f020045;
        public static final int hud_6_extra_effect_blue=0x7f020046;
        public static final int hud_6_extra_effect_blue_normal=0x7f020047;
        public static final int hud_6_extra_effect_normal=0x7f020048;
        public static final int hud_6_normal=0x7f020049;
        public static final int hud_7=0x7f02004a;
        public static final int hud_7_blue=0x7f02004b;
        public static final int hud_7_blue_normal=0x7f02004c;
        public static final int hud_7_digital=0x7f02004d;
        public static final int hud_7_digital_blue=0x7f02004e;
        public static final int hud_7_digital_blue_normal=0x7f02004f;
        public static final int hud_7_digital_normal=0x7f020050;
        public static final int hud_7_extra_effect=0x7f020051;
        public static final int hud_7_extra_effect_blue=0x7f020052;
        public static final int hud_7_extra_effect_blue_normal=0x7f020053;
        public static final int hud_7_extra_effect_normal=0x7f020054;
        public static final int hud_7_normal=0x7f020055;
        public static final int hud_8=0x7f020056;
        public static final int hud_8_blue=0x7f020057;
        public static final int hud_8_blue_normal=0x7f020058;
        public static final int hud_8_digital=0x7f020059;
        public static final int hud_8_digital_blue=0x7f02005a;
        public static final int hud_8_digital_blue_normal=0x7f02005b;
        public static final int hud_8_digital_normal=0x7f02005c;
        public static final int hud_8_extra_effect=0x7f02005d;
        public static final int hud_8_extra_effect_blue=0x7f02005e;
        public static final int hud_8_extra_effect_blue_normal=0x7f02005f;
        public static final int hud_8_extra_effect_normal=0x7f020060;
        public static final int hud_8_normal=0x7f020061;
        public static final int hud_9=0x7f020062;
        public static final int hud_9_blue=0x7f020063;
        public static final int hud_9_blue_normal=0x7f020064;
        public static final int hud_9_digital=0x7f020065;
        public static final int hud_9_digital_blue=0x7f020066;
        public static final int hud_9_digital_blue_normal=0x7f020067;
        public static final int hud_9_digital_normal=0x7f020068;
        public static final int hud_9_extra_effect=0x7f020069;
        public static final int hud_9_extra_effect_blue=0x7f02006a;
        public static final int hud_9_extra_effect_blue_normal=0x7f02006b;
        public static final int hud_9_extra_effect_normal=0x7f02006c;
        public static final int hud_9_normal=0x7f02006d;
        public static final int hud_kph_cfg=0x7f02006e;
        public static final int hud_kph_cfg_blue=0x7f02006f;
        public static final int hud_kph_cfg_blue_normal=0x7f020070;
        public static final int hud_kph_cfg_normal=0x7f020071;
        public static final int hud_mph_cfg=0x7f020072;
        public static final int hud_mph_cfg_blue=0x7f020073;
        public static final int hud_mph_cfg_blue_normal=0x7f020074;
        public static final int hud_mph_cfg_normal=0x7f020075;
        public static final int hud_rpm_cfg=0x7f020076;
        public static final int hud_rpm_cfg_blue=0x7f020077;
        public static final int hud_rpm_cfg_blue_normal=0x7f020078;
        public static final int hud_rpm_cfg_normal=0x7f020079;
        public static final int hud_satellite_0=0x7f02007a;
        public static final int hud_satellite_0_blue=0x7f02007b;
        public static final int hud_satellite_1=0x7f02007c;
        public static final int hud_satellite_1_blue=0x7f02007d;
        public static final int hud_satellite_2=0x7f02007e;
        public static final int hud_satellite_2_blue=0x7f02007f;
        public static final int hud_satellite_3=0x7f020080;
        public static final int hud_satellite_3_blue=0x7f020081;
        public static final int hud_wrench=0x7f020082;
        public static final int hud_wrench_blue=0x7f020083;
        public static final int ic_launcher=0x7f020084;
        public static final int ic_launcher_hud=0x7f020085;
        public static final int logo_brarovik=0x7f020086;
        public static final int scroll_arrows=0x7f020087;
        public static final int tip_background=0x7f020088;
    }
    public static final class id {
        public static final int about=0x7f0a0004;
        public static final int aboutTitle=0x7f0a0003;
        public static final int bButton=0x7f0a0010;
        public static final int cancel=0x7f0a0008;
        public static final int confirm=0x7f0a0009;
        public static final int contributors=0x7f0a0005;
        public static final int custom_list_view_row_radio_button=0x7f0a000d;
        public static final int custom_list_view_row_table_layout=0x7f0a000a;
        public static final int custom_list_view_row_table_row=0x7f0a000b;
        public static final int custom_list_view_row_text_view=0x7f0a000c;
        public static final int ivImage=0x7f0a0012;
        public static final int ivBrarovikLogo=0x7f0a000e;
        public static final int message=0x7f0a0007;
        public static final int ok=0x7f0a0006;
        public static final int title=0x7f0a0000;
        public static final int titleBar=0x7f0a000f;
        public static final int titleIcon=0x7f0a0001;
        public static final int titleText=0x7f0a0002;
        public static final int tvDescription=0x7f0a0013;
        public static final int tvTitle=0x7f0a0011;
    }
    public static final class layout {
        public static final int about_dialog=0x7f030000;
        public static final int confirmation_dialog=0x7f030001;
        public static final int dialog_title=0x7f030002;
        public static final int information_dialog=0x7f030003;
        public static final int list_preference_dialog=0x7f030004;
        public static final int list_preference_item=0x7f030005;
        public static final int preference_dialog_title=0x7f030006;
        public static final int splash_screen=0x7f030007;
        public static final int title_bar=0x7f030008;
        public static final int tutorial_button=0x7f030009;
        public static final int tutorial_category=0x7f03000a;
        public static final int tutorial_item=0x7f03000b;
    }
    public static final class raw {
        public static final int alarm_buzzer=0x7f050000;
        public static final int sounds_721_ringing_chirp=0x7f050001;
        public static final int sounds_869_coins=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f070005;
        public static final int cd_confirm_gps_enable=0x7f07001f;
        public static final int cd_message_gps_enable=0x7f07001e;
        public static final int cd_title_gps_enable=0x7f07001d;
        public static final int lbl_about=0x7f070002;
        public static final int lbl_cancel=0x7f070000;
        public static final int lbl_ok=0x7f070001;
        public static final int msg_wait_loading_data_demo=0x7f070004;
        public static final int msg_wait_loading_data_trial=0x7f070003;
        public static final int pck_appearance=0x7f070030;
        public static final int pck_gauge=0x7f07002a;
        public static final int pck_general=0x7f070034;
        public static final int pck_sound_effects=0x7f070025;
        public static final int pck_testing=0x7f070021;
        public static final int pck_vehicle=0x7f070028;
        public static final int pct_appearance=0x7f070017;
        public static final int pct_gauge=0x7f07000f;
        public static final int pct_general=0x7f07001b;
        public static final int pct_sound_effects=0x7f07000a;
        public static final int pct_testing=0x7f070006;
        public static final int pct_vehicle=0x7f07000d;
        public static final int pdv_units_distance=0x7f07002c;
        public static final int pk_appearance_color=0x7f070033;
        public static final int pk_appearance_font=0x7f070032;
        public static final int pk_appearance_hud=0x7f070031;
        public static final int pk_gauge_play_sound=0x7f07002f;
        public static final int pk_gauges_speed_warning=0x7f07002e;
        public static final int pk_general_language=0x7f070035;
        public static final int pk_general_language_index=0x7f070036;
        public static final int pk_obd_status=0x7f070038;
        public static final int pk_sound_default_rpm_factor=0x7f070027;
        public static final int pk_sound_default_volume=0x7f070026;
        public static final int pk_testing_create_log_file=0x7f070022;
        public static final int pk_testing_simulate=0x7f070023;
        public static final int pk_testing_simulation_file=0x7f070024;
        public static final int pk_units_distance=0x7f07002b;
        public static final int pk_units_temperature=0x7f07002d;
        public static final int pk_vehicle_specs=0x7f070029;
        public static final int psd_units_temperature=0x7f070014;
        public static final int psk_pref_screen=0x7f070020;
        public static final int pt_appearance_color=0x7f07001a;
        public static final int pt_appearance_font=0x7f070019;
        public static final int pt_appearance_hud=0x7f070018;
        public static final int pt_gauge_play_sound=0x7f070016;
        public static final int pt_gauges_speed_warning=0x7f070015;
        public static final int pt_general_language=0x7f07001c;
        public static final int pt_obd_status=0x7f070039;
        public static final int pt_sound_default_rpm_factor=0x7f07000c;
        public static final int pt_sound_default_volume=0x7f07000b;
        public static final int pt_testing_create_log_file=0x7f070007;
        public static final int pt_testing_simulate=0x7f070008;
        public static final int pt_testing_simulation_file=0x7f070009;
        public static final int pt_units_distance=0x7f070010;
        public static final int pt_units_distance_km=0x7f070011;
        public static final int pt_units_distance_mile=0x7f070012;
        public static final int pt_units_temperature=0x7f070013;
        public static final int pt_vehicle_specs=0x7f07000e;
        public static final int vsk_vehicles_specs=0x7f070037;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090003;
        public static final int AppTheme=0x7f090000;
        public static final int CustomWindowTitle=0x7f090005;
        public static final int CustomWindowTitleBackground=0x7f090006;
        public static final int PreferenceListHeader=0x7f090001;
        public static final int Theme_Custom=0x7f090002;
        public static final int ThunderPreferncesStyle=0x7f090007;
        public static final int ThunderTheme=0x7f090004;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        	0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor=0;
        public static final int com_admob_android_ads_AdView_keywords=3;
        public static final int com_admob_android_ads_AdView_primaryTextColor=1;
        public static final int com_admob_android_ads_AdView_refreshInterval=4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor=2;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
