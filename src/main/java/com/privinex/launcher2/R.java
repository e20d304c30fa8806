package com.privinex.launcher2;

public final class R {
	public static final class bool {
		public static final int icon_limited_large_display=0x7f070009;
	}
	public static final class dimen {
		public static final int dialog_button_padding_v_pre3_0=0x7f09004a;
	}
	public static final class drawable {
		public static final int bt_green_128=0x7f020132;
		public static final int bt_lightgreen_128=0x7f020124;
		public static final int bt_orange_128=0x7f020133;
		public static final int bt_pink_128=0x7f020134;
		public static final int status_icon=0x7f0200a1;
	}
	public static final class id {
		public static final int close_button=0x7f0d0199;
		public static final int imageView1=0x7f0d0197;
		public static final int imageView2=0x7f0d0195;
		public static final int later_button=0x7f0d019a;
		public static final int messageView=0x7f0d0196;
		public static final int ok_button=0x7f0d0198;
		public static final int periodic_dialog_layout=0x7f0d0192;
		public static final int titleView=0x7f0d0194;
	}
	public static final class layout {
		public static final int periodic_dialog_main=0x7f040048;
	}
	public static final class string {
		public static final int application_not_found=0x7f0b00a3;
		public static final int bir_homee_periodicdialog_close=0x7f0b0040;
		public static final int bir_homee_periodicdialog_later=0x7f0b0041;
		public static final int bir_homee_periodicdialog_ok=0x7f0b0042;
		public static final int bir_homee_periodicdialog_show=0x7f0b0043;
		public static final int periodic_dialog_image_url=0x7f0b0297;
	}
}
