package com.ralrara.warparty;

public final class R {
    public static final class xml {
        public static final int ow_b_file_paths = 2130903040;
        public static final int ow_file_paths = 2130903041;
        public static final int ow_g_file_path = 2130903042;
    }

    public static final class style {
        public static final int BaseUnityTheme = 2131099649;
        public static final int UnityThemeSelector = 2131099648;
        public static final int UnityThemeSelector_Translucent = 2131099650;
    }

    public static final class string {
        public static final int app_name = 2131034112;
        public static final int game_view_content_description = 2131034113;
    }

    public static final class mipmap {
        public static final int app_icon = 2130837504;
        public static final int app_icon_round = 2130837505;
    }

    public static final class id {
        public static final int unitySurfaceView = 2130968576;
    }

    public static final class attr {
    }
}
