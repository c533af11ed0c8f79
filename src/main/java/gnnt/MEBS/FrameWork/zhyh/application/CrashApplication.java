package gnnt.MEBS.FrameWork.zhyh.application;

import android.app.Application;

/**
 * 应用程序类（清单中的 application）
 */
public class CrashApplication extends Application {

	/**
	 * 通知详情地址：非空时 MainActivity 启动后打开 NotificationActivity 显示该地址
	 */
	public String detailUrl;
}
