/*
 * Process-wide holder for framework state: the logged-on user, two lazily built HTTP
 * communicators, the quotation server list, the main activity, the ad chosen on the welcome page,
 * and the file and notice service addresses. Screens reach it through getInstance, fill it while
 * logging in and initializing, and read it when building requests; destroy clears the per-login
 * part. Market lists are not kept in memory. They are parsed again on each call from the JSON
 * string stored through SharedPreferenceUtils.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;

import java.util.ArrayList;

/**
 * 框架的内存数据
 */
public class MemoryData {

	/**
	 * Created by the first getInstance call and then kept for the life of the process.
	 */
	private static MemoryData instance;

	/** 框架文件服务器 */
	private static final String FILE_SERVER = "http://a.market.example:30300";

	// 登录用户信息
	private LogonUserInfo logonUserInfo;
	// 众易汇（ZYH）通讯
	private HTTPCommunicate zHttpCommunicate;
	// 综合业务（ZHYH）通讯
	private HTTPCommunicate httpCommunicate;
	// 市场ID，0为全部市场
	private int marketID = 0;
	// 会员ID，0为不属于某个会员
	private long memberID = 0;
	// 用户来源
	private String fromType;
	// 行情服务器列表
	private ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfos;
	// 主页
	private Activity activity;
	// 欢迎页点击的广告地址
	private String isClickAd;

	// 众易汇文件服务地址
	private String zyhFileServiceURL = FILE_SERVER + "/filestore";
	// 综合业务文件服务地址（更新包）
	private String zhyhFileServiceURL = FILE_SERVER + "/zhyh_filestore";
	// 资讯公告前置机地址
	private String zyhNPFrontMachineURL = FILE_SERVER + "/noticeandnews/communicateServlet";
	// 资讯公告页面地址
	private String npInformationURL = FILE_SERVER;
	// 综合业务资讯公告前置机地址
	private String zhyhNPFrontMachineURL = FILE_SERVER + "/zhyh_noticeandnews/communicateServlet";
	// 综合业务资讯公告页面地址
	private String zhyhNPInformationUrl = FILE_SERVER + "/zhyh_noticeandnews";

	private MemoryData() {
	}

	/**
	 * Synchronized, so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized MemoryData getInstance() {
		if (instance == null) {
			instance = new MemoryData();
		}
		return instance;
	}

	public LogonUserInfo getLogonUserInfo() {
		return logonUserInfo;
	}

	public void setLogonUserInfo(LogonUserInfo logonUserInfo) {
		this.logonUserInfo = logonUserInfo;
	}

	/**
	 * 众易汇通讯（Constants.ZYHCOMMUNICATE_URL）
	 */
	public synchronized HTTPCommunicate getZHttpCommunicate() {
		// Built on first use and then shared by every caller; the method is synchronized, so
		// concurrent first calls still get the same object.
		if (zHttpCommunicate == null) {
			zHttpCommunicate = new HTTPCommunicate(Constants.ZYHCOMMUNICATE_URL);
		}
		return zHttpCommunicate;
	}

	/**
	 * 综合业务通讯（Constants.ZHYHCOMMUNICATE_URL）
	 */
	public synchronized HTTPCommunicate getHttpCommunicate() {
		// The same lazy, shared construction as the other communicator, bound to the other service
		// address.
		if (httpCommunicate == null) {
			httpCommunicate = new HTTPCommunicate(Constants.ZHYHCOMMUNICATE_URL);
		}
		return httpCommunicate;
	}

	public int getMarketID() {
		return marketID;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> getQuotationServerInfos() {
		return quotationServerInfos;
	}

	public void setQuotationServerInfos(ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfos) {
		this.quotationServerInfos = quotationServerInfos;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getIsClickAd() {
		return isClickAd;
	}

	public void setIsClickAd(String isClickAd) {
		this.isClickAd = isClickAd;
	}

	public String getZyhFileServiceURL() {
		return zyhFileServiceURL;
	}

	public String getZhyhFileServiceURL() {
		return zhyhFileServiceURL;
	}

	public String getZYHNPFrontMachineURL() {
		return zyhNPFrontMachineURL;
	}

	public String getNPInformationURL() {
		return npInformationURL;
	}

	public String getZHYHNPFrontMachineURL() {
		return zhyhNPFrontMachineURL;
	}

	public String getZHYHNPInformationUrl() {
		return zhyhNPInformationUrl;
	}

	/**
	 * 本地保存的全部市场信息，没有时返回null
	 */
	public ArrayList<MarketResponseVO.MarketInfo> getAllMarketInfo(Context context) {
		// This method and getAllMarketInfoI parse the same stored string. A missing or empty
		// string gives null, not an empty list, so callers must check for null.
		String json = new SharedPreferenceUtils(context).getMarketInfo();
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build MarketInfo objects rather than maps.
		return new Gson().fromJson(json, new TypeToken<ArrayList<MarketResponseVO.MarketInfo>>() {
		}.getType());
	}

	/**
	 * 本地保存的全部市场信息（模块间传递用的类型），没有时返回null
	 */
	public ArrayList<TradeManagerVO.IMarketInfo> getAllMarketInfoI(Context context) {
		String json = new SharedPreferenceUtils(context).getMarketInfo();
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		// Parses the same JSON into the interface element type that is used when market data is
		// passed between modules.
		return new Gson().fromJson(json, new TypeToken<ArrayList<TradeManagerVO.IMarketInfo>>() {
		}.getType());
	}

	/**
	 * 退出登录时清除登录数据
	 */
	public void destroy() {
		// Only per-login fields are cleared. The communicators, the market and member IDs and the
		// service addresses stay, so the next login reuses them.
		logonUserInfo = null;
		fromType = null;
		quotationServerInfos = null;
		activity = null;
		isClickAd = null;
	}
}
