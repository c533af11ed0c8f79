/*
 * Gathers module IDs, server endpoint paths, third-party app IDs, cache and activity action names,
 * and feature switches used across the app. Most values are compile-time constants. The two
 * communicate servlet URLs are plain static fields, so they can be reassigned at runtime, and
 * every later request reads the current value.
 */
package gnnt.MEBS.FrameWork.zhyh;

public class Constants {
	/** 发行模块ID */
	public static final int ISSUE_MODELID = 1;
	/** K线模块ID */
	public static final int TIMEBARGIN_MODELID = 2;
	/** 自选行情模块ID */
	public static final int QUOTATION_MODELID = 100;

	/** 报价模块ID */
	public static final int QUOTE_MODELID = 3;

	/** 资金模块ID */
	public static final int MONEY_MODELID = 6;
	/** 分享apk路径 */
	public static final String SHAREURL = "/zhyh_hq.html?";
	/** ZHYHCOMMUNICATE 服务端 上传更新apk路径 **/
	public static final String ZHYHCOMMUNICATEYUN_URL = "http://a.market.example:30300/zhyh_filestore/update/index.html";
	/** ZYHCOMMUNICATE 服务端上传更新apk 路径 **/
	public static final String ZYHCOMMUNICATEYUN_URL = "http://a.market.example:30300/filestore/update/custommarket_index.html";
	/** communicate服务端请求路径 **/
	public static String ZHYHCOMMUNICATE_URL = "http://203.0.113.26:10200/megatron/communicateServlet";

	/**
	 * Like the URL field above, this one is not final, so changing it at runtime redirects later
	 * requests that read it.
	 */
	public static String ZYHCOMMUNICATE_URL = "http://m.market.example:30200/nuclear/communicateServlet";

	/** 只对系统A.B用户进行广告推送 */
	public static final boolean isSupportAdvertising = true;

	public static final String SHARED_USERID = "cn.com.gnnt";

	// 微博的AppKey
	public static final String WEIBO_APPID = "YOUR_WEIBO_APPID";

	// 微信的AppID
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

	public static final String QQ_APPID = "YOUR_QQ_APPID";

	public static final String CACHEPATH = "zhyhCache";

	/**
	 * These action strings follow the package path of the activity they name, so renaming that
	 * activity means updating the string as well.
	 */
	public static final String MAINACTION = "gnnt.MEBS.FrameWork.activitys.MainActivity";

	/** 一个市场多个行情的MainActivity */
	public static final String ONEMARKETMAINACTION = "gnnt.MEBS.FrameWork.activitys.OneMainActivity";

	// 商城站首页的图片文字广告
	public static final String WELCOME_URL = "/noticeandnews/ad/welcomeAd.html";

	// 商城l左侧LOGO图
	public static final String LOGO_URL = "http://a.market.example:30300/zhyh_filestore/images/market/logo1.png";

	// 指定是否公告页
	public static final boolean isHasNoticle = false;
}
