/*
 * Gathers the share options for the quotation pages: whether sharing is shown, an image resource
 * ID, the logo and share addresses, and one app ID per sharing platform. Fields are filled only
 * through setters, since the class has no getters.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 行情分享设置
 */
public class QuotationShareVO {

	/** 是否显示分享 */
	private boolean showShare;
	/** 分享图片资源ID */
	private int bitmap;
	/** logo地址 */
	private String logoURL;
	/** 分享地址 */
	private String shareURL;
	/**
	 * The app ID for each sharing platform, stored exactly as given.
	 */
	private String qqAppID;
	private String weixinAppID;
	private String weiboAppID;

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public void setQqAppID(String qqAppID) {
		this.qqAppID = qqAppID;
	}

	public void setWeixinAppID(String weixinAppID) {
		this.weixinAppID = weixinAppID;
	}

	public void setWeiboAppID(String weiboAppID) {
		this.weiboAppID = weiboAppID;
	}
}
