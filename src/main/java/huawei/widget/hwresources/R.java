package huawei.widget.hwresources;

public final class R {
    public static final class color {
        public static final int emui_accent = 2131034346;
        public static final int emui_black = 2131034347;
        public static final int emui_color_1 = 2131034348;
        public static final int emui_color_10 = 2131034349;
        public static final int emui_color_11 = 2131034350;
        public static final int emui_color_2 = 2131034351;
        public static final int emui_color_3 = 2131034352;
        public static final int emui_color_4 = 2131034353;
        public static final int emui_color_5 = 2131034354;
        public static final int emui_color_6 = 2131034355;
        public static final int emui_color_7 = 2131034356;
        public static final int emui_color_8 = 2131034357;
        public static final int emui_color_9 = 2131034358;
        public static final int emui_color_gray_1 = 2131034359;
        public static final int emui_color_gray_10 = 2131034360;
        public static final int emui_color_gray_2 = 2131034361;
        public static final int emui_color_gray_3 = 2131034362;
        public static final int emui_color_gray_4 = 2131034363;
        public static final int emui_color_gray_5 = 2131034364;
        public static final int emui_color_gray_6 = 2131034365;
        public static final int emui_color_gray_7 = 2131034366;
        public static final int emui_color_gray_8 = 2131034367;
        public static final int emui_color_gray_9 = 2131034368;
        public static final int emui_functional_blue = 2131034369;
        public static final int emui_functional_green = 2131034370;
        public static final int emui_functional_red = 2131034371;
        public static final int emui_primary = 2131034373;
        public static final int emui_white = 2131034374;

        private color() {
        }
    }

    public static final class dimen {
        public static final int download_bar_height = 2131099786;
        public static final int download_bar_item_icon_size = 2131099787;
        public static final int download_bar_item_min_text = 2131099788;
        public static final int download_bar_item_text = 2131099789;
        public static final int emui_master_body_1 = 2131099808;
        public static final int emui_master_body_2 = 2131099809;
        public static final int emui_master_caption_1 = 2131099810;
        public static final int emui_master_caption_2 = 2131099811;
        public static final int emui_master_display_1 = 2131099812;
        public static final int emui_master_display_2 = 2131099813;
        public static final int emui_master_display_3 = 2131099814;
        public static final int emui_master_display_4 = 2131099815;
        public static final int emui_master_display_5 = 2131099816;
        public static final int emui_master_subtitle = 2131099817;
        public static final int emui_master_title_1 = 2131099818;
        public static final int emui_master_title_2 = 2131099819;
        public static final int linespacing_l = 2131100028;
        public static final int linespacing_m = 2131100029;
        public static final int linespacing_s = 2131100030;
        public static final int margin_l = 2131100031;
        public static final int margin_m = 2131100033;
        public static final int margin_s = 2131100035;
        public static final int margin_xl = 2131100036;
        public static final int margin_xs = 2131100037;
        public static final int padding_l = 2131100056;
        public static final int padding_m = 2131100058;
        public static final int padding_s = 2131100060;
        public static final int padding_xl = 2131100061;
        public static final int padding_xs = 2131100062;
        public static final int radius_l = 2131100065;
        public static final int radius_m = 2131100066;
        public static final int radius_s = 2131100067;

        private dimen() {
        }
    }
}
