/*
 * Connects the sale-trade interface to this module's shared state and screens. init resets the
 * MemoryData singleton and fills it with the trader's session details. getSaleStyle asks the
 * server for the market's trading options, caches four flags per communication URL in MemoryData's
 * config map, and keeps the store and delivery web addresses in static fields. initClientConfig
 * copies cached flags back into MemoryData, so it only has an effect for a URL after getSaleStyle
 * has stored an entry for it. getFund sends its own two HTTP queries, and the goto methods build
 * the fragments for each screen.
 */
package gnnt.MEBS.Sale;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.fragment.DeliveryWebFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.QuickOrderFragment;
import gnnt.MEBS.Sale.fragment.StorePickUpGoodsWebFragment;
import gnnt.MEBS.Sale.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Sale.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.Sale.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.PendingStyleQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.HashMap;

/**
 * 现货入口管理类
 *
 */
public class SaleManager implements I_SaleTrade{

	/**
	 * Static, so these are shared by every SaleManager instance. getSaleStyle sets them only when
	 * its response succeeds, and they stay null until then. The two web goto methods pass whatever
	 * value is current, null included.
	 */
	private static String mStoreURL,mDeliveryURL;

	/**初始化*/
	@Override
	public boolean init(TraderVO traderVO, String CommunicationURL, I_FrameworkInterface frameworkInterface) {
		// Locks on the class so that two init calls cannot interleave their clearing and refilling
		// of the shared MemoryData.
		synchronized (SaleManager.class){
			boolean result = false;
			if(traderVO != null && CommunicationURL!=null){
				// Old session data is cleared first, so no value from an earlier trader survives
				// beside the new ones.
				MemoryData.getInstance().storageAndEmptying();
				// parseInt throws NumberFormatException on a non-numeric market ID, and in that
				// case init never returns false.
				MemoryData.getInstance().setMarketID(Integer.parseInt(traderVO.getMarketId()));
				MemoryData.getInstance().setMarketName(traderVO.getMarketName());
				MemoryData.getInstance().setUserID(traderVO.getTraderId());
				MemoryData.getInstance().setSessionID(traderVO.getSessionID());
				MemoryData.getInstance().setFrameworkInterface(frameworkInterface);
				MemoryData.getInstance().setTraderID(traderVO.getTraderIDForDisplay());
				MemoryData.getInstance().setTraderName(traderVO.getTraderNameForDisplay());
				MemoryData.getInstance().initHttpCommunicate(CommunicationURL);
				MemoryData.getInstance().initThreadPool();//初始化线程池
				// Runs last, after the HTTP client and thread pool exist. It changes flags only if
				// getSaleStyle has already cached an entry for this URL.
				initClientConfig(CommunicationURL);
				result = true;
			}
			return result;
		}
	}

	/**
	 * 初始化客户端配置，如:是否支持买,是否保价，是否南方模式
	 * @param CommunicationURL 通信地址
	 */
	private void initClientConfig(String CommunicationURL) {
		HashMap<String, boolean[]> config = MemoryData.getInstance().getConfigHasMap();
		if(config != null){
			// The indices follow the array built in getSaleStyle: 0 support buy, 1 has quotation,
			// 2 NanFang mode, 3 batch picking.
			boolean[] booleans = config.get(CommunicationURL);
			if(booleans != null){
				MemoryData.getInstance().setIsSupportBuy(booleans[0]);
				MemoryData.getInstance().setIsHaveQuotation(booleans[1]);
				MemoryData.getInstance().setIsNanFangMode(booleans[2]);
				MemoryData.getInstance().setIsSupportBatchPicking(booleans[3]);
			}
		}
	}

