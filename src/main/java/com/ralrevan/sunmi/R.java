package com.ralrevan.sunmi;

/**
 * Resource ids of the application.
 */
public final class R {

    private R() {}

    /**
     * Color resources.
     */
    public static final class color {
        public static int purple_200 = 0x7f0502ff;
        public static int purple_500 = 0x7f050300;
        public static int purple_700 = 0x7f050301;
        public static int teal_200 = 0x7f05030e;
        public static int teal_700 = 0x7f05030f;
        public static int black = 0x7f050021;
        public static int white = 0x7f050312;

        private color() {}
    }

    /**
     * Drawable resources.
     */
    public static final class drawable {
        /** Launcher icon background drawable. */
        public static int ic_launcher_background = 0x7f070092;
        /** Launcher icon foreground drawable. */
        public static int ic_launcher_foreground = 0x7f070093;

        private drawable() {}
    }

    /**
     * Mipmap launcher icons.
     */
    public static final class mipmap {
        /** Standard launcher icon resource. */
        public static int ic_launcher = 0x7f0d0000;
        /** Round launcher icon resource. */
        public static int ic_launcher_round = 0x7f0d0003;

        private mipmap() {}
    }

    /**
     * String resources.
     */
    public static final class string {
        /** Application name string. */
        public static int app_name = 0x7f10001e;

        private string() {}
    }

    /**
     * Theme and style resources.
     */
    public static final class style {
        /** Application theme. */
        public static int Theme_Tf_sunmi_connector = 0x7f11029b;

        private style() {}
    }

    /**
     * XML configuration resources.
     */
    public static final class xml {
        /** Backup rules configuration. */
        public static int backup_rules = 0x7f130000;
        /** Data extraction rules configuration. */
        public static int data_extraction_rules = 0x7f130002;

        private xml() {}
    }
}
