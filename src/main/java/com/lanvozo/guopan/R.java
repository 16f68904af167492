package com.lanvozo.guopan;

/**
 * Resource identifiers of the application.
 **/
public final class R {

    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2130968577;
        public static final int hello_world = 2130968578;
        public static final int action_settings = 2130968576;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int icon = 2130771969;
        public static final int bg_splash = 2130771968;
        public static final int splash_bg = 2130771970;
    }

    public static final class style {
        private style() {
        }

        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
        public static final int SplashTheme  = 2131034114;
        public static final int Theme_AppCompat_Light_NoActionBar_FullScreen = 2131034115;
    }


    public static final class layout {
        private layout() {
        }

        public static final int activity_main = 2130903040;
    }

    public static final class id {
        private id() {
        }

        public static final int gcweb = 2130837504;
    }

}
