/*
 * Test quotation screen: on creation a worker thread makes a sale-style query whose result is
 * discarded, and the quick-order button adds one QuickOrderFragment as a child fragment, built
 * from the activity's intent extras with a fixed commodity.
 */
package gnnt.MEBS.Sale.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.Sale.fragment.QuickOrderFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;

public class QuotationFragment extends Fragment {
    public static final String TAG = "QuotationFragment";


    private static final String TRADE_URL = "http://172.18.3.22:16870/Issue4ariesMobileServer/communicateServlet";


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_test_quotation, container, false);
        Button btnQuickOrder = (Button) view.findViewById(R.id.btn_quick_order);


        new Thread(new Runnable() {
            public void run() {
                // A fresh SaleManager runs getSaleStyle off the UI thread; nothing reads its
                // return value here.
                SaleManager saleManager = new SaleManager();
                saleManager.getSaleStyle(TRADE_URL);
            }
        }).start();

        btnQuickOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickOrderFragment quickOrderFragment =
                        (QuickOrderFragment) getChildFragmentManager().findFragmentByTag("QuickOrderFragment");
                if (quickOrderFragment == null) {
                    IssueTradeVO tradeVo = new IssueTradeVO();
                    Intent intent = getActivity().getIntent();
                    tradeVo.setMarketId(intent.getStringExtra("MARKETID"));
                    tradeVo.setMarketName(intent.getStringExtra("MARKETNAME"));
                    tradeVo.setTraderId(intent.getStringExtra("TRADERID"));
                    tradeVo.setSessionID(intent.getLongExtra("SESSIONID", 0));
                    // Commodity and side are fixed values; market, trader and session come from
                    // the intent, with SESSIONID defaulting to 0.
                    tradeVo.setCommodityId("007001");
                    tradeVo.setBuyOrSell(1);

                    quickOrderFragment = QuickOrderFragment.newInstance(tradeVo, TRADE_URL, null);
                    // The child fragment manager resolves sub_container within this fragment's own
                    // view, so the quotation layout must contain that id.
                    getChildFragmentManager().beginTransaction().add(R.id.sub_container, quickOrderFragment, "QuickOrderFragment")
                            .commit();
                }
            }
        });
        return view;
    }
}
