/*
 * Process-wide singleton. Its init installs an in-memory CookieManager as the default
 * CookieHandler, which HttpURLConnection consults, so cookies the server sets travel on every
 * later HTTPCommunicate request.
 */
package gnnt.MEBS.HttpTrade.util;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 通讯的公共数据（单例）。
 * init 为进程安装一个保存 Cookie 的 CookieManager，使各个 HTTPCommunicate 的请求共用服务器的会话 Cookie。
 */
public class HttpCommunicateMemoryData {
	private static HttpCommunicateMemoryData sInstance;

	private HttpCommunicateMemoryData() {
	}

	public static synchronized HttpCommunicateMemoryData getInstance() {
		if (sInstance == null) {
			sInstance = new HttpCommunicateMemoryData();
		}
		return sInstance;
	}

	/**
	 * 初始化：还没有 Cookie 处理器时安装一个接受所有 Cookie 的 CookieManager
	 *
	 * @param context 上下文
	 */
	public void init(Context context) {
		// Locked on the class so that concurrent calls cannot both find no handler. A handler that
		// is already installed is kept.
		synchronized (HttpCommunicateMemoryData.class) {
			if (CookieHandler.getDefault() == null) {
				CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			}
		}
	}
}
