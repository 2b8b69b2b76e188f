package com.sdk.merge;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int bt_login = 2131165311;
        public static int bt_logout = 2131165316;
        public static int bt_switch = 2131165336;
        public static int bt_pay = 2131165322;
        public static int bt_exit = 2131165310;
        public static int bt_submit = 2131165331;

        public static int activity_main = 2131165209;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131361831;
    }

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131034187;
        public static int activity_vertical_margin   = 2131034188;
    }

    public static final class layout {
        private layout() {}

        public static int activity_mergedemo_main_778858 = 2131296285;
    }
}