	/**
	 * 获取实时资金
	 * @return fundVO
	 */
	@Override
	public FundVO getFund(TraderVO traderVO, String CommunicationURL) {
		// Both queries run even when the first one fails. A failure in either marks the result
		// unsuccessful, but fields filled by the other query are still kept.
		FundVO fundVO = new FundVO();
		//商户信息--可用资金、交易商权益、市值
		FirmInfoReqVO firmInfoReqVO = new FirmInfoReqVO();
		firmInfoReqVO.setUserID(traderVO.getTraderId());
		firmInfoReqVO.setSessionID(traderVO.getSessionID());
		FirmInfoRepVO firmInfoRepVO = (FirmInfoRepVO) new HTTPCommunicate(CommunicationURL).getResponseVO(firmInfoReqVO);
		if (null == firmInfoRepVO || null == firmInfoRepVO.getResult() || firmInfoRepVO.getResult().getRetcode() != 0) {
			fundVO.setIsSuccess(false);		}
		else {
			FirmInfoRepVO.FirmInfoRepResult result = firmInfoRepVO.getResult();
			fundVO.setRealfunds(result.getRealFund());// 可用资金
			fundVO.setCapital(result.getJYSQY());// 交易商权益
			fundVO.setMarketValue(result.getMV());// 市值
		}
		// 查询持仓合约信息--浮动盈亏、占用资金
		HoldingQueryReqVO holdingQueryReqVO = new HoldingQueryReqVO();
		holdingQueryReqVO.setCommodityID("");
		holdingQueryReqVO.setUserID(traderVO.getTraderId());
		holdingQueryReqVO.setSessionID(traderVO.getSessionID());
		HoldingQueryRepVO holdingQueryRepVO = (HoldingQueryRepVO) new HTTPCommunicate(CommunicationURL).getResponseVO(holdingQueryReqVO);
		if (null == holdingQueryRepVO || null == holdingQueryRepVO.getResult() || holdingQueryRepVO.getResult().getRetcode() != 0) {
			fundVO.setIsSuccess(false);
		} else {
			// Loops over totalRecord and indexes the holding list by it, so the list must hold at
			// least that many entries. With zero records, floatPL and holdfunds are left unset.
			int ttlRecord = holdingQueryRepVO.getResult().getTotalRecord();
			if (ttlRecord > 0) {
				double totalFloatPL = 0;
				double totalBail = 0;
				for (int i = 0; i < ttlRecord; i++) {
					HoldingQueryRepVO.M_HoldingInfo holdingInfo = holdingQueryRepVO.getResultList().getHoldingInfoList().get(i);
					// Holdings with no sell quantity are skipped. For example, one holding with
					// sell 0 and P/L 5, plus another with sell 3, P/L 10 and bail 200, give
					// floatPL 10 and holdfunds 200.
					if (holdingInfo.getSellHolding() == 0) {
						continue;
					}
					totalFloatPL += holdingInfo.getNewPriceLP();
					totalBail += holdingInfo.getBail();
				}
				fundVO.setFloatPL(totalFloatPL);//浮动盈亏
				fundVO.setHoldfunds(totalBail);//占用资金
			}
		}
		return fundVO;
	}

	/** 进入交易主界面  */
	@Override
	public Fragment gotoMainTradeViewByFunctionKey(E_SaleFunctionKey functionKey) {
		return ManagerFragment.newInstance(functionKey);
	}

