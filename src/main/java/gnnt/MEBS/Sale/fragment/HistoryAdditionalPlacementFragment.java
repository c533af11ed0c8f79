/*
 * Lists reissue records for a date range that the user picks, one expandable row per record.
 * onCreateView binds the views, fills both date fields with today's date and registers the
 * response listener. initData, refresh and the query button all go through
 * historyAdditionalPlacementThread, which checks the two dates and queues a CommunicateTask. The
 * reply reaches onReceiveRepVOListener, which fills CommodityListAdapter or shows the empty
 * layout. Both date pickers write the same mYear, mMonth and mDay fields, so the query reads its
 * dates from the two text views instead.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.view.HideKBDatePickerDialog;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.HReissueCommodityReqVO;
import gnnt.MEBS.Sale.vo.responsevo.HReissueCommodityRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 * 商品中心-历史补单查询
 * </pre>
 */
public class HistoryAdditionalPlacementFragment extends BaseFragment {
    public static final String TAG = "HistoryAdditionalPlacementFragment";
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private LinearLayout mLlEmpty;
    private ListView mLvCommodity;
    private CommodityListAdapter mAdapter;
    private TextView mTvStart;
    private TextView mTvEnd;
    private Button mBtnQuery;
    /**
     * Holds the date last set by either picker, or today after initDate, with the month zero-based
     * as Calendar returns it; each update method formats these into its own text view.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.s_fragment_history_additional_placement, container,
                false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvStart = (TextView) view.findViewById(R.id.tv_start_date);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end_date);
        mBtnQuery = (Button) view.findViewById(R.id.btn_query);
        mTvTitle.setText(getString(R.string.s_title_history_additional_placement));
        mBtnBack.setVisibility(View.VISIBLE);
        // One listener serves the back button, both date fields and the query button, and it
        // branches on the view id.
        mBtnBack.setOnClickListener(btnOnClickListener);
        mTvStart.setOnClickListener(btnOnClickListener);
        mTvEnd.setOnClickListener(btnOnClickListener);
        mBtnQuery.setOnClickListener(btnOnClickListener);
        mAdapter = new CommodityListAdapter(getActivity(),
                R.layout.s_item_history_additional_placement);
        mLvCommodity.setAdapter(mAdapter);
        // Must run after mTvStart and mTvEnd are bound, because it writes today's date into both
        // of them.
        initDate();
        // Replies to the CommunicateTask queued by historyAdditionalPlacementThread are delivered
        // to this listener.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Issues the first query with the two dates that onCreateView filled in.
        historyAdditionalPlacementThread();
    }

    /**
     * Reads today from Calendar into the shared fields, so the initial range starts and ends on
     * the current day.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateStartDate();
        updateEndDate();
    }

    /**
     * Builds a yyyy-MM-dd string, adding one to the zero-based month and zero-padding month and
     * day to two digits. For example, mMonth 2 and mDay 5 give "-03-05", while mMonth 10 and mDay
     * 12 give "-11-12".
     */
    private void updateStartDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append("-");

