/*
 * Builds the "sell_commodity_query" request, whose only payload is a counter kept as its decimal
 * string; getRepVO pairs it with a new SellCommodityQueryRepVO.
 */
package gnnt.MEBS.Sale.vo.requestvo;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;

/**
 * 
 * 品种行情请求包VO
 *
 */
public class SellCommodityQueryReqVO extends ReqVO
{
	private String C;

	@Override
	protected void setProtocolName() {
		this.protocolName = "sell_commodity_query";
	}

	@Override
	public RepVO getRepVO() {
		return new SellCommodityQueryRepVO();
	}
	public SellCommodityQueryReqVO() {
	}
	/**
	 * Write-only: no getter reads the counter back, and 42 is stored as "42".
	 */
	public void setCounter(long counter) {
		this.C = String.valueOf(counter);
	}
}
