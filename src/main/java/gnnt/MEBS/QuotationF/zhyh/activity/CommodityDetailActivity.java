/*
 * Shows the quote page for one commodity as a column of plain text lines: market name, commodity
 * code, chart type and server address. Callers build the launch extras with getIntentBundle, and
 * onCreate reads them back under the same key constants. The market name comes from
 * QuotationManager by quotation market ID, and the address comes from the shared
 * QuotationConnectionService instance.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.FunctionKey.E_KLineOrMin;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;

/**
 * 商品行情页面：显示打开它时给出的市场、商品和图形种类（分时或 K 线），以及连接的行情服务器
 */
public class CommodityDetailActivity extends Activity {
    public static final String JUMP_PAGE = "jumpPage";
    public static final String HQ_MARKET_ID = "hqMarketId";
    public static final String COMMODITY_ID = "commodityId";
    public static final String TYPE = "type";
    public static final String CHANGE_INFO = "changeInfo";
    public static final String IS_SHOW_SHARE = "isShowShare";

    /**
     * Packs the launch arguments under the public key constants so onCreate can read them back
     * with the same keys. The chart type and changeInfo go in as Serializable values.
     */
    public static Bundle getIntentBundle(int jumpPage, String hqMarketId, String commodityId, E_KLineOrMin type, QuotationStartInfoVO.ChangeInfo changeInfo, boolean isShowShare) {
        Bundle bundle = new Bundle();
        bundle.putInt(JUMP_PAGE, jumpPage);
        bundle.putString(HQ_MARKET_ID, hqMarketId);
        bundle.putString(COMMODITY_ID, commodityId);
        bundle.putSerializable(TYPE, type);
        bundle.putSerializable(CHANGE_INFO, changeInfo);
        bundle.putBoolean(IS_SHOW_SHARE, isShowShare);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires extras built by getIntentBundle, because getExtras returns null when the intent
        // carries none.
        Bundle bundle = getIntent().getExtras();
        String hqMarketId = bundle.getString(HQ_MARKET_ID);
        QuotationStartInfoVO.FrameMarketInfo market = QuotationManager.getInstance().getMarketInfoById(hqMarketId);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Falls back to showing the raw market ID when QuotationManager has no market for it.
        addText(layout, market == null ? hqMarketId : market.marketName);
        addText(layout, bundle.getString(COMMODITY_ID));
        // String.valueOf prints the type's toString, or the text null when no type was passed.
        addText(layout, String.valueOf(bundle.getSerializable(TYPE)));
        // Getting the instance here creates the connection object from the current start info if
        // none exists yet.
        addText(layout, QuotationConnectionService.getInstance().getAddress());
        setContentView(layout);
    }

    /**
     * Appends one TextView per call, so the lines appear in call order.
     */
    private void addText(LinearLayout layout, String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        layout.addView(textView);
    }
}
