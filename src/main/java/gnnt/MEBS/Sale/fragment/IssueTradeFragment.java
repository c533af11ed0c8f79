/*
 * Lets the user choose a start and end date, checks that range, sends an issue-trade query for the
 * logged-in user and shows the returned issue records in a list. onCreateView binds the views,
 * points every clickable view at one shared click listener, sets both date labels to today and
 * registers the response listener. initData, the query button and refresh each call
 * issueTradeThread, which reads the two date labels and queues a CommunicateTask. The reply comes
 * back through onReceiveRepVOListener, which fills the adapter and shows or hides the empty view.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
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
import gnnt.MEBS.Sale.vo.requestvo.IssueTradeQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueTradeQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IssueTradeFragment extends BaseFragment {

    public static final String TAG = "IssueTradeFragment";
    private TextView mTvTitle;
    private ImageButton mBtnBack;
    private LinearLayout mLlEmpty;
    private TextView mTvStart, mTvEnd;
    private ListView mLvCommodity;
    private Button mBtnQuery;
    /**
     * Rows are replaced as a whole on every matching response, never appended.
     */
    private CommodityListAdapter mAdapter;

    /**
     * Holds the last chosen date, shared by both labels, with the month zero-based as Calendar
     * gives it; queries read the label text, not these fields.
     */
    private int mYear, mMonth, mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_issue_trade, null);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mTvStart = (TextView) view.findViewById(R.id.tv_start_date);
        mTvEnd = (TextView) view.findViewById(R.id.tv_end_date);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mBtnQuery = (Button) view.findViewById(R.id.btn_query);

        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getActivity().getResources().getString(R.string.s_title_issue_trade));
        mBtnBack.setOnClickListener(btnOnClickListener);
        mTvStart.setOnClickListener(btnOnClickListener);
        mTvEnd.setOnClickListener(btnOnClickListener);
        mBtnQuery.setOnClickListener(btnOnClickListener);

        // The adapter and the empty view must exist before the response listener is registered,
        // because that listener writes to both.
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_issue_trade);
        mLvCommodity.setAdapter(mAdapter);

        // Runs after the two labels are bound, since it writes their text, and before any query,
        // which parses that text.
        initDate();
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        issueTradeThread();
    }

    private void initDate() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateStartDate();
        updateEndDate();
    }

    /**
     * Builds a yyyy-MM-dd string from the shared fields, adding one to the zero-based month and
     * zero-padding month and day; for example, mMonth 2 and mDay 5 give "-03-05", while mMonth 10
     * and mDay 21 give "-11-21".
     */
    private void updateStartDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append("-");
        if (mMonth < 9 && mMonth >= 0) {
            sb.append("0").append(mMonth + 1).append("-");
        } else {
            sb.append(mMonth + 1).append("-");
        }
        if (mDay > 0 && mDay < 10) {
            sb.append("0").append(mDay);
        } else {
            sb.append(mDay);
        }
        mTvStart.setText(sb.toString());
    }

    /**
     * Same formatting as updateStartDate, written to the end label instead.
     */
    private void updateEndDate() {
        StringBuffer sb = new StringBuffer();
        sb.append(mYear).append("-");
        if (mMonth < 9 && mMonth >= 0) {
            sb.append("0").append(mMonth + 1).append("-");
        } else {
            sb.append(mMonth + 1).append("-");
        }
        if (mDay > 0 && mDay < 10) {
            sb.append("0").append(mDay);
        } else {
            sb.append(mDay);
        }
        mTvEnd.setText(sb.toString());
    }


    /**
     * 监听点击事件
     * */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both date dialogs open on today's date taken from this Calendar, not on the date the
            // label currently shows.
            Calendar c = Calendar.getInstance();
            int id = v.getId();
            if (id == R.id.btn_query) {
                issueTradeThread();
            } else if (id == R.id.tv_start_date) {
                new HideKBDatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Overwrites the shared fields, but only the start label is
                                // redrawn, so the end label keeps its own text.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateStartDate();
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == R.id.tv_end_date) {
                new HideKBDatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // As with the start picker, only the end label is refreshed from
                                // the shared fields.
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateEndDate();
                            }
                        },
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH)).show();
            } else if (id == R.id.imgBtn_back) {
                // Pops only when the back stack has an entry; with an empty stack the back button
                // does nothing.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        }
    };

    /**
    * 发行成交查询
    * */
    private void issueTradeThread() {
        try {
            // Dates come from the labels' text, so whatever the labels show is what gets validated
            // and sent.
            long startTime = StrConvertTool.strToDate(mTvStart.getText().toString()).getTime();
            long endTime = StrConvertTool.strToDate(mTvEnd.getText().toString()).getTime();
            long curTime = new Date().getTime();
            // A start after the end, or an end later than the present moment, shows a toast and
            // sends no request.
            if (startTime > endTime) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.s_start_greater_than_end),
                        Toast.LENGTH_SHORT).show();
            } else if (endTime > curTime) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.s_end_less_than_current),
                        Toast.LENGTH_SHORT).show();
            } else {
                IssueTradeQueryReqVO queryReqVO = new IssueTradeQueryReqVO();
                queryReqVO.setUserID(MemoryData.getInstance().getUserID());
                queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                queryReqVO.setStartDate(mTvStart.getText().toString());
                queryReqVO.setEndDate(mTvEnd.getText().toString());
                // The fragment passes itself to the task, and the task is queued in the shared
                // MemoryData; its reply arrives later through the listener registered in
                // onCreateView.
                CommunicateTask task = new CommunicateTask(this, queryReqVO, false);
                MemoryData.getInstance().addTask(task);
            }
        } catch (Exception e) {
            GnntLog.e(mTag, e.getMessage());
        }
    }

    /**
     * 监听接收返回信息
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of any other type, and null, are ignored here, so this listener only reacts
            // to issue-trade query results.
            if (repVO != null && repVO instanceof IssueTradeQueryRepVO) {
                IssueTradeQueryRepVO queryRepVO = (IssueTradeQueryRepVO) repVO;
                List<IssueTradeQueryRepVO.M_IssueInfo> dataList = new ArrayList<IssueTradeQueryRepVO.M_IssueInfo>();
                // With a null result the list stays empty; a return code of zero copies the
                // records, and any other code shows the server's message in a confirm dialog and
                // leaves the list empty.
                if (queryRepVO.getResult() != null) {
                    if (queryRepVO.getResult().getRetcode() == 0) {
                        if (queryRepVO.getResultList() != null
                                && queryRepVO.getResultList().getIssueInfoList() != null
                                && queryRepVO.getResultList().getIssueInfoList().size() > 0) {
                            dataList.addAll(queryRepVO.getResultList().getIssueInfoList());
                        }
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getString(R.string.s_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
                                getString(R.string.s_ok), "", null, null, -1).show();
                    }
                }

                // Runs for every matching reply, including failures, so an error also clears the
                // list and shows the empty view.
                if (dataList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }
                // The unfolded position is reset to -1 before the new rows are set, so an index
                // from the old list is not applied to the new one.
                mAdapter.setUnfoldedPos(-1);
                mAdapter.setDataList(dataList);
            }
        }
    };

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH, SHOW and ISSUE_DATA_CHANGE rerun the query with the dates currently shown;
        // other refresh types are ignored.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.ISSUE_DATA_CHANGE) {
            issueTradeThread();
        }
    }

    /**
     * Binds one issue record to a row made from s_item_issue_trade, with a section of extra
     * details and a prompt image.
     */
    private class CommodityListAdapter extends CommonAdapter<IssueTradeQueryRepVO.M_IssueInfo> {

        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, IssueTradeQueryRepVO.M_IssueInfo info, final int position) {
            LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            // The row's position, view, extra-info container and prompt image are handed to
            // setClickToShowExtraInfo, which the adapter uses together with its unfolded position.
            setClickToShowExtraInfo(position, holder.getConvertView(), llOtherInfo, imgPrompt);
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE))
                    .setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            // The quantity uses the DOUBLE0 format, while the trade price and the two fee fields
            // below use YUAN; text fields use NONE.
            holder.setText(R.id.tv_issue_qty, getFormatResult(info.getIssueQTY(), Format.DOUBLE0));
            holder.setText(R.id.tv_trade_price, getFormatResult(info.getTradePrice(), Format.YUAN));
            holder.setText(R.id.tv_icf, getFormatResult(info.getICF(), Format.YUAN));
            holder.setText(R.id.tv_ic, getFormatResult(info.getIC(), Format.YUAN));
            // The raw category id is first mapped to a display value through the ISSUE_CATEGORY
            // table in CommodityInfoUtil, then formatted.
            holder.setText(R.id.tv_se_category, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.ISSUE_CATEGORY, info.getSECategory()), Format.NONE));
            holder.setText(R.id.tv_time, getFormatResult(info.getTime(), Format.NONE));
            holder.setText(R.id.tv_balance_date, getFormatResult(info.getBalanceDate(), Format.NONE));
            holder.setText(R.id.tv_order_no, getFormatResult(info.getOrderNO(), Format.NONE));
            holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNo(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
        }
    }
}
