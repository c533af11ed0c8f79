/*
 * Request for myasset, sent with the identity code, the market number and the session. It asks for
 * the account's fund account in each trade mode. getRepVO sets MyAssetRepVO as the reply type.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.request;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MyAssetRepVO;

/**
 * 查询账户在市场各交易模式的资金账号，请求VO
 */
public class MyAssetReqVO extends ReqVO {
	/**
	 * 身份识别码（PinsCode）
	 */
	private String SFSBM;
	/**
	 * 市场编号
	 */
	private String SCBH;
	/**
	 * 众易汇会话ID
	 */
	private String SESSIONID;

	@Override
	protected void setProtocolName() {
		protocolName = "myasset";
	}

	@Override
	public RepVO getRepVO() {
		return new MyAssetRepVO();
	}

	/**
	 * The setter names keep the capitalised field names, so parameter names start with a lowercase
	 * letter only to differ from the fields.
	 */
	public void setSFSBM(String sFSBM) {
		SFSBM = sFSBM;
	}

	public void setSCBH(String sCBH) {
		SCBH = sCBH;
	}

	public void setSESSIONID(String sESSIONID) {
		SESSIONID = sESSIONID;
	}
}
