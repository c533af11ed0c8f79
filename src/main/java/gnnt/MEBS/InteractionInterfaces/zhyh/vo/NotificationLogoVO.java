/*
 * Holds the two integer resource IDs for a notification's icons, one small and one large, each
 * with a plain getter and setter.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh.vo;

/**
 * 通知栏图标
 */
public class NotificationLogoVO {

	/** 小图标资源ID */
	private int smallIcon;
	/** 大图标资源ID */
	private int largeIcon;

	public int getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(int smallIcon) {
		this.smallIcon = smallIcon;
	}

	public int getLargeIcon() {
		return largeIcon;
	}

	public void setLargeIcon(int largeIcon) {
		this.largeIcon = largeIcon;
	}
}
