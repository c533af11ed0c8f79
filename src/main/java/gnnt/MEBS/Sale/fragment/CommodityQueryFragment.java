/*
 * Shows the details of one commodity, starting from the last commodity the user viewed.
 * showDefaultCommodity picks the code, and commodityQueryThread queues a CommunicateTask on
 * MemoryData. The reply comes back through onReceiveRepVOListener, which fills the detail panel
 * and updates the commodity map shared through MemoryData. The search button opens
 * CommoditySearchFragment, and the ID it returns replaces mCommodityCode, triggers a new query and
 * is saved as the last code in SharedPreferenceUtils. Refresh events of type SHOW or REFRESH
 * repeat the default lookup.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.CommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

public class CommodityQueryFragment extends BaseFragment {
    private View mView;
    /**
     * Commodity ID sent with each query; it is read from and written back to the saved
     * last-commodity code, so a fresh screen reopens on the same commodity.
     */
    private String mCommodityCode = "";
    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnSearch;
    private LinearLayout mLlGuide;
    private LinearLayout mLlEmpty;
    private TextView mTvTitle;
    private LinearLayout mLlCommodityInfo;
    private SharedPreferenceUtils mSpUtils;

    /**
     * Passed to CommoditySearchFragment.show as the caller tag, which that fragment keeps in its
     * arguments and hands to its list adapter.
     */
    public static final String TAG = "CommodityQueryFragment";

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.s_fragment_commodity, null);
        mSpUtils = new SharedPreferenceUtils(getActivity());
        mLlCommodityInfo = (LinearLayout)mView.findViewById(R.id.llCommodityInfo);
        mTvTitle = (TextView)mView.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton)mView.findViewById(R.id.imgBtn_back);
        mImgBtnSearch = (ImageButton)mView.findViewById(R.id.btn_search);
        // Guide overlay shown over the screen until the user taps it once; the tap clears the
        // preference flag, so it stays hidden on later visits.
        mLlGuide = (LinearLayout) mView.findViewById(R.id.ll_guide1);
        mLlEmpty = (LinearLayout) mView.findViewById(R.id.ll_empty);

        mImgBtnSearch.setVisibility(View.VISIBLE);
        mImgBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.s_title_commodity_query));
        mImgBtnBack.setOnClickListener(btnOnClickListener);
        mImgBtnSearch.setOnClickListener(btnOnClickListener);
        mLlGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlGuide.setVisibility(View.GONE);
                mSpUtils.setCommodityGuide(false);
            }
        });
        if(mSpUtils.isCommodityGuide()) {
            mLlGuide.setVisibility(View.VISIBLE);
        }
        // Replies to requests queued with this fragment arrive through this listener, so it is
        // registered before any query can be sent.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        showDefaultCommodity();
    }


    /**
     * Resolves which commodity to query and always sends the query. If the saved code is not in
     * MemoryData's commodity map, the first entry of CommodityInfoUtil's list replaces it and is
     * saved. When that list is empty as well, the saved code, possibly empty, is still sent
     * unchanged.
     */
    private void showDefaultCommodity() {
        mCommodityCode = mSpUtils.getLastCommodityCode();
        CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData.getInstance().getCommodityMap().get(mCommodityCode);
        if (commodityInfo == null) {
            List<CommodityBasicInfo> commodityList = CommodityInfoUtil.getCommodityList();
            if (commodityList.size() > 0) {
                mCommodityCode = commodityList.get(0).getId();
                mSpUtils.setLastCommodityCode(mCommodityCode);
            }
        }
        commodityQueryThread(0);
    }

    /**
     * Builds the request from the session held in MemoryData plus mCommodityCode and queues it;
     * dialogType is forwarded unchanged to the task, and both callers pass 0.
     */
    private void commodityQueryThread(int dialogType) {
        CommodityQueryReqVO queryReqVO = new CommodityQueryReqVO();
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        queryReqVO.setCommodityID(mCommodityCode);
        CommunicateTask task = new CommunicateTask(this, queryReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Handles the reply to commodityQueryThread. Replies that are null, of another type or without
     * a result are ignored. A retcode of 0 fills or empties the panel depending on totalRecords,
     * and any other retcode shows the server's message in a confirm dialog.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (null == repVO) return;
            if (!(repVO instanceof CommodityQueryRepVO)) return;
            CommodityQueryRepVO queryRepVO = (CommodityQueryRepVO)repVO;
            if (null == queryRepVO.getResult()) return;
            if (queryRepVO.getResult().getRetcode() == 0){
                // A positive totalRecords with an empty commodity list shows the panel but leaves
                // the fields as they were from the last reply.
                if (queryRepVO.getResult().getTotalRecords() > 0) {
                    mLlEmpty.setVisibility(View.GONE);
                    mLlCommodityInfo.setVisibility(View.VISIBLE);
                        // only the first returned commodity is shown
                        if (queryRepVO.getResultList().getCommodityList().size() > 0){
                            CommodityQueryRepVO.M_CommodityInfo commodityInfo = queryRepVO.getResultList().getCommodityList().get(0);
                            CommodityQueryRepVO.M_CommodityInfo curCommodityInfo = MemoryData.getInstance().getCommodityMap().get(commodityInfo.getCommodityID());
                            // A cached entry with the same ID but a different name marks the data
                            // as changed with REFRESH. For example, cached name X and returned
                            // name Y trigger it. An ID not yet in the map is only inserted, with
                            // no refresh.
                            if (curCommodityInfo != null && !curCommodityInfo.getCommodityName().equals(commodityInfo.getCommodityName())) {
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.REFRESH);
                            }
                            // Overwrites the shared map entry, so later showDefaultCommodity calls
                            // find this code in the map and keep it.
                            MemoryData.getInstance().getCommodityMap().put(commodityInfo.getCommodityID(), commodityInfo);
                            ((TextView)mView.findViewById(R.id.tv_commodity_id)).setText(commodityInfo.getCommodityID());
                            ((TextView)mView.findViewById(R.id.tv_commodity_name)).setText(commodityInfo.getCommodityName());
                            ((TextView)mView.findViewById(R.id.tv_prev_clear)).setText(StrConvertTool.fmtDouble2(commodityInfo.getPrevClear()));
                            ((TextView)mView.findViewById(R.id.tv_trade_unit)).setText(StrConvertTool.fmtDouble2(commodityInfo.getCtrtSize()));
                            // The commodity type picks both the label shown and, further down,
                            // whether the open fee is formatted as percentages.
                            short prc = commodityInfo.getCommType();
                            ((TextView)mView.findViewById(R.id.tv_comm_type)).setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.COMM_TYPE, prc));
                            ((TextView)mView.findViewById(R.id.tv_spread)).setText(StrConvertTool.fmtDouble2(commodityInfo.getSpread()));
                            ((TextView)mView.findViewById(R.id.tv_bill_register_fees)).setText(StrConvertTool.fmtDouble2(commodityInfo.getBillRegisterFees()) + "%");
                            ((TextView)mView.findViewById(R.id.tv_bill_unregister_fees)).setText(StrConvertTool.fmtDouble2(commodityInfo.getBillUnRegisterFees()) + "%");
                            ((TextView)mView.findViewById(R.id.tv_quantity)).setText(commodityInfo.getQuantity() + "");
                            ((TextView)mView.findViewById(R.id.tv_o_quantity)).setText(commodityInfo.getOQuantity() + "");
                            double spreadDown = commodityInfo.getSpreadDown();
                            double spreadUp = commodityInfo.getSpreadUp();
                            // Negative spread bounds are clamped to zero for display only. Down
                            // -1.5 with up 3 is shown as the range 0 to 3.
                            if (spreadDown < 0) spreadDown = 0;
                            if (spreadUp < 0) spreadUp = 0;
                            ((TextView)mView.findViewById(R.id.tv_spread_up_and_down)).setText(StrConvertTool.fmtDouble2(spreadDown) + "-" + StrConvertTool.fmtDouble2(spreadUp));
                            // Type 1 shows both values with two decimals and a percent sign. Other
                            // types print the raw doubles joined by a slash.
                            if (prc == 1) {
                                ((TextView)mView.findViewById(R.id.tv_b_open_comm)).setText(StrConvertTool.fmtDouble2(commodityInfo.getBOpenComm()) + "%/" + StrConvertTool.fmtDouble2(commodityInfo.getSellChangeBail()) + "%");
                            } else {
                                ((TextView)mView.findViewById(R.id.tv_b_open_comm)).setText(commodityInfo.getBOpenComm() + "/" + commodityInfo.getSellChangeBail());
                            }
                            ((TextView)mView.findViewById(R.id.tv_status)).setText(CommodityInfoUtil.getValueByID(CommodityInfoUtil.COMMODITY_STATUE, commodityInfo.getStatus()));
                            ((TextView)mView.findViewById(R.id.tv_delivery_date)).setText(commodityInfo.getDeliveryDate());
                        }
                } else {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mLlCommodityInfo.setVisibility(View.GONE);
                }
            } else {
                DialogTool.createConfirmDialog(CommodityQueryFragment.this.getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), queryRepVO.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
            }
        }
    };

    /**
     * SHOW and REFRESH both re-run the full lookup and a new query; other refresh types only reach
     * the base class.
     */
    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        super.refresh(refreshDataType);
        if (refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.REFRESH) {
            showDefaultCommodity();
        }
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewID = view.getId();
            // If a search fragment is already showing, show returns that instance and the listener
            // set here replaces its previous one.
            if (viewID == R.id.btn_search) {//搜索
                final CommoditySearchFragment searchFragment = CommoditySearchFragment.show(getFragmentManager(), CommodityQueryFragment.TAG);
                searchFragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        // An empty or null ID means the search closed without a pick, so the
                        // current commodity and query are kept.
                        if (!TextUtils.isEmpty(commodityID)) {
                            mCommodityCode = commodityID;
                            commodityQueryThread(0);
                            mSpUtils.setLastCommodityCode(mCommodityCode);
                        }
                    }
                });
            } else if (viewID == R.id.imgBtn_back) {//返回
                // Only pops when the back stack has an entry; with an empty stack the button does
                // nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * Marks this fragment as current in MemoryData whenever it becomes visible again, such as
     * after the search fragment is popped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            MemoryData.getInstance().setCurFragment(this);
        }
    }
}
