package com.solleto.impoc;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100467;
        public static int purple_500 = 2131100468;
        public static int purple_700 = 2131100469;
        public static int teal_200 = 2131100482;
        public static int teal_700 = 2131100483;
        public static int white = 2131100486;

        private color() {
        }
    }

    public static final class id {
        public static int btnConnect = 2131427454;
        public static int btnSend = 2131427455;
        public static int etDescription = 2131427568;
        public static int etIPAddress = 2131427569;
        public static int etPort = 2131427570;
        public static int etResponse = 2131427571;
        public static int etShortText = 2131427572;
        public static int etType = 2131427573;
        public static int textView = 2131428005;
        public static int textView11 = 2131428006;
        public static int textView2 = 2131428007;
        public static int textView3 = 2131428008;
        public static int textView4 = 2131428009;
        public static int textView5 = 2131428010;
        public static int textView6 = 2131428011;
        public static int textView7 = 2131428012;
        public static int textView8 = 2131428013;
        public static int textView9 = 2131428014;
        public static int tvPayloadPreview = 2131428048;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131623964;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class string {
        public static int apksynch = 2131951644;
        public static int apksynch_description = 2131951645;
        public static int app_name = 2131951646;
        public static int connect = 2131951665;
        public static int description = 2131951668;
        public static int elapsed_time = 2131951669;
        public static int imotions_ip_address = 2131951733;
        public static int imotions_port = 2131951734;
        public static int instance = 2131951735;
        public static int localhost_ip = 2131951775;
        public static int media_time = 2131951814;
        public static int payload = 2131951884;
        public static int payload_preview = 2131951885;
        public static int payload_preview_text = 2131951886;
        public static int port = 2131951888;
        public static int send = 2131951893;
        public static int short_text = 2131951894;
        public static int source = 2131951899;
        public static int source_definition_version = 2131951900;
        public static int type = 2131951902;
        public static int version = 2131951903;

        private string() {
        }
    }
}
