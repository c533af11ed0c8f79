/*
 * Builds the start parameters for the quotation module from the login, server and market data held
 * in MemoryData. initQuotationStartInfo picks a random quotation server, fills user and URL
 * fields, collects the quote markets through getMarketList and getHqMarketByMarketInfo, and maps
 * the current market's trade model codes to trade types. A market ID above zero narrows both the
 * market list and the trade types to that one market. setDefaultMarket works on its own, writing a
 * one-time default market ordering into the quotation module's settings.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.Config;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.MarketSortVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationSettingVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Program Name: QuotationServerDealUtil
 * Description: 行情处理
 *
 */
public class QuotationServerDealUtil {

    /**
     * Used for the market lookup in MemoryData and for the preferences and settings in
     * setDefaultMarket.
     */
    private Context context;

    public QuotationServerDealUtil(Context context) {
        this.context = context;
    }

    /**
     * 处理服务器信息
     *
     * @return QuotationServerInfo
     */
    private QuotationServerInfoResponseVO.QuotationServerInfo getQuotationServerInfo() {

        // A server is picked uniformly at random on each call, so with three servers each has a
        // one-in-three chance.
        ArrayList<QuotationServerInfoResponseVO.QuotationServerInfo> quotationServerInfos = MemoryData.getInstance().getQuotationServerInfos();
        QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = null;
        // 行情服务器列表
        if (quotationServerInfos != null && quotationServerInfos.size() > 0) {
            // 随机1个
            Random random = new Random();
            int index = random.nextInt(quotationServerInfos.size());
            quotationServerInfo = quotationServerInfos.get(index);
        }
        // Null when the list is missing or empty, which makes initQuotationStartInfo leave the
        // server fields unset.
        return quotationServerInfo;
    }

    /**
     * 获取启动参数
     *
     * @return 行情启动所需的参数 QuotationStartInfoVO
     */
    public QuotationStartInfoVO initQuotationStartInfo() {
        MemoryData memoryData = MemoryData.getInstance();
        // 处理服务器信息
        QuotationServerInfoResponseVO.QuotationServerInfo quotationServerInfo = getQuotationServerInfo();


        QuotationStartInfoVO quotationStartInfoVO = new QuotationStartInfoVO();

        // 文件服务器url
        quotationStartInfoVO.setFileServerUrl(memoryData.getZyhFileServiceURL());

        // 登录信息
        if (memoryData.getLogonUserInfo() != null) {
            // User fields are filled only while someone is logged in; otherwise they keep the VO's
            // defaults.
            quotationStartInfoVO.setUserID(memoryData.getLogonUserInfo().getUserID());
            quotationStartInfoVO.setUserName(memoryData.getLogonUserInfo().getName());
            quotationStartInfoVO.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
            quotationStartInfoVO.setSessionID(memoryData.getLogonUserInfo().getSessionID());
        }
        // 前置机url
        quotationStartInfoVO.setHuibaUrl(memoryData.getZHYHNPFrontMachineURL());
        // Without a server the port, IP and scheme stay unset, but the rest of the VO is still
        // built.
        if (quotationServerInfo != null) {
            // http请求端口号
            quotationStartInfoVO.setHttpPort(quotationServerInfo.getHttpPort());
            // ip
            quotationStartInfoVO.setIp(quotationServerInfo.getIP());
            // soceket端口号
            quotationStartInfoVO.setSocketPort(quotationServerInfo.getSocketPort());
            // 请求方式 如https
            quotationStartInfoVO.setScheme(quotationServerInfo.getScheme());
        }
        // 行情市场列表
        ArrayList<QuotationStartInfoVO.FrameMarketInfo> frameMarketInfoList = getMarketList();
        quotationStartInfoVO.setMarketList(frameMarketInfoList);
        // 行情分享
        QuotationShareVO quotationShareVO = new QuotationShareVO();
        quotationShareVO.setShowShare(true);
        quotationShareVO.setBitmap(R.drawable.logo);
        quotationShareVO.setLogoURL("http://files.example:30300/zhyh_filestore/images/market/logo1.png");
        quotationShareVO.setShareURL(memoryData.getNPInformationURL() + "/zhyh_hq.html?");
        quotationShareVO.setQqAppID("YOUR_QQ_APP_ID");
        quotationShareVO.setWeixinAppID("YOUR_WEIXIN_APP_ID");
        quotationShareVO.setWeiboAppID("YOUR_WEIBO_APP_ID");
        // 单一市场开关
        quotationStartInfoVO.setSingleMarket(true);

        // A market ID above zero means one current market whose trade model decides the trade
        // types; otherwise the fixed set 1, 3, 4 is used.
        if (MemoryData.getInstance().getMarketID() > 0) {
            // 设置行情交易类型
            ArrayList<MarketResponseVO.MarketInfo> allMarketInfos = MemoryData.getInstance().getAllMarketInfo(context);
            if (allMarketInfos != null && allMarketInfos.size() > 0) {
                for (MarketResponseVO.MarketInfo marketInfo : allMarketInfos) {
                    // Only the first market with a matching ID is used; every break ends the
                    // search there, including the early ones for an empty trade model, which leave
                    // trade types unset.
                    if (marketInfo.getMarketID() == MemoryData.getInstance().getMarketID()) {
                        // 根据市场支持的交易方式设置交易类型
                        String marketTradeModel = marketInfo.getTradeModel();
                        if (TextUtils.isEmpty(marketTradeModel)) {
                            break;
                        }
                        // The trade model is split on semicolons, and each part is read as a
                        // number below.
                        String[] marketTypeArr = marketTradeModel.split(";");
                        if (marketTypeArr == null || marketTypeArr.length == 0) {
                            break;
                        }
                        ArrayList<Integer> tradeArrayList = new ArrayList<>();
                        for (int i = 0; i < marketTypeArr.length; i++) {
                            // Codes 8, 1 and 10 map to type 1, codes 3 and 11 to 3, codes 4 and 12
                            // to 4, and all others are dropped. For example "1;11;5;12" gives 1,
                            // 3, 4, and "1;8" gives 1, 1, since duplicates are kept. A non-numeric
                            // code makes parseInt throw NumberFormatException, which this method
                            // does not catch.
                            if (8 == Integer.parseInt(marketTypeArr[i])) {
                                tradeArrayList.add(1);
                            } else if (1 == Integer.parseInt(marketTypeArr[i]) || 10 == Integer.parseInt(marketTypeArr[i])) {
                                tradeArrayList.add(1);
                            } else if (3 == Integer.parseInt(marketTypeArr[i]) || 11 == Integer.parseInt(marketTypeArr[i])) {
                                tradeArrayList.add(3);
                            } else if (4 == Integer.parseInt(marketTypeArr[i]) || 12 == Integer.parseInt(marketTypeArr[i])) {
                                tradeArrayList.add(4);
                            }
                        }
                        // Copies the boxed list into the int array that setTradeTypes takes,
                        // keeping its order.
                        int[] tradeTypeArr = new int[tradeArrayList.size()];
                        for (int i = 0; i < tradeArrayList.size(); i++) {
                            tradeTypeArr[i] = tradeArrayList.get(i);
                        }
                        // 交易分类
                        quotationStartInfoVO.setTradeTypes(tradeTypeArr);
                        break;
                    }
                }
            }
        } else {
            // 默认交易类型
            quotationStartInfoVO.setTradeTypes(new int[]{1, 3, 4});
        }

        // With a positive market ID that matches no market, setTradeTypes is never called.
        return quotationStartInfoVO;
    }


