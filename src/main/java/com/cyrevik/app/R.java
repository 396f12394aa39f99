package com.cyrevik.app;

public final class R {
    private R() {}

    public static final class color {
        public static int cyrevik_black = 0x7f050063;
        public static int cyrevik_card = 0x7f050064;
        public static int cyrevik_inactive = 0x7f050065;
        public static int cyrevik_outline = 0x7f050066;
        public static int cyrevik_surface = 0x7f050067;
        public static int cyrevik_text_secondary = 0x7f050068;
        public static int cyrevik_white = 0x7f050069;
        public static int cyrevik_yellow = 0x7f05006a;
        public static int ic_launcher_background = 0x7f05006b;
        public static int nav_item_color = 0x7f0502fa;
        private color() {}
    }

    public static final class drawable {
        public static int bg_dialog = 0x7f070079;
        public static int ic_arrow_back = 0x7f070089;
        public static int ic_heart = 0x7f070093;
        public static int ic_home = 0x7f070094;
        public static int ic_person = 0x7f07009d;
        public static int splash_logo = 0x7f0700e9;
        private drawable() {}
    }

    public static final class id {
        public static int bottomNav = 0x7f080057;
        public static int btnRetry = 0x7f08005e;
        public static int content = 0x7f080074;
        public static int dialogClose = 0x7f080089;
        public static int dialogLink = 0x7f08008a;
        public static int dialogMessage = 0x7f08008b;
        public static int dialogPrimary = 0x7f08008c;
        public static int dialogTitle = 0x7f08008d;
        public static int fullscreenContainer = 0x7f0800bb;
        public static int main = 0x7f0800e3;
        public static int nav_hearts = 0x7f08011e;
        public static int nav_home = 0x7f08011f;
        public static int nav_profile = 0x7f080120;
        public static int offline = 0x7f080130;
        public static int progress = 0x7f080151;
        public static int root = 0x7f08015d;
        public static int swipe = 0x7f080198;
        public static int topBar = 0x7f0801bf;
        public static int webView = 0x7f0801da;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int dialog_purchase = 0x7f0b002f;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav = 0x7f0d0000;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_foreground = 0x7f0e0001;
        public static int ic_launcher_round = 0x7f0e0002;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;
        public static int auth_error = 0x7f10001e;
        public static int auth_failed = 0x7f10001f;
        public static int back = 0x7f100020;
        public static int close = 0x7f100032;
        public static int experiment_google_browser = 0x7f100036;
        public static int experiment_link_received = 0x7f100037;
        public static int google_unavailable_message = 0x7f10003e;
        public static int google_unavailable_title = 0x7f10003f;
        public static int nav_hearts = 0x7f1000a7;
        public static int nav_home = 0x7f1000a8;
        public static int nav_profile = 0x7f1000a9;
        public static int no_browser = 0x7f1000aa;
        public static int offline_message = 0x7f1000ab;
        public static int offline_title = 0x7f1000ac;
        public static int pay_message = 0x7f1000b2;
        public static int pay_open = 0x7f1000b3;
        public static int pay_title = 0x7f1000b4;
        public static int retry = 0x7f1000b5;
        public static int topup_message = 0x7f1000bd;
        public static int topup_open = 0x7f1000be;
        public static int topup_title = 0x7f1000bf;
        private string() {}
    }

    public static final class style {
        public static int Cyrevik_ActiveIndicator = 0x7f110129;
        public static int Theme_Cyrevik = 0x7f11022f;
        public static int Theme_Cyrevik_Starting = 0x7f110230;
        private style() {}
    }
}
