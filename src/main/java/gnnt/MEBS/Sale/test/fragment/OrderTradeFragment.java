/*
 * Test screen for the sale module that shows the trader's funds and a set of buttons, each opening
 * a trading or bill screen on top of itself. onCreate takes an optional delivery URL from the
 * arguments; onCreateView binds the views, builds a TraderVO from the activity's intent extras and
 * starts a thread that queries funds and the sale style. That thread then posts to the UI thread,
 * which shows or hides buttons by the returned flags and calls SaleManager.init. Clicks do nothing
 * until the thread sets mIsInitFinish; afterwards each view id maps to a fragment added to
 * R.id.sub_container on the back stack.
 */
package gnnt.MEBS.Sale.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.SaleManager;
import gnnt.MEBS.Sale.fragment.DeliveryWebFragment;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.FundVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public class OrderTradeFragment extends Fragment {

    public static final String TAG = "OrderTradeFragment";

    /**
     * Server endpoint passed to every SaleManager call in this fragment.
     */
    private static final String TRADE_URL = "http://172.18.3.22:16870/Issue4ariesMobileServer/communicateServlet";

    /**
     * Delivery page address from the "URL" argument; it stays null without arguments, and when
     * non-empty it makes the bl button visible and is handed on to DeliveryWebFragment.
     */
    private String mDeliveryURL;
    /**
     * Created in onCreateView; used by the background queries, by init on the UI thread and by the
     * click handler to build target fragments.
     */
    private SaleManager mSaleManager;
    //查询资金
    private boolean mIsInitFinish;
    private TextView mCurCapital;
    private TextView mTotalPL;

    private Button mBtnBuy;
    private Button mBtnSell;
    private Button mBtnOrderCancel;
    private Button mBtnHolding;
    private Button mBtnOrderQuery;

    private Button mBtnAllCommodity;
    private Button mBtnSelectedCommodity;

    private Button mBtnIssue;
    private Button mBtnAdditionalPlacement;//增发
    private Button mBtnIssueQuery;

    private Button mBtnBL;
    private Button mBtnBLRegister;
    private Button mBtnBLChange;
    private Button mBtnBLQuery;
    private Button mBtnBLCostQuery;

    private Button mBtnLogout;

    private Button mBtnStoreWeb;//网络仓储
    private Button mBtnDeliveryWeb;//网络交收

    /**
     * These three flags are overwritten only when the sale-style query returns non-null; otherwise
     * the defaults leave the buy button shown and the store and delivery-web buttons as the layout
     * has them.
     */
    private boolean mIsSupportStore;//支持网络仓储
    private boolean mIsSupportBuy = true;//支持挂买
    private boolean mIsBillManagementWeb;//电子交割单

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDeliveryURL = bundle.getString("URL");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_order_trade, container, false);
        //查询资金
        mCurCapital = (TextView) view.findViewById(R.id.tv_cur_capital);
        mTotalPL = (TextView) view.findViewById(R.id.tv_total_pl);

        mBtnBuy = (Button) view.findViewById(R.id.btn_buy);
        mBtnSell = (Button) view.findViewById(R.id.btn_sell);
        mBtnOrderCancel = (Button) view.findViewById(R.id.btn_order_cancel);
        mBtnHolding = (Button) view.findViewById(R.id.btn_holding);
        mBtnOrderQuery = (Button) view.findViewById(R.id.btn_order_query);

        mBtnAllCommodity = (Button) view.findViewById(R.id.btn_all_commodity);
        mBtnSelectedCommodity = (Button) view.findViewById(R.id.btn_selected_commodity);

        mBtnIssue = (Button) view.findViewById(R.id.btn_issue_all);
        mBtnAdditionalPlacement = (Button) view.findViewById(R.id.btn_additional_placement);//增发
        mBtnIssueQuery = (Button) view.findViewById(R.id.btn_issueQuery);

        mBtnBL = (Button) view.findViewById(R.id.btn_bl);
        mBtnBLRegister = (Button) view.findViewById(R.id.btn_bl_register);
        mBtnBLChange = (Button) view.findViewById(R.id.btn_bl_change);
        mBtnBLQuery = (Button) view.findViewById(R.id.btn_bl_query);
        mBtnBLCostQuery = (Button) view.findViewById(R.id.btn_bl_cost_query);

        mBtnStoreWeb = (Button) view.findViewById(R.id.btn_store_web);//网络仓储
        mBtnDeliveryWeb = (Button) view.findViewById(R.id.btn_delivery_web);//网络交收

        //有配置交收URL时，显示交收按钮
        if (!TextUtils.isEmpty(mDeliveryURL)) {
            // The single bl button stands in for the four bill sub-buttons hidden below; a click
            // on it opens DeliveryWebFragment with mDeliveryURL.
            mBtnBL.setVisibility(View.VISIBLE);
            mBtnBLRegister.setVisibility(View.GONE);
            mBtnBLChange.setVisibility(View.GONE);
            mBtnBLQuery.setVisibility(View.GONE);
            mBtnBLCostQuery.setVisibility(View.GONE);
        }

        mBtnLogout = (Button) view.findViewById(R.id.btn_logout);

        mBtnBuy.setOnClickListener(btnOnClickListener);
        mBtnSell.setOnClickListener(btnOnClickListener);
        mBtnOrderCancel.setOnClickListener(btnOnClickListener);
        mBtnHolding.setOnClickListener(btnOnClickListener);
        mBtnOrderQuery.setOnClickListener(btnOnClickListener);

        mBtnAllCommodity.setOnClickListener(btnOnClickListener);
        mBtnSelectedCommodity.setOnClickListener(btnOnClickListener);

        mBtnIssue.setOnClickListener(btnOnClickListener);
        mBtnAdditionalPlacement.setOnClickListener(btnOnClickListener);
        mBtnIssueQuery.setOnClickListener(btnOnClickListener);

        mBtnBLRegister.setOnClickListener(btnOnClickListener);
        mBtnBLChange.setOnClickListener(btnOnClickListener);
        mBtnBLQuery.setOnClickListener(btnOnClickListener);
        mBtnBLCostQuery.setOnClickListener(btnOnClickListener);

        mBtnBL.setOnClickListener(btnOnClickListener);
        mBtnStoreWeb.setOnClickListener(btnOnClickListener);
        mBtnDeliveryWeb.setOnClickListener(btnOnClickListener);

        // Logout only shows a toast and finishes the host activity; it skips the mIsInitFinish
        // check, so it works before the queries finish.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });

        Intent intent = getActivity().getIntent();
        // Final so the worker thread and the posted UI Runnable can both use it; it is later
        // passed whole to SaleManager.init.
        final TraderVO traderVo = new TraderVO();
        traderVo.setMarketId(intent.getStringExtra("MARKETID"));
        traderVo.setMarketName(intent.getStringExtra("MARKETNAME"));
        traderVo.setTraderId(intent.getStringExtra("TRADERID"));
        // A missing SESSIONID extra yields 0; the display ID repeats TRADERID and the display name
        // is a fixed text.
        traderVo.setSessionID(intent.getLongExtra("SESSIONID", 0));
        traderVo.setTraderIDForDisplay(intent.getStringExtra("TRADERID"));
        traderVo.setTraderNameForDisplay("无");
        mSaleManager = new SaleManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This query uses the user and session of the intent extras (traderVo): MemoryData
                // holds them only after init below.
                TraderVO traderVO = new TraderVO();
                traderVO.setTraderId(traderVo.getTraderId());
                traderVO.setSessionID(traderVo.getSessionID());

                // Both queries run in order on this worker thread, and their results are read only
                // after both have returned.
                final FundVO fundVO = mSaleManager.getFund(traderVO, TRADE_URL);//查询资金
                SaleStyleVO saleStyle = mSaleManager.getSaleStyle(TRADE_URL);
                if (saleStyle != null) {
                    mIsSupportBuy = saleStyle.isSupportBuyPendingOrder();
                    mIsSupportStore = saleStyle.isSupportStorePickUpGoods();
                    mIsBillManagementWeb = saleStyle.isBillManagementWeb();
                }

                // Set before the activity check, so clicks become active even when the fragment is
                // detached and the view update below is skipped.
                mIsInitFinish = true;
                FragmentActivity activity = getActivity();
                // getActivity() is null once the fragment is detached; the button updates and
                // mSaleManager.init are then skipped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        if (!mIsSupportBuy) {
                            mBtnBuy.setVisibility(View.GONE);
                        }

                        // Capital and floating P/L are written only for a successful query;
                        // otherwise the two labels keep the text from the layout.
                        if (fundVO.getIsSuccess()) {
                            mCurCapital.setText(fundVO.getCapital() + "");
                            mTotalPL.setText(fundVO.getFloatPL() + "");
                        }

                        if (mIsSupportStore) {
                            mBtnStoreWeb.setVisibility(View.VISIBLE);
                        }

                        // Web bill management hides the four native bill buttons, including when
                        // the bl branch above already hid them, and shows the delivery-web button,
                        // which opens gotoBillManagementWeb instead.
                        if (mIsBillManagementWeb) {
                            mBtnBLRegister.setVisibility(View.GONE);
                            mBtnBLChange.setVisibility(View.GONE);
                            mBtnBLQuery.setVisibility(View.GONE);
                            mBtnBLCostQuery.setVisibility(View.GONE);
                            mBtnDeliveryWeb.setVisibility(View.VISIBLE);
                        }

                        // init gets the full TraderVO built from the intent extras, after both
                        // queries have used only its trader ID and session.
                        mSaleManager.init(traderVo, TRADE_URL, null);

                    }
                });
            }
        }).start();


        return view;
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mIsInitFinish) {
                Fragment fragment = null;
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                int id = v.getId();
                // Each id below picks a target fragment; every button registered with this
                // listener has a branch, so fragment is set before the add call.
                if (id == R.id.btn_buy) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Buy);
                } else if (id == R.id.btn_sell) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Sell);
                } else if (id == R.id.btn_order_cancel) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_WithDrawOrder);
                } else if (id == R.id.btn_holding) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Inventory);
                } else if (id == R.id.btn_order_query) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Query);
                } else if (id == R.id.btn_all_commodity) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.PickBill_AllCommodity);
                } else if (id == R.id.btn_selected_commodity) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.PickBill_SelectedCommodity);
                } else if (id == R.id.btn_issue_all) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Business_Subscribe);
                } else if (id == R.id.btn_additional_placement) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Business_SPO);
                } else if (id == R.id.btn_issueQuery) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Business_Query);
                } else if (id == R.id.btn_store_web) {
                    fragment = mSaleManager.gotoStorePickUpGoodsWeb();
                } else if (id == R.id.btn_bl_register) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.BillManagement_Register);
                } else if (id == R.id.btn_bl_change) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.BillManagement_Transfer);
                } else if (id == R.id.btn_bl_query) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.BillManagement_BillQuery);
                } else if (id == R.id.btn_bl_cost_query) {
                    fragment = mSaleManager.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.BillManagement_FeeQuery);
                } else if (id == R.id.btn_bl) {
                    // Unlike the other branches, bl builds DeliveryWebFragment directly, passing
                    // the delivery URL under the same "URL" key this fragment reads in onCreate.
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", mDeliveryURL);
                    fragment = new DeliveryWebFragment();
                    fragment.setArguments(bundle);
                } else if (id == R.id.btn_delivery_web) {
                    fragment = mSaleManager.gotoBillManagementWeb("10");
                }
                // add rather than replace keeps this fragment's view beneath the new one;
                // addToBackStack under TAG lets Back remove the added fragment and return here.
                fragmentTransaction.add(R.id.sub_container, fragment);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
            }
        }
    };
}
