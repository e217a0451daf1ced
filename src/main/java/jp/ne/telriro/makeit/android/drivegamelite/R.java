package jp.ne.telriro.makeit.android.drivegamelite;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int car3_256x256=0x7f020000;
        public static final int car_spin_256x256=0x7f020001;
        public static final int gameover_460x70=0x7f020002;
        public static final int green_x_480x800=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int icon_ball=0x7f020005;
        public static final int icon_drivegamesimple=0x7f020006;
        public static final int icon_shootstar_72px=0x7f020007;
        public static final int item_256w=0x7f020008;
        public static final int item_black_256w=0x7f020009;
        public static final int item_red_256w=0x7f02000a;
        public static final int kolk3b_256w=0x7f02000b;
        public static final int link_base_460x307=0x7f02000c;
        public static final int link_more_512x115=0x7f02000d;
        public static final int score_512w=0x7f02000e;
        public static final int suna2d_256w=0x7f02000f;
        public static final int timer2_512w=0x7f020010;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
