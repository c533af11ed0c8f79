package gnnt.MEBS.FrameWork;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "gnnt.MEBS.FrameWork78";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "selfSign";
	public static final int VERSION_CODE = 321;
	public static final String VERSION_NAME = "3.2.1";
	public static final String APK_SUFFIX = "-new.apk";
}
