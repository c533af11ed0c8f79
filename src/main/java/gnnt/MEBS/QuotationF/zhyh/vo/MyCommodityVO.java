/*
 * Models one watch-list entry in the shape Gson reads from JSON: a list of markets, each with its
 * market code and the commodity codes chosen in it.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

import java.util.List;

/**
 * 自选商品：每个交易类型下各市场的自选商品代码，以 JSON 存在行情设置里
 */
public class MyCommodityVO {
    public List<MyCommodityMarket> marketList;

    public static class MyCommodityMarket {
        /** 行情市场代码 */
        public String marketID;
        public List<String> commodityIdList;
    }
}
