/*
 * Holds the quotation module's shared state as one lazily created instance and serves it to the
 * host framework through I_QuotationInterface. init stores the framework callback and start info
 * and remaps each market's trade type, keeping the framework's own code beside the remapped one.
 * The view getters and the gotoCommodityQuote methods read that stored market list, either to
 * choose between a real fragment and an empty placeholder or to resolve a quotation market id
 * before starting CommodityDetailActivity. Settings go through SharedPreferenceUtils, and saving
 * them asks the last created MultiQuoteFragment to refresh. destory stops the connection service
 * and drops the instance, so init has to run again on the next one.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.CommodityVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.activity.CommodityDetailActivity;
import gnnt.MEBS.QuotationF.zhyh.fragment.EmptyFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MultiQuoteFragment;
import gnnt.MEBS.QuotationF.zhyh.fragment.MyCommodityFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;
import gnnt.MEBS.QuotationF.zhyh.widget.MinLineWidget;
import gnnt.MEBS.gnntUtil.tools.NetWorkFile;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.util.List;

public class QuotationManager implements I_QuotationInterface {

    /**
     * Framework callback passed to init; it is null until init runs and is handed out by
     * getFrameworkInterface.
     */
    private I_FrameworkInterface frameworkInterface;

    /**
     * Start info passed to init. checkParams, getMarketInfoById and both getHqMarketIdByMarketId
     * overloads read it without a null check, so they expect init to have run with a non-null
     * value.
     */
    private QuotationStartInfoVO quotationStartInfoVO;

    /**
     * 外部跳转到行情页面
     */
    private int mJumpToDetailPage;
    /**
     * Market and commodity ids set from outside for a pending jump to a detail page; clearJumpData
     * resets them to null.
     */
    private String mJumpMarketId;
    private String mJumpCommodityId;


    /**
     * Static so setQuotationSettingVO can reach the quote fragment. Each getQuoteView call with
     * markets replaces it, and destory clears it.
     */
    private static MultiQuoteFragment mMultiQuoteFragment;
    private static QuotationManager sInstance;

    private QuotationManager() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static QuotationManager getInstance() {
        if (sInstance == null) {
            synchronized (QuotationManager.class) {
                if (sInstance == null) {
                    sInstance = new QuotationManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(I_FrameworkInterface iFrame, QuotationStartInfoVO quotationStartInfoVO) {
        // Both fields are assigned before any null check, so passing null start info still
        // replaces earlier start info.
        frameworkInterface = iFrame;
        this.quotationStartInfoVO = quotationStartInfoVO;
        if (quotationStartInfoVO != null) {
            // With no market list the method returns here and no trade type is remapped.
            if (quotationStartInfoVO.getMarketList() == null) {
                return;
            }
            List<QuotationStartInfoVO.FrameMarketInfo> marketList = quotationStartInfoVO.getMarketList();
            for (QuotationStartInfoVO.FrameMarketInfo frameMarketInfo : marketList) {
                // Keeps the framework's trade code before remapping, because
                // getHqMarketIdByMarketId(int, int) matches on it. For example, 9 becomes
                // tradeType 4 while frameworkTradeType stays 9; values other than 8 to 12 are left
                // as they are. Calling init a second time with the same objects copies the already
                // remapped value, so 8 would then give frameworkTradeType 1.
                frameMarketInfo.frameworkTradeType = frameMarketInfo.tradeType;
                if (frameMarketInfo.tradeType == 8) {
                    frameMarketInfo.tradeType = 1;
                } else if (frameMarketInfo.tradeType == 9) {
                    frameMarketInfo.tradeType = 4;
                } else if (frameMarketInfo.tradeType == 10) {
                    frameMarketInfo.tradeType = 1;
                } else if (frameMarketInfo.tradeType == 11) {
                    frameMarketInfo.tradeType = 3;
                } else if (frameMarketInfo.tradeType == 12) {
                    frameMarketInfo.tradeType = 4;
                }
            }
        }
    }

    @Override
    public Fragment getQuoteView() {
        // With no start info or no markets, a placeholder fragment titled with the given text is
        // returned instead of the quote list.
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("行情");
        } else {
            // A new fragment is built on each call and kept in the static field for later refresh
            // requests.
            mMultiQuoteFragment = new MultiQuoteFragment();
            return mMultiQuoteFragment;
        }
    }

    @Override
    public Fragment getMyCommodityView() {
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("自选");
        } else {
            return new MyCommodityFragment();
        }
    }

    @Override
    public Fragment getMarketSortView() {
        if (quotationStartInfoVO == null || quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return EmptyFragment.newInstance("涨跌榜");
        } else {
            return new MarketRankFragment();
        }
    }

    @Override
    public void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO) {
        gotoCommodityQuoteSpecial(context, commodityVO, E_KLineOrMin.MINLINE);
    }

    @Override
    public void gotoCommodityQuoteSpecial(Context context, CommodityVO commodityVO, E_KLineOrMin type) {
        // The commodity's own quotation market id is used first. Only when it is empty is the id
        // looked up by market id alone, and that lookup takes the first matching market whatever
        // its trade type.
        String hqMarketId = commodityVO.getHqMarketId();
        if (TextUtils.isEmpty(hqMarketId)) {
            hqMarketId = getHqMarketIdByMarketId(commodityVO.getMarketId());
            if (TextUtils.isEmpty(hqMarketId)) {
                Toast.makeText(context, R.string.hq_market_not_find, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        // Passes -100, the value clearJumpData also stores for the jump page, with no change info
        // and sharing shown.
        Bundle bundle = CommodityDetailActivity.getIntentBundle(-100, hqMarketId, commodityVO.getCommodityId(), type, null, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO) {
        gotoCommodityQuote(context, commodityVO, E_KLineOrMin.MINLINE);
    }

    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin type) {
        // Delegates with no change info and sharing enabled.
        gotoCommodityQuote(context, commodityVO, type, null, true);
    }

    @Override
    public void gotoCommodityQuote(Context context, CommodityVO commodityVO, E_KLineOrMin type, @Nullable QuotationStartInfoVO.ChangeInfo changeInfo, boolean isShowShare) {
        String hqMarketId = commodityVO.getHqMarketId();
        if (TextUtils.isEmpty(hqMarketId)) {
            // Unlike gotoCommodityQuoteSpecial, this lookup also matches the commodity's trade
            // mode against each market's frameworkTradeType, the code as it was before init
            // remapped it.
            hqMarketId = getHqMarketIdByMarketId(commodityVO.getMarketId(), commodityVO.getTradeMode());
            if (TextUtils.isEmpty(hqMarketId)) {
                Toast.makeText(context, R.string.hq_market_not_find, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        Intent intent = new Intent(context, CommodityDetailActivity.class);

        Bundle bundle = CommodityDetailActivity.getIntentBundle(-100, hqMarketId, commodityVO.getCommodityId(), type, changeInfo, isShowShare);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public I_QuotationInterface.IMinLineWidget getTimeLineViewByCommodityVO(CommodityVO commodityVO) {

        MinLineWidget minLineWidget = new MinLineWidget();

        return minLineWidget;
    }

    @Override
    public QuotationSettingVO getQuotationSettings(Context context) {
        // Builds a new settings object from four stored preference values; nothing is cached
        // between calls.
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        QuotationSettingVO quotationSettingVO = new QuotationSettingVO();
        quotationSettingVO.setStyle(sharedPreferenceUtils.getColorStyle());
        quotationSettingVO.setAskDataForTimeSpace(sharedPreferenceUtils.getAskDataForTimeSpace());
        quotationSettingVO.setMyCommodity(sharedPreferenceUtils.getMyCommodityString());
        quotationSettingVO.setMarketSort(sharedPreferenceUtils.getMarketSortString());
        return quotationSettingVO;
    }

    @Override
    public void setQuotationSettingVO(Context context, QuotationSettingVO quotationSettingVO) {
        // A null settings object is ignored, so nothing is written and nothing is refreshed.
        if (quotationSettingVO != null) {
            int style = quotationSettingVO.getStyle();
            int askDataTimeSpace = quotationSettingVO.getAskDataForTimeSpace();
            String myCommodityString = quotationSettingVO.getMyCommodity();
            String marketSort = quotationSettingVO.getMarketSort();

            SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
            sharedPreferenceUtils.setColorStyle(style);
            sharedPreferenceUtils.setAskDataForTimeSpace(askDataTimeSpace);
            sharedPreferenceUtils.setMyCommodityString(myCommodityString);
            sharedPreferenceUtils.setMarketSortString(marketSort);

            // The refresh happens only if getQuoteView has built the quote fragment and destory
            // has not cleared it since.
            if (mMultiQuoteFragment != null) {
                mMultiQuoteFragment.needRefreshMarket();
            }
        }
    }

    public int getJumpToDetailPage() {
        return mJumpToDetailPage;
    }

    public void setJumpToDetailPage(int mJumpToDetailPage) {
        this.mJumpToDetailPage = mJumpToDetailPage;
    }

    public String getJumpMarketId() {
        return mJumpMarketId;
    }

    public void setJumpMarketId(String mJumpMarketId) {
        this.mJumpMarketId = mJumpMarketId;
    }

    public String getJumpCommodityId() {
        return mJumpCommodityId;
    }

    public void setJumpCommodityId(String mJumpCommodityId) {
        this.mJumpCommodityId = mJumpCommodityId;
    }

    public void clearJumpData() {
        // -100 is the same jump page value gotoCommodityQuote passes when opening the detail
        // activity.
        mJumpToDetailPage = -100;
        mJumpMarketId = null;
        mJumpCommodityId = null;
    }

    @Override
    public void destory() {
        // After this the next getInstance call builds a fresh manager with no framework or start
        // info, so init must be called again before the view getters return anything but
        // placeholders.
        QuotationConnectionService.destroy();
        mMultiQuoteFragment = null;
        sInstance = null;
    }

    /**
     * Returns false at the first failed check: an empty ip, a negative socket port, an empty or
     * missing market list, or no trade types. A port of 0 passes.
     */
    public boolean checkParams() {
        if (TextUtils.isEmpty(quotationStartInfoVO.getIp())) {
            return false;
        } else if (quotationStartInfoVO.getSocketPort() < 0) {
            return false;
        } else if (quotationStartInfoVO.getMarketList() == null || quotationStartInfoVO.getMarketList().isEmpty()) {
            return false;
        } else if (quotationStartInfoVO.getTradeTypes() == null || quotationStartInfoVO.getTradeTypes().length == 0) {
            return false;
        }
        return true;
    }

    /**
     * Linear search that returns the first market whose hqMarketID equals the argument, or null
     * for an empty id, a missing list or no match.
     */
    public QuotationStartInfoVO.FrameMarketInfo getMarketInfoById(String hqMarketId) {
        if (TextUtils.isEmpty(hqMarketId)) {
            return null;
        }
        if (quotationStartInfoVO.getMarketList() == null) {
            return null;
        }

        List<QuotationStartInfoVO.FrameMarketInfo> marketList = quotationStartInfoVO.getMarketList();
        for (QuotationStartInfoVO.FrameMarketInfo frameMarketInfo : marketList) {
            // Calling equals on the argument, which is known to be non-empty here, means a market
            // with a null hqMarketID simply does not match.
            if (hqMarketId.equals(frameMarketInfo.hqMarketID)) {
                return frameMarketInfo;
            }
        }
        return null;
    }

    public String getHqMarketIdByMarketId(int marketId, int tradeType) {
        // An empty string, not null, signals no match; callers test the result with
        // TextUtils.isEmpty.
        String hqMarket = "";
        if (quotationStartInfoVO.getMarketList() == null) {
            return hqMarket;
        }

        List<QuotationStartInfoVO.FrameMarketInfo> marketList = quotationStartInfoVO.getMarketList();
        for (QuotationStartInfoVO.FrameMarketInfo frameMarketInfo : marketList) {
            // Compares against frameworkTradeType. A market whose framework code 9 was remapped to
            // 4 is found with tradeType 9, not with 4.
            if (marketId == frameMarketInfo.marketID && tradeType == frameMarketInfo.frameworkTradeType) {
                hqMarket = frameMarketInfo.hqMarketID;
                break;
            }
        }

        return hqMarket;
    }

    public String getHqMarketIdByMarketId(int marketId) {
        String hqMarket = "";
        if (quotationStartInfoVO.getMarketList() == null) {
            return hqMarket;
        }

        List<QuotationStartInfoVO.FrameMarketInfo> marketList = quotationStartInfoVO.getMarketList();
        for (QuotationStartInfoVO.FrameMarketInfo frameMarketInfo : marketList) {
            // Matches on market id only. If several markets share an id with different trade
            // types, the first one in the list wins.
            if (marketId == frameMarketInfo.marketID) {
                hqMarket = frameMarketInfo.hqMarketID;
                break;
            }
        }

        return hqMarket;
    }

    public QuotationStartInfoVO getQuotationStartInfo() {
        return quotationStartInfoVO;
    }

    public I_FrameworkInterface getFrameworkInterface() {
        return frameworkInterface;
    }


    /**
     * These getters and setters read or write one stored preference value each, without building a
     * settings object.
     */
    public int getStyle(Context context) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        return sharedPreferenceUtils.getColorStyle();
    }

    public void setStyle(Context context, int style) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        sharedPreferenceUtils.setColorStyle(style);
    }

    public int getAskDataForTimeSpace(Context context) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        return sharedPreferenceUtils.getAskDataForTimeSpace();
    }

    public void setAskDataForTimeSpace(Context context, int askDataTimeSpace) {
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        sharedPreferenceUtils.setAskDataForTimeSpace(askDataTimeSpace);
    }

    @Override
    public boolean clearCache(Context context) {
        boolean result = false;
        // The cache directory is tried first, then external storage. Returns false when neither
        // path exists, when the KLineHistory folder is absent, or when deletion reports failure.
        String path = Path.getCacheStorageDirectory(context);
        if (path == null) {
            path = Path.getExternalStorageDirectory(context);
        }
        if (path != null) {
            String storageDirectory = path + "/KLineHistory";
            File file = new File(storageDirectory);
            if (file.exists()) {
                result = NetWorkFile.deleteFile(file);
            }
        }
        return result;
    }

    /**
     * True when any saved entry has at least one market with a non-empty commodity id list;
     * entries with missing or empty market lists are skipped.
     */
    public boolean isHasMyCommodity(Context context) {
        boolean isHas = false;
        SharedPreferenceUtils sharedPreferenceUtils = new SharedPreferenceUtils(context);
        List<MyCommodityVO> commodityVOList = sharedPreferenceUtils.getMyCommodityVOList();
        if (commodityVOList == null || commodityVOList.size() == 0) {
            isHas = false;
        } else {
            for (MyCommodityVO commodityVO : commodityVOList) {
                List<MyCommodityVO.MyCommodityMarket> marketList = commodityVO.marketList;
                if (marketList == null || marketList.size() == 0) {
                    continue;
                } else {
                    for (MyCommodityVO.MyCommodityMarket market : marketList) {
                        List<String> commodityIdList = market.commodityIdList;
                        if (commodityIdList == null || commodityIdList.size() == 0) {

                        } else {
                            isHas = true;
                            // This break leaves only the inner loop. The outer loop keeps going,
                            // but isHas is never set back to false, so the result stays true.
                            break;
                        }
                    }

                }

            }
        }

        return isHas;
    }
}
