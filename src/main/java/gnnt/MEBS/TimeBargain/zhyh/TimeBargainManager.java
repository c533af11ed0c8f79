/*
 * Connects the time-bargain trading module to its host through an interface implementation. `init`
 * checks the trader and URL, then loads session details into the shared `MemoryData` singleton,
 * which `destory` later tears down with `exit`. `getFund` works without that shared state: it
 * sends a firm-info request and then a holdings request on the given URL and merges both into one
 * `FundVO`. The three fragment factories return the quick-order or manager screens, and one of
 * them stores a commodity ID in `MemoryData` first.
 */
package gnnt.MEBS.TimeBargain.zhyh;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.QuickOrderFragment;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.HoldingQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.HoldingQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_TimebargainTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TimebargainTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public class TimeBargainManager implements I_TimebargainTrade
{

	@Override
	public boolean init(TraderVO traderVo, String url, I_FrameworkInterface frameworkInterface)
	{
		// On a null trader or an empty URL it returns false before touching `MemoryData`, so any
		// earlier session state stays as it was.
		if (traderVo == null || TextUtils.isEmpty(url))
		{
			return false;
		} else
		{
			// Runs before every setter, so the values below are written after whatever this call
			// does to the stored state.
			MemoryData.getInstance().storageAndEmptying();
			// `Integer.parseInt` throws `NumberFormatException` if the market ID is not a decimal
			// integer, and this happens after the previous call has already run.
			MemoryData.getInstance().setMarketID(Integer.parseInt(traderVo.getMarketId()));
			MemoryData.getInstance().setMarketName(traderVo.getMarketName());
			MemoryData.getInstance().setUserID(traderVo.getTraderId());
			MemoryData.getInstance().setSessionID(traderVo.getSessionID());
			MemoryData.getInstance().setFrameworkInterface(frameworkInterface);
			MemoryData.getInstance().initHttpCommunicate(url);
			MemoryData.getInstance().initThreadPool();
		}
		return true;
	}

	@Override
    public FundVO getFund(TraderVO traderVO, String communicateURL) {
        FirmInfoReqVO firmInfoReqVO;
        HoldingQueryReqVO holdingQueryReqVO;
        FirmInfoRepVO firmInfoRepVO;
        HoldingQueryRepVO holdingQueryRepVO;
        // Market value is always 0.0 here, and the other fields are filled only by the successful
        // branches below.
        FundVO tmFundVO = new FundVO();
        tmFundVO.setMarketValue(0.0);
        firmInfoReqVO = new FirmInfoReqVO();
        firmInfoReqVO.setUserID(traderVO.getTraderId());
        firmInfoReqVO.setSessionId(traderVO.getSessionID());
        // Uses its own `HTTPCommunicate` on `communicateURL` rather than the one `init` sets up,
        // so it does not depend on `init` having run.
        firmInfoRepVO = (FirmInfoRepVO) new HTTPCommunicate(communicateURL).getResponseVO(firmInfoReqVO);
        if (firmInfoRepVO != null && firmInfoRepVO.getResult() != null
                && firmInfoRepVO.getResult().getRetcode() == 0) {
            FirmInfoRepVO.FirmInfoResult info = firmInfoRepVO.getResult();
            tmFundVO.setRealfunds(info.getCurrentFunds());//可用资金
            tmFundVO.setCapital(info.getEquity());//资金权益
            tmFundVO.setFloatPL(info.getOrderingGoodsProfit());//实时定货品盈亏
        } else {
            tmFundVO.setIsSuccess(false);
        }
        holdingQueryReqVO = new HoldingQueryReqVO();
        holdingQueryReqVO.setCommodityId("");
        holdingQueryReqVO.setUserId(traderVO.getTraderId());
        holdingQueryReqVO.setSessionId(traderVO.getSessionID());
        holdingQueryRepVO = (HoldingQueryRepVO) new HTTPCommunicate(communicateURL).getResponseVO(holdingQueryReqVO);
        if (holdingQueryRepVO != null && holdingQueryRepVO.getResult() != null
                && holdingQueryRepVO.getResult().getRetcode() == 0L) {
            // The reported record total sets the loop bound and indexes straight into `getRec()`,
            // so the list must have at least that many entries.
            int ttlrec = holdingQueryRepVO.getResult().getTotalrecodes();
            if (ttlrec > 0) {
                double totalBail = 0.0;
                for (int i = 0; i < ttlrec; i++) {
                    HoldingQueryRepVO.M_holdingInfo info = holdingQueryRepVO.getResultList().getRec().get(i);
                    // Adds up buy value plus sell value for each position. For example, a buy
                    // average of 100 on 2 lots and a sell average of 50 on 1 lot adds 100*2 + 50*1
                    // = 250.
                    totalBail += info.getBuyAveragePrice() * info.getBuyCount() + info.getSellAveragePrice() * info.getSellCount();
                }
                // Set only when at least one record exists, so with zero holdings the field keeps
                // whatever default `FundVO` gives it.
                tmFundVO.setHoldfunds(totalBail);//持仓金额
            }
        } else {
            tmFundVO.setIsSuccess(false);
        }
        // Returned even after a failure, so callers must check the success flag instead of null.
        return tmFundVO;
    }






	@Override
	public void destory() {
		MemoryData.getInstance().exit();
	}

	@Override
	public Fragment getQuickTradeViewByTradeVO(TimebargainTradeVO tmVO, String url, I_FrameworkInterface frameworkInterface) {
		return QuickOrderFragment.newInstance(tmVO, url, frameworkInterface);
	}

	@Override
	public Fragment gotoMainTradeViewByTradeFunctionKey(
			E_TimebargainFunctionKey timebargainFunctionKey) {
		return ManagerFragment.newInstance(timebargainFunctionKey);
	}

	@Override
	public Fragment gotoTradeViewByTradeVO(
			E_TimebargainFunctionKey timebargainFunctionKey,
			TimebargainTradeVO timebargainTradeVO) {
		// Stores the commodity in shared state before the fragment is built, and then opens the
		// same manager view as `gotoMainTradeViewByTradeFunctionKey`.
		MemoryData.getInstance().setCommodityID(timebargainTradeVO.getCommodityId());
		return ManagerFragment.newInstance(timebargainFunctionKey);
	}
}
