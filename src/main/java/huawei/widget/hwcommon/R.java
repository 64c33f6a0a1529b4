package huawei.widget.hwcommon;

public final class R {
    public static final class attr {
        public static final int fromXDelta = 2130903365;
        public static final int fromYDelta = 2130903366;
        public static final int toXDelta = 2130903894;
        public static final int toYDelta = 2130903895;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int[] TranslateAnimation = {2130903365, 2130903366, 2130903894, 2130903895};
        public static final int TranslateAnimation_fromXDelta = 0;
        public static final int TranslateAnimation_fromYDelta = 1;
        public static final int TranslateAnimation_toXDelta = 2;
        public static final int TranslateAnimation_toYDelta = 3;

        private styleable() {
        }
    }
}
