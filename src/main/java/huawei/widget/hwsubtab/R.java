package huawei.widget.hwsubtab;

public final class R {
    public static final class attr {
        public static final int hwSubTabBarStyle = 2130903391;
        public static final int hwSubTabIndicatorColor = 2130903392;
        public static final int hwSubTabIndicatorHeight = 2130903393;
        public static final int hwSubTabIndicatorPadding = 2130903394;
        public static final int hwSubTabItemBg = 2130903395;
        public static final int hwSubTabItemMargin = 2130903396;
        public static final int hwSubTabItemMinWidth = 2130903397;
        public static final int hwSubTabItemPadding = 2130903398;
        public static final int hwSubTabItemTextColor = 2130903399;
        public static final int hwSubTabItemTextSize = 2130903400;
        public static final int hwSubTabViewStyle = 2130903401;

        private attr() {
        }
    }

    public static final class color {
        public static final int hwsubtab_emui_accent = 2131034384;
        public static final int hwsubtab_title_emui = 2131034385;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hwsubtab_fading_margin = 2131100010;
        public static final int hwsubtab_function_view_width = 2131100011;
        public static final int hwsubtab_height = 2131100012;
        public static final int hwsubtab_indicator_height = 2131100013;
        public static final int hwsubtab_item_margin = 2131100014;
        public static final int hwsubtab_item_min_width = 2131100015;
        public static final int hwsubtab_margin = 2131100016;
        public static final int hwsubtab_padding = 2131100017;
        public static final int hwsubtab_text_size = 2131100018;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hwsubtab_item_bg = 2131165472;
        public static final int hwsubtab_item_shape = 2131165473;

        private drawable() {
        }
    }

    public static final class id {
        public static final int hwSubTabViewContainer = 2131231036;
        public static final int hwsubtab_function_icon = 2131231038;

        private id() {
        }
    }

    public static final class layout {
        public static final int hwsubtab_content = 2131361961;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131492926;

        private string() {
        }
    }

    public static final class style {
        public static final int Widget_Emui_HwSubTabBar = 2131558826;
        public static final int Widget_Emui_HwSubTabBar_Dark = 2131558827;
        public static final int Widget_Emui_HwSubTabBar_Emphasize = 2131558828;
        public static final int Widget_Emui_HwSubTabContentView = 2131558836;
        public static final int Widget_Emui_HwSubTabView = 2131558829;
        public static final int Widget_Emui_HwSubTabView_Dark = 2131558830;
        public static final int Widget_Emui_HwSubTabView_Emphasize = 2131558831;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HwSubTabWidget = {2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903400};
        public static final int HwSubTabWidget_hwSubTabIndicatorColor = 0;
        public static final int HwSubTabWidget_hwSubTabIndicatorHeight = 1;
        public static final int HwSubTabWidget_hwSubTabIndicatorPadding = 2;
        public static final int HwSubTabWidget_hwSubTabItemBg = 3;
        public static final int HwSubTabWidget_hwSubTabItemMargin = 4;
        public static final int HwSubTabWidget_hwSubTabItemMinWidth = 5;
        public static final int HwSubTabWidget_hwSubTabItemPadding = 6;
        public static final int HwSubTabWidget_hwSubTabItemTextColor = 7;
        public static final int HwSubTabWidget_hwSubTabItemTextSize = 8;
        public static final int[] SubTab = {2130903391, 2130903401};
        public static final int SubTab_hwSubTabBarStyle = 0;
        public static final int SubTab_hwSubTabViewStyle = 1;

        private styleable() {
        }
    }
}
