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
	private String qqAppID;
	private String weixinAppID;
	private String weiboAppID;

	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}

	public int getBitmap() {
		return bitmap;
	}

	public void setBitmap(int bitmap) {
		this.bitmap = bitmap;
	}

	public String getLogoURL() {
		return logoURL;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getQqAppID() {
		return qqAppID;
	}

	public void setQqAppID(String qqAppID) {
		this.qqAppID = qqAppID;
	}

	public String getWeixinAppID() {
		return weixinAppID;
	}

	public void setWeixinAppID(String weixinAppID) {
		this.weixinAppID = weixinAppID;
	}

	public String getWeiboAppID() {
		return weiboAppID;
	}

	public void setWeiboAppID(String weiboAppID) {
		this.weiboAppID = weiboAppID;
	}
}
