package com.quameza.chainknights.guopan;

public final class R {
    public static final class attr {
        public static final int lion_plugin_attr=0x7f010000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int splash_verticle=0x7f0200f5;
    }
    public static final class id {
        public static final int splash_activity=0x7f090166;
    }
    public static final class layout {
        public static final int splash_activity=0x7f03007a;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int lion_text_sdk_name=0x7f060001;
    }
    public static final class style {
        public static final int SingleDialogStyle=0x7f0a0000;
    }
    public static final class styleable {
    }
}
