/*
 * Holds integer resource identifiers grouped by resource type in nested holder classes, so callers
 * read them as AppResources.color.brand_primary and similar. Each class has only a private
 * constructor, so none is instantiated and the fields are reached statically.
 */
package com.lanmevia.waiter;

public final class AppResources {
    private AppResources() {}

    public static final class color {
        private color() {}
        public static int ic_launcher_background = 0x7f050071;
        public static int brand_primary = 0x7f050022;
        public static int brand_dark = 0x7f050021;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_round = 0x7f0d0002;
        public static int ic_launcher_foreground = 0x7f0d0001;
    }

    public static final class raw {
        private raw() {}
        public static int amplify_outputs = 0x7f100000;
    }

    /**
     * Each field here is an int identifier, not the string text itself; the text has to be looked
     * up by that number.
     */
    public static final class string {
        private string() {}
        public static int gcm_defaultSenderId = 0x7f110092;
        public static int google_api_key = 0x7f110093;
        public static int google_app_id = 0x7f110094;
        public static int google_crash_reporting_api_key = 0x7f110095;
        public static int google_storage_bucket = 0x7f110096;
        public static int project_id = 0x7f11011e;
        public static int app_name = 0x7f110022;
    }

    public static final class style {
        private style() {}
        public static int Theme_LanmeviaWaiter = 0x7f1201a5;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f140001;
    }
}
