/*
 * Carries a session string and a trader ID, each written through its own setter.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO;

/**
 * 从行情跳转到交易时所用账户的会话和交易员，供行情模块取用
 */
public class HQTradeVO {

	private String session;
	private String tradeId;

	public void setSession(String session) {
		this.session = session;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}
}
