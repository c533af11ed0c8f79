package gnnt.MEBS.QuotationF.zhyh;

public final class R {
    public static final class string {
        public static final int hq_market_not_find = 0x7f0b014a;
    }
}