    /**
     * 获取市场列表
     *
     * @return ArrayList<FrameMarketInfo
     */
    public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getMarketList() {
        // Never returns null: with no market data the list is just empty.
        ArrayList<QuotationStartInfoVO.FrameMarketInfo> allHQMarketList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();

        ArrayList<MarketResponseVO.MarketInfo> allMarketInfos = MemoryData.getInstance().getAllMarketInfo(context);
        if (allMarketInfos != null) {
            for (MarketResponseVO.MarketInfo marketInfo : allMarketInfos) {
                // With a positive market ID only the matching market contributes and the loop
                // stops there; otherwise every market's quote entries are appended in list order.
                if (MemoryData.getInstance().getMarketID() > 0) {
                    if (marketInfo.getMarketID() == MemoryData.getInstance().getMarketID()) {
                        List<QuotationStartInfoVO.FrameMarketInfo> hqMarketByMarketInfo = getHqMarketByMarketInfo(marketInfo);
                        // getHqMarketByMarketInfo returns null for a market without HQI, so this
                        // check skips such markets.
                        if (hqMarketByMarketInfo != null) {
                            allHQMarketList.addAll(hqMarketByMarketInfo);
                        }

                        break;
                    }
                } else {
                    List<QuotationStartInfoVO.FrameMarketInfo> hqMarketByMarketInfo = getHqMarketByMarketInfo(marketInfo);
                    if (hqMarketByMarketInfo != null) {
                        allHQMarketList.addAll(hqMarketByMarketInfo);
                    }
                }
            }
        }

        return allHQMarketList;
    }

