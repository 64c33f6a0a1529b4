package huawei.widget.hwprogressbar;

public final class R {
    public static final class attr {
        public static final int fillColor = 2130903347;
        public static final int hwProgressBarStyle = 2130903390;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int hwprogressbar_default_min_width_height = 2131100007;
        public static final int hwprogressbar_max_height = 2131100008;
        public static final int hwprogressbar_min_height = 2131100009;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int hwprogressbar_bg_emui = 2131165468;
        public static final int hwprogressbar_horizontal_emui = 2131165469;
        public static final int hwprogressbar_primary_emui = 2131165470;
        public static final int hwprogressbar_secondary_emui = 2131165471;

        private drawable() {
        }
    }

    public static final class style {
        public static final int Widget_Emui_ProgressBar = 2131558832;
        public static final int Widget_Emui_ProgressBar_Horizontal = 2131558833;
        public static final int Widget_Emui_ProgressBar_Large = 2131558834;
        public static final int Widget_Emui_ProgressBar_Small = 2131558835;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] HwProgressBar = {2130903347};
        public static final int HwProgressBar_fillColor = 0;

        private styleable() {
        }
    }
}