        // Only month indexes 0 to 8 become single digits after adding one, so only they get a
        // leading zero.
        if ((mMonth < 9) && (mMonth >= 0)) {
            sb.append("0").append((mMonth + 1)).append("-");
        } else {
            sb.append((mMonth + 1)).append("-");
        }
        if ((mDay > 0) && (mDay < 10)) {
            sb.append("0").append(mDay);
        } else {
            sb.append(mDay);
        }
        mTvStart.setText(sb.toString());
    }

    /**
     * Uses the same formatting as updateStartDate but writes to the end-date view; only one of the
     * two runs after a pick, so the other field keeps its text.
     */
    private void updateEndDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append("-");

        if ((mMonth < 9) && (mMonth >= 0)) {
            sb.append("0").append((mMonth + 1)).append("-");
        } else {
            sb.append((mMonth + 1)).append("-");
        }
        if ((mDay > 0) && (mDay < 10)) {
            sb.append("0").append(mDay);
        } else {
            sb.append(mDay);
        }
        mTvEnd.setText(sb.toString());
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        if ((refreshDataType == ERefreshDataType.REFRESH)
                || (refreshDataType == ERefreshDataType.SHOW)) {
            historyAdditionalPlacementThread();
        }
    }

    public View.OnClickListener btnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Both pickers open on today's date, whatever the fields currently show.
            Calendar c = Calendar.getInstance();
            int id = view.getId();
            if (id == R.id.btn_query) {
                historyAdditionalPlacementThread();
            } else if (id == R.id.tv_start_date) {
                new HideKBDatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker gives the month zero-based, which matches the padding
                                // rule in updateStartDate.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateStartDate();
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == R.id.tv_end_date) {
                new HideKBDatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateEndDate();
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == R.id.imgBtn_back) {
                // Pops only when an entry exists, so an empty back stack leaves the screen as it
                // is.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
     * Validates the text-view dates and queues a reissue query; a rejected range only shows a
     * toast and sends nothing.
     */
    private void historyAdditionalPlacementThread() {
        try {
            // Both dates are parsed back from the displayed strings, so whatever the text views
            // show is what gets checked and sent.
            long startTime = StrConvertTool.strToDate(
                    mTvStart.getText().toString()).getTime();
            long endTime = StrConvertTool.strToDate(
                    mTvEnd.getText().toString()).getTime();
            long curTime = new Date().getTime();
            // Rejects a start that is later than the end; equal dates pass and query a single day.
            if (startTime > endTime) {
                Toast.makeText(
                        getActivity(),
                        getActivity().getString(R.string.s_start_greater_than_end),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Rejects an end date later than the current moment.
                if (endTime > curTime) {
                    Toast.makeText(
                            getActivity(),
                            getActivity().getString(R.string.s_end_less_than_current),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 历史补单查询请求
                    HReissueCommodityReqVO commodityReqVO = new HReissueCommodityReqVO();
                    // The request carries the session's user and session IDs from MemoryData along
                    // with the two date strings exactly as displayed.
                    commodityReqVO.setUserID(MemoryData.getInstance()
                            .getUserID());
                    commodityReqVO.setSessionID(MemoryData.getInstance()
                            .getSessionID());
                    commodityReqVO.setStartDate(mTvStart.getText().toString());
                    commodityReqVO.setEndDate(mTvEnd.getText().toString());
                    CommunicateTask task = new CommunicateTask(this,
                            commodityReqVO);
                    // The task is handed to MemoryData's queue and is not run here; its result
                    // comes back through onReceiveRepVOListener.
                    MemoryData.getInstance().addTask(task);
                }
            }
        } catch (Exception e) {
            // A parse failure or any other exception is only logged, and no request is sent.
            GnntLog.e(mTag, e.getMessage());
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of any other type are ignored and leave the list unchanged.
            if ((repVO != null) && (repVO instanceof HReissueCommodityRepVO)) {
                HReissueCommodityRepVO commodityRepVO = (HReissueCommodityRepVO) repVO;
                List<HReissueCommodityRepVO.HReissueCommodityInfo> dataList = new ArrayList<HReissueCommodityRepVO.HReissueCommodityInfo>();
                // A missing result, a nonzero retcode and an empty info list all leave dataList
                // empty, so the old rows are replaced by the empty layout.
                if (commodityRepVO.getResult() != null) {
                    if (commodityRepVO.getResult().getRetcode() == 0) {
                        if ((commodityRepVO.getResultList() != null)
                                && (commodityRepVO.getResultList()
                                .getHReissueCommodityInfoList() != null)
                                && (commodityRepVO.getResultList()
                                .getHReissueCommodityInfoList().size() > 0)) {
                            dataList.addAll(commodityRepVO.getResultList()
                                    .getHReissueCommodityInfoList());
                        }
                    } else {
                        // A nonzero retcode shows the server's retMessage in a confirm dialog with
                        // a single OK button.
                        DialogTool
                                .createConfirmDialog(
                                        getActivity(),
                                        getActivity()
                                                .getString(R.string.s_confirm_dialog_title),
                                        commodityRepVO.getResult()
                                                .getRetMessage(),
                                        getActivity().getString(R.string.s_ok),
                                        "", null, null, -1)
                                .show();
                    }
                }

                if (dataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // Resets the unfolded position to -1 before swapping in the new data, so an
                // expansion index from the previous list is not carried over.
                mAdapter.setUnfoldedPos(-1);
                mAdapter.setDataList(dataList);

            }
        }
    };

    /**
     * Binds one reissue record to a row with a collapsible block of extra details.
     */
    private class CommodityListAdapter extends
            CommonAdapter<HReissueCommodityRepVO.HReissueCommodityInfo> {

        public CommodityListAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder,
                            HReissueCommodityRepVO.HReissueCommodityInfo bean, int position) {
            LinearLayout llOtherInfo = (LinearLayout) viewHolder
                    .getView(R.id.ll_other_info);
            ImageView imgPrompt = (ImageView) viewHolder
                    .getView(R.id.iv_prompt);
            // Passes the position, the row view, the extra-info layout and the prompt icon to
            // setClickToShowExtraInfo, which handles the row's expand behaviour.
            setClickToShowExtraInfo(position, viewHolder.getConvertView(),
                    llOtherInfo, imgPrompt);
            String commodityName = CommodityInfoUtil.getCommodityNameByID(bean
                    .getCommodityID());
            // When the ID cannot be resolved to a name, the raw commodity ID is shown instead.
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = bean.getCommodityID();
            }
            viewHolder
                    .setText(R.id.tv_commodity_name,
                            getFormatResult(commodityName, Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // Quantities use Format.DOUBLE0, money amounts and fees use Format.YUAN, and dates and
            // IDs use Format.NONE.
            viewHolder.setText(
                    R.id.tv_reissue_quantity,
                    getFormatResult(bean.getReissueQuantity(), Format.DOUBLE0));
            viewHolder.setText(R.id.tv_reissue_price,
                    getFormatResult(bean.getReissuePrice(), Format.YUAN));
            viewHolder
                    .setText(
                            R.id.tv_advance_reissue_quantity,
                            getFormatResult(bean.getAdvanceReissueQuantity(),
                                    Format.DOUBLE0));
            viewHolder.setText(R.id.tv_reissue_qty,
                    getFormatResult(bean.getReissueQTY(), Format.DOUBLE0));
            viewHolder.setText(R.id.tv_advance_reissue_money,
                    getFormatResult(bean.getAdvanceReissueMoney(), Format.YUAN));
            viewHolder.setText(R.id.tv_reissue_money,
                    getFormatResult(bean.getReissueMoney(), Format.YUAN));
            viewHolder.setText(R.id.tv_advance_reissue_fees,
                    getFormatResult(bean.getAdvanceReissueFees(), Format.YUAN));
            viewHolder.setText(R.id.tv_reissue_fees,
                    getFormatResult(bean.getReissueFees(), Format.YUAN));
            viewHolder.setText(R.id.tv_register_date,
                    getFormatResult(bean.getRegisterDate(), Format.NONE));
            viewHolder.setText(R.id.tv_reissue_date,
                    getFormatResult(bean.getReissueDate(), Format.NONE));
            viewHolder.setText(R.id.tv_listed_date,
                    getFormatResult(bean.getListedDate(), Format.NONE));
            // The reissue type code is turned into display text through the REISSUE_CATEGORY
            // lookup in CommodityInfoUtil.
            String reissueType = CommodityInfoUtil.getValueByID(CommodityInfoUtil.REISSUE_CATEGORY, bean.getReissueType());
            viewHolder.setText(R.id.tv_reissue_type, getFormatResult(reissueType, Format.NONE));
            viewHolder.setText(R.id.tv_commodity_id,
                    getFormatResult(bean.getCommodityID(), Format.NONE));

        }

    }
}
