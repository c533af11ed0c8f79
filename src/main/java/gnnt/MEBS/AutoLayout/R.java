package gnnt.MEBS.AutoLayout;

public final class R {
	public static final class attr {
		public static final int layout_auto_baseheight = 2130903066;
		public static final int layout_auto_basewidth = 2130903067;
		public static final int metro_divider = 2130903074;
	}
	public static final class id {
		public static final int id_tag_autolayout_margin = 2131165516;
		public static final int id_tag_autolayout_padding = 2131165517;
		public static final int id_tag_autolayout_size = 2131165518;
		public static final int id_tag_autolayout_textsize = 2131165519;
	}
	public static final class string {
		public static final int app_name = 2131427367;
	}
	public static final class styleable {
		public static final int[] AutoLayout_Layout = { 2130903066,
				2130903067 };
		public static final int AutoLayout_Layout_layout_auto_baseheight = 0;
		public static final int AutoLayout_Layout_layout_auto_basewidth = 1;
		public static final int[] MetroLayout = { 2130903074 };

		public static final int MetroLayout_metro_divider = 0;
	}
}
