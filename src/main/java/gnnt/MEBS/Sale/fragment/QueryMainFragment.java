/*
 * Shows a menu of seven query buttons and, once MemoryData reports that initialization has
 * finished, opens the matching query screen above it. onCreateView inflates the layout, looks up
 * each button and gives every one of them the same click listener. That listener picks the target
 * fragment by the clicked view's id. It then adds the fragment to sub_container through the parent
 * fragment's manager, puts the step on the back stack and records the fragment as current in
 * MemoryData.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;

public class QueryMainFragment extends BaseFragment {
    /**
     * Used as the back-stack entry name for every query screen this menu opens, so a back press
     * undoes that add.
     */
    public static final String TAG = "QueryMainFragment";
    private Button mBtnCommInfo;// 基本信息查询
    private Button mBtnHoldingDetail;// 持有人明细查询
    private Button mBtnFirmInfo;// 商户信息查询
    private Button mBtnPendingInfo;// 委托信息查询
    private Button mBtnPickingInfo;// 摘牌信息查询
    private Button mBtnPendingTradeDetail;// 委托成交明细查询
    private Button mBtnPickingTradeDetail;// 摘牌明细查询

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_main_query, container, false);

        mBtnCommInfo = (Button) view.findViewById(R.id.btn_comm_info);
        mBtnHoldingDetail = (Button) view.findViewById(R.id.btn_holding_detail);
        mBtnFirmInfo = (Button) view.findViewById(R.id.btn_firm_info);
        mBtnPendingInfo = (Button) view.findViewById(R.id.btn_pending_info);
        mBtnPickingInfo = (Button) view.findViewById(R.id.btn_picking_info);
        mBtnPendingTradeDetail = (Button) view.findViewById(R.id.btn_pending_trade_detail);
        mBtnPickingTradeDetail = (Button) view.findViewById(R.id.btn_picking_trade_detail);

        mBtnCommInfo.setOnClickListener(btnOnClickListener);
        mBtnHoldingDetail.setOnClickListener(btnOnClickListener);
        mBtnFirmInfo.setOnClickListener(btnOnClickListener);
        mBtnPendingInfo.setOnClickListener(btnOnClickListener);
        mBtnPickingInfo.setOnClickListener(btnOnClickListener);
        mBtnPendingTradeDetail.setOnClickListener(btnOnClickListener);
        mBtnPickingTradeDetail.setOnClickListener(btnOnClickListener);

        return view;
    }

    /**
     * One listener serves all seven buttons and tells them apart by view id alone, so a new button
     * needs both a setOnClickListener call and a branch here.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Until initialization completes a click does nothing at all: no transaction is begun
            // and no fragment is created.
            if (MemoryData.getInstance().initIsFinish()) {
                //如果初始化信息没完成，则不响应事件
                FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //原页面还是QueryMainFragment,不做显示隐藏
                BaseFragment fragment = null;
                int id = v.getId();
                if (id == R.id.btn_comm_info) {//基本信息查询
                    fragment = new CommodityQueryFragment();
                } else if (id == R.id.btn_firm_info) {//商户信息查询
                    fragment = new FirmQueryFragment();
                } else if (id == R.id.btn_holding_detail) { //持有人明细流水查询
                    fragment = new HoldingDetailFragment();
                } else if (id == R.id.btn_pending_info) {//委托信息查询
                    // The pending and picking branches differ only in the tag string passed to
                    // newInstance; the two TradeQueryFragment branches below follow the same
                    // pattern.
                    fragment = OrderQueryFragment.newInstance("OrderQueryFragment_Pending");
                } else if (id == R.id.btn_picking_info) {//摘牌信息查询
                    fragment = OrderQueryFragment.newInstance("OrderQueryFragment_Picking");
                } else if (id == R.id.btn_pending_trade_detail) { //委托成交明细
                    new TradeQueryFragment();
                    fragment = TradeQueryFragment.newInstance("TradeQueryFragment_Pending");
                } else if (id == R.id.btn_picking_trade_detail) {//摘牌成交明细
                    new TradeQueryFragment();
                    fragment = TradeQueryFragment.newInstance("TradeQueryFragment_Picking");
                }
                // Using add rather than replace leaves this menu in place underneath, and
                // addToBackStack lets back remove the new screen again.
                transaction.add(R.id.sub_container, fragment);
                transaction.addToBackStack(TAG);
                transaction.commit();
                // commit only schedules the transaction, so the fragment is recorded as current
                // before it is actually attached.
                MemoryData.getInstance().setCurFragment(fragment);
            }
        }
    };
}
