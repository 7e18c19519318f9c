package com.dc.angryframework.zstdwrap;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131951715;
        private string() {
        }
    }
}
