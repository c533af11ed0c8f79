/*
 * Pairs a trader with the server URL that a trade module is initialised with. Both values are
 * fixed in the constructor and can only be read.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

/**
 * 初始化一个交易模块所需的交易员信息和通讯地址
 */
public class TradeModeInitDataVO {

	private TraderVO traderVo;
	private String url;

	public TradeModeInitDataVO(TraderVO traderVo, String url) {
		this.traderVo = traderVo;
		this.url = url;
	}

	public TraderVO getTraderVo() {
		return traderVo;
	}

	public String getUrl() {
		return url;
	}
}
