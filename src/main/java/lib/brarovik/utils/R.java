package lib.brarovik.utils;

public final class R {

    public static final class color {
        public static final int black = 0x7f060001;
        public static final int dark_grey = 0x7f060002;
        public static final int light_blue = 0x7f060000;
    }

    public static final class drawable {
        public static final int arrow = 0x7f020000;
        public static final int scroll_arrows = 0x7f020087;
        public static final int tip_background = 0x7f020088;
    }

    public static final class id {
        public static final int about = 0x7f0a0004;
        public static final int aboutTitle = 0x7f0a0003;
        public static final int bButton = 0x7f0a0010;
        public static final int cancel = 0x7f0a0008;
        public static final int confirm = 0x7f0a0009;
        public static final int contributors = 0x7f0a0005;
        public static final int custom_list_view_row_radio_button = 0x7f0a000d;
        public static final int custom_list_view_row_table_layout = 0x7f0a000a;
        public static final int custom_list_view_row_table_row = 0x7f0a000b;
        public static final int custom_list_view_row_text_view = 0x7f0a000c;
        public static final int ivImage = 0x7f0a0012;
        public static final int message = 0x7f0a0007;
        public static final int ok = 0x7f0a0006;
        public static final int title = 0x7f0a0000;
        public static final int titleBar = 0x7f0a000f;
        public static final int titleIcon = 0x7f0a0001;
        public static final int titleText = 0x7f0a0002;
        public static final int tvDescription = 0x7f0a0013;
        public static final int tvTitle = 0x7f0a0011;
    }

    public static final class layout {
        public static final int about_dialog = 0x7f030000;
        public static final int confirmation_dialog = 0x7f030001;
        public static final int dialog_title = 0x7f030002;
        public static final int information_dialog = 0x7f030003;
        public static final int list_preference_dialog = 0x7f030004;
        public static final int list_preference_item = 0x7f030005;
        public static final int preference_dialog_title = 0x7f030006;
        public static final int title_bar = 0x7f030008;
        public static final int tutorial_button = 0x7f030009;
        public static final int tutorial_category = 0x7f03000a;
        public static final int tutorial_item = 0x7f03000b;
    }

    public static final class string {
        public static final int lbl_about = 0x7f070002;
        public static final int lbl_cancel = 0x7f070000;
        public static final int lbl_ok = 0x7f070001;
        public static final int msg_wait_loading_data_demo = 0x7f070004;
        public static final int msg_wait_loading_data_trial = 0x7f070003;
    }
}