    /**
     * 获取行情市场
     *
     * @param marketInfo 市场数据
     * @return ArrayList<FrameMarketInfo
     */
    public ArrayList<QuotationStartInfoVO.FrameMarketInfo> getHqMarketByMarketInfo(
            MarketResponseVO.MarketInfo marketInfo) {
        // Stays null when HQI is empty, which tells callers the market has no quote markets. A
        // non-empty HQI always gives a list, which can still be empty when no segment is well
        // formed.
        ArrayList<QuotationStartInfoVO.FrameMarketInfo> hqiList = null;
        // HQI格式: 交易类型|行情市场ID;交易类型|行情市场ID
        String hqiString = marketInfo.getHQI();
        if (!TextUtils.isEmpty(hqiString)) {
            // For example "1|A;3|B" yields two entries, trade type 1 with quote market A and trade
            // type 3 with quote market B, both carrying this market's name, logo and ID.
            String[] hqMarketGroup = hqiString.split(";");
            if (hqMarketGroup != null && hqMarketGroup.length != 0) {
                hqiList = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
                for (int i = 0; i < hqMarketGroup.length; i++) {
                    String groupString = hqMarketGroup[i];
                    if (!TextUtils.isEmpty(groupString)) {
                        String[] group = groupString.split("\\|");
                        // A segment that does not split into exactly two parts on the escaped pipe
                        // is skipped. A non-numeric trade type makes Integer.valueOf throw
                        // NumberFormatException out of the method.
                        if (group != null && group.length == 2) {
                            QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = new QuotationStartInfoVO.FrameMarketInfo();
                            frameMarketInfo.tradeType = Integer.valueOf(group[0]);
                            frameMarketInfo.hqMarketID = group[1];
                            frameMarketInfo.marketName = marketInfo.getName();
                            frameMarketInfo.marketLogo = marketInfo.getLogo();
                            frameMarketInfo.marketID = marketInfo.getMarketID();
                            hqiList.add(frameMarketInfo);
                        }
                    }
                }
            }
        }
        return hqiList;
    }



    /**
     * 设置默认市场
     *
     * @param quotationInterface I_QuotationInterface
     */
    public void setDefaultMarket(I_QuotationInterface quotationInterface) {
        try {
            // The preference flag makes this run only once. It is set last, after the new settings
            // are saved, so a failure before that leaves it unset and the next call tries again.
            SharedPreferenceUtils spUtils = new SharedPreferenceUtils(context);
            if (!spUtils.getDefaultHqMarket()) {
                QuotationSettingVO quotationSettingVO = quotationInterface.getQuotationSettings(context);
                // A fresh settings VO gets three values copied from the current settings; the
                // market sort is the only part this method changes.
                QuotationSettingVO mQuotationSettingVO = new QuotationSettingVO();
                mQuotationSettingVO.setAskDataForTimeSpace(quotationSettingVO.getAskDataForTimeSpace());
                mQuotationSettingVO.setMyCommodity(quotationSettingVO.getMyCommodity());
                mQuotationSettingVO.setStyle(quotationSettingVO.getStyle());
                String marketSortJson = quotationSettingVO.getMarketSort();
                List<MarketSortVO> marketSortList = MarketSortVO.getMarketSortListFromJson(marketSortJson);
                if (marketSortList != null) {
                    for (int m = 0; m < marketSortList.size(); m++) {
                        // In a stored ordering only the first entry with trade type 1 is touched:
                        // "99992" is put at the front of its selected list unless already present,
                        // and an entry without a list gets a new one. If no entry has trade type 1
                        // the ordering is saved unchanged.
                        if (marketSortList.get(m).getTradeType() == 1) {
                            List<String> list = marketSortList.get(m).selectedMarketList;
                            if (list == null) {
                                list = new ArrayList<String>();
                            }
                            if (!list.contains("99992")) {
                                list.add(0, "99992");
                            }
                            marketSortList.get(m).selectedMarketList = list;
                            break;

                        }
                    }
                } else {
                    // With no stored ordering, one entry is made per type in Config.TRADE_TYPE,
                    // each with an empty list except type 1, which starts with "99992".
                    marketSortList = new ArrayList<MarketSortVO>();
                    int[] tradeTypes = Config.TRADE_TYPE;
                    for (int m = 0; m < tradeTypes.length; m++) {
                        List<String> list = new ArrayList<String>();
                        if (tradeTypes[m] == 1) {
                            list.add(0, "99992");
                        }
                        MarketSortVO marketSortVO = new MarketSortVO();
                        marketSortVO.tradeType = tradeTypes[m] + "";
                        marketSortVO.selectedMarketList = list;
                        marketSortList.add(marketSortVO);
                    }
                }

                // The ordering is stored as JSON and pushed to the quotation module before the
                // flag is set.
                mQuotationSettingVO.setMarketSort(MarketSortVO.getJSONString(marketSortList));
                quotationInterface.setQuotationSettingVO(context, mQuotationSettingVO);
                spUtils.setDefaultHqMarket();
            }
        } catch (Exception e) {
            // Any exception is only printed, so the preference flag stays unset.
            e.printStackTrace();
        }
    }

}
