/*
 * Mutable holder for the signed-in user's details and the two session numbers produced by the
 * login flow. It does no checking: setters overwrite freely, the strings stay null until set, and
 * both session IDs start at 0. userSessionID and sessionID are separate values, so each request
 * must read the right one.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 * 登录用户信息
 */
public class LogonUserInfo {
	// 用户名
	private String userID;
	// 姓名
	private String name;
	// 手机号
	private String phone;
	// 邮箱
	private String mail;
	// 验证码（PINSCODE）
	private String pinsCode;
	// 登录会话ID（logon 或微信登录返回）
	private long userSessionID;
	// 验证码会话ID（checkpins 返回，后续请求都用它）
	private long sessionID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getPinsCode() {
		return pinsCode;
	}

	public void setPinsCode(String pinsCode) {
		this.pinsCode = pinsCode;
	}

	public long getUserSessionID() {
		return userSessionID;
	}

	public void setUserSessionID(long userSessionID) {
		this.userSessionID = userSessionID;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}
}
