package com.ralvazo.jmjh.rel.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int permission_file_paths = 0x7f0e0001;
    }

    public static final class color {
        private color() {}

        public static final int app_bgicon = 0x7f04001a;
        public static final int colorAccent = 0x7f04002a;
        public static final int colorPrimary = 0x7f04002c;
        public static final int colorPrimaryDark = 0x7f04002d;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int app_fricon = 0x7f0a0000;
        public static final int app_icon = 0x7f0a0001;
        public static final int app_icon_round = 0x7f0a0002;
    }

}
