/*
 * Holds one trade mode's funds for an account: available funds, floating profit and loss, equity,
 * occupied funds and the fund account number. Sorting a list of these with Collections.sort or
 * similar orders them by the sort number pxh through compareTo, and toString renders all amounts
 * under the mode name for display or logging.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 一种交易模式的资金，按排序号排序（投资品1、报价3、订单5、调期6）
 */
public class ModeAssetVO implements Comparable<ModeAssetVO> {

	/** 可用资金 */
	private double realfunds;
	/** 浮动盈亏 */
	private double floatPL;
	/** 权益 */
	private double capital;
	/** 占用资金 */
	private double holdfunds;
	/** 资金账号，相同表示资金共用 */
	private String zjcbh;
	private String tradeModeNm;
	/** 排序号 */
	private int pxh;

	public double getRealfunds() {
		return realfunds;
	}

	public void setRealfunds(double realfunds) {
		this.realfunds = realfunds;
	}

	public double getFloatPL() {
		return floatPL;
	}

	public void setFloatPL(double floatPL) {
		this.floatPL = floatPL;
	}

	public double getCapital() {
		return capital;
	}

	public void setCapital(double capital) {
		this.capital = capital;
	}

	public double getHoldfunds() {
		return holdfunds;
	}

	public void setHoldfunds(double holdfunds) {
		this.holdfunds = holdfunds;
	}

	public String getZjcbh() {
		return zjcbh;
	}

	public void setZjcbh(String zjcbh) {
		this.zjcbh = zjcbh;
	}

	public void setTradeModeNm(String tradeModeNm) {
		this.tradeModeNm = tradeModeNm;
	}

	public void setPxh(int pxh) {
		this.pxh = pxh;
	}

	@Override
	public int compareTo(ModeAssetVO another) {
		// Ascending order by pxh, the same result as Integer.compare; for example pxh 1 against 3
		// gives -1, and equal sort numbers give 0, so their relative order depends on the sorting
		// algorithm used.
		return pxh < another.pxh ? -1 : (pxh == another.pxh ? 0 : 1);
	}

	@Override
	public String toString() {
		// A null tradeModeNm or zjcbh prints as the text null, because string concatenation
		// converts null references that way.
		return tradeModeNm + "[资金账号=" + zjcbh + ", 可用资金=" + realfunds + ", 浮动盈亏=" + floatPL
				+ ", 权益=" + capital + ", 占用资金=" + holdfunds + "]";
	}
}
