package gnnt.MEBS.HttpTrade;

/**  自动生成的资源ID常量类 */
public final class R {
	/**  
	 * <p>Description: 字符串资源ID</p>
	 */
	public static final class string {
		public static final int action_settings =  0x7f0b0018 ;
		public static final int app_name =  0x7f0b0027 ;
		public static final int btnHttpTest =  0x7f0b007b ;
		public static final int btnRedirect =  0x7f0b007c ;
		public static final int btnReflect =  0x7f0b007d ;
		public static final int btnReq2Str =  0x7f0b007e ;
		public static final int btnStr2Rep =  0x7f0b007f ;
		public static final int btnTestBinary =  0x7f0b0080 ;
		public static final int communicate_info =  0x7f0b0083 ;
		public static final int hello_world =  0x7f0b00a6 ;

	}
	/**  
	 * <p>Description: 布局资源ID</p>
	 */
	public static final class layout {
		public static final int activity_main =  0x7f080011 ;

	}
	/**  
	 * <p>Description: 菜单资源ID</p>
	 */
	public static final class menu {
		public static final int main =  0x7f090000 ;

	}
	/**  
	 * <p>Description: 控件 id 资源ID</p>
	 */
	public static final class id {
		public static final int action_settings =  0x7f070000 ;

	}
	/**  
	 * <p>Description: 图片资源ID</p>
	 */
	public static final class drawable {
		public static final int dialog_icon =  0x7f06003f ;
		public static final int ic_launcher =  0x7f06009c ;

	}
	/**  
	 * <p>Description: 风格资源ID</p>
	 */
	public static final class style {
		public static final int AppBaseTheme =  0x7f0c0001 ;
		public static final int AppTheme =  0x7f0c0002 ;

	}
	/**  
	 * <p>Description: 尺寸资源ID</p>
	 */
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f050000;
		public static final int activity_vertical_margin =  0x7f050001 ;

	}
}
