/*
 * Plain holder for an account's fund figures from a fund query, with a flag that marks whether the
 * query succeeded.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.vo;

/**
 * 资金信息
 */
public class FundVO {

	/** 可用资金 */
	private double realfunds;
	/** 权益 */
	private double capital;
	/** 浮动盈亏 */
	private double floatPL;
	/** 占用资金 */
	private double holdfunds;
	/** 市值 */
	private double marketValue;
	/** 查询是否成功，查询失败时设为false */
	private boolean isSuccess = true;

	public double getRealfunds() {
		return realfunds;
	}

	public void setRealfunds(double realfunds) {
		this.realfunds = realfunds;
	}

	public double getCapital() {
		return capital;
	}

	public void setCapital(double capital) {
		this.capital = capital;
	}

	public double getFloatPL() {
		return floatPL;
	}

	public void setFloatPL(double floatPL) {
		this.floatPL = floatPL;
	}

	public double getHoldfunds() {
		return holdfunds;
	}

	public void setHoldfunds(double holdfunds) {
		this.holdfunds = holdfunds;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	/**
	 * Defaults to true, so a result counts as successful unless whoever fills it sets it to false.
	 * The amounts default to 0.0, so an unset amount looks the same as a zero.
	 */
	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
}
