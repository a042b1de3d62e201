package com.cyteno.flutter_pos;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2131034212;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165330;
        public static int ic_launcher_foreground = 2131165331;
        public static int splash = 2131165414;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755038;
        public static int gcm_defaultSenderId = 2131755126;
        public static int google_api_key = 2131755127;
        public static int google_app_id = 2131755128;
        public static int google_crash_reporting_api_key = 2131755129;
        public static int google_storage_bucket = 2131755130;
        public static int project_id = 2131755281;

        private string() {
        }
    }

    public static final class style {
        public static int LaunchTheme = 2131820835;
        public static int NormalTheme = 2131820856;

        private style() {
        }
    }

    public static final class xml {
        public static int config = 2131951617;
        public static int file_paths = 2131951619;

        private xml() {
        }
    }
}
