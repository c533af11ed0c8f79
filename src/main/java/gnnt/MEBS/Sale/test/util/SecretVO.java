/*
 * Has no setters or constructor, so its values arrive only through reflective JSON parsing. Until
 * then a is 0 and b is 0.
 */
package gnnt.MEBS.Sale.test.util;

/**
 * 市场密钥：计算 getnum 随机数应答（MDEncrypt）所用的两个参数，由 ReadSecret 读出的 JSON 生成
 */
public class SecretVO {
	/** 市场编号 */
	private String marketID;
	/** 密钥参数A */
	private long a;
	/** 密钥参数B */
	private int b;

	public String getMarketID() {
		return marketID;
	}

	public long getA() {
		return a;
	}

	public int getB() {
		return b;
	}
}
