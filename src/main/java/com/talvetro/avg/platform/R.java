package com.talvetro.avg.platform;

public final class R {
    public static final class color {
        public static final int colorAccent = 0x7f0b0018;
        public static final int colorPrimary = 0x7f0b0025;
        public static final int colorPrimaryDark = 0x7f0b0026;
    }

    public static final class drawable {
        public static final int app_icon = 0x7f020055;
        public static final int unity_static_splash = 0x7f020ab6;
    }

    public static final class mipmap {
        public static final int app_icon = 0x7f030000;
    }

    public static final class style {
        public static final int UnityThemeSelector = 0x7f0a000c;
        public static final int UnityThemeSelector_Translucent = 0x7f0a0145;
    }
}