	/** 进入认购主界面  */
	@Override
	public Fragment gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey functionKey) {
		return ManagerFragment.newInstance(functionKey);
	}

	/** 进入单据管理主界面  */
	@Override
	public Fragment gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey functionKey) {
		return ManagerFragment.newInstance(functionKey);
	}

	/** 进入品种快速下单界面 */
	@Override
	public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO, String CommunicationURL,
											   I_FrameworkInterface frameworkInterface) {
		// Reapplies the cached flags for this URL before the quick-order fragment is built, since
		// the fragment may use a different server than init did.
		initClientConfig(CommunicationURL);
		return QuickOrderFragment.newInstance(tradeVO, CommunicationURL, frameworkInterface);
	}

	/** 进入行情交易界面 */
	@Override
	public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO) {
		MemoryData.getInstance().setCommodityID(tradeVO.getCommodityId());
		// The default is the buy screen, and it switches to sell only when both buy and batch
		// picking are off. With buy off and batch picking on, it stays Trade_Buy.
		E_SaleFunctionKey tradeFunctionKey = E_SaleFunctionKey.Trade_Buy;
		if(!MemoryData.getInstance().isSupportBuy() && !MemoryData.getInstance().isSupportBatchPicking()){
			tradeFunctionKey = E_SaleFunctionKey.Trade_Sell;
		}
		return ManagerFragment.newInstance(tradeFunctionKey);
	}

	/** 转入认购合约界面 */
	@Override
	public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO issueSubscribeVO) {
		return ManagerFragment.newInstance(E_SaleFunctionKey.Business_Subscribe);
	}

	/** 获取现货配置  */
	@Override
	public SaleStyleVO getSaleStyle(String CommunicationURL) {
		SaleStyleVO saleStyleVO = null;
		PendingStyleQueryReqVO reqVO = new PendingStyleQueryReqVO();
		// 获取配置信息
		PendingStyleQueryRepVO pendingStyleQueryRepVO = (PendingStyleQueryRepVO) new HTTPCommunicate(CommunicationURL).getResponseVO(reqVO);
		PendingStyleQueryRepVO.PendingStyleQueryResult result = pendingStyleQueryRepVO == null ? null : pendingStyleQueryRepVO.getResult();
		// Any return code of 0 or higher counts as success here, unlike getFund, which needs
		// exactly 0. On failure the method returns null and the cache and static URLs are left
		// unchanged.
		if(result != null && result.getRetcode() >= 0){
			saleStyleVO = new SaleStyleVO();
			boolean[] booleans = new boolean[4];
			booleans[0] = result.isSupportBuy();//是否支持买,是否保价,是否南方模式
			booleans[1] = result.isHaveQuotation();
			booleans[2] = result.isNanFangMode();
			// In NanFang mode, batch picking is stored as false. Otherwise, when only batch
			// picking is offered, buy-pending orders are enabled while flag 0 stays false, so
			// gotoTradeViewByTradeVO still opens the buy screen. Only the else branch writes batch
			// picking into MemoryData directly.
			if(!result.isNanFangMode()){
				// 只支持批量提货时，按支持买挂单处理
				if(!result.isSupportBuy() && result.isSupportBatchPicking()){
					booleans[3] = true;
					saleStyleVO.setSupportBuyPendingOrder(true);
				}else{
					booleans[3] = result.isSupportBatchPicking();
					MemoryData.getInstance().setIsSupportBatchPicking(result.isSupportBatchPicking());
					saleStyleVO.setSupportBuyPendingOrder(result.isSupportBuy());
				}
			}else{
				booleans[3] = false;
				saleStyleVO.setSupportBuyPendingOrder(result.isSupportBuy());
			}
			// This is the cache that initClientConfig reads, keyed by the same communication URL.
			MemoryData.getInstance().getConfigHasMap().put(CommunicationURL, booleans);
			//商城地址
			mStoreURL = result.getStoreURL();
			// A non-empty store URL turns on store pick-up. An empty or null URL leaves the flag
			// at whatever SaleStyleVO defaults to.
			if(!TextUtils.isEmpty(mStoreURL)){
				saleStyleVO.setSupportStorePickUpGoods(true);
			}
			//单据管理地址
			mDeliveryURL = result.getDeliveryURL();
			if(!TextUtils.isEmpty(mDeliveryURL)){
				saleStyleVO.setBillManagementWeb(true);
			}
		}

		return saleStyleVO;
	}

	/**前往单据管理的web页面*/
	@Override
	public Fragment gotoBillManagementWeb(String moduleID) {
		// Uses the delivery URL from the most recent successful getSaleStyle call, or null if
		// there has been none.
		return DeliveryWebFragment.newInstance(mDeliveryURL, moduleID);
	}

	/**前往到商城批量提货的web页面*/
	@Override
	public Fragment gotoStorePickUpGoodsWeb() {
		return StorePickUpGoodsWebFragment.newInstance(mStoreURL);
	}

	@Override
	public void destroy() {
		// Hands cleanup of the shared session state to MemoryData.
		MemoryData.getInstance().exit();
	}

}
