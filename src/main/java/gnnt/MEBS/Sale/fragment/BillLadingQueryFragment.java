/*
 * Shows the user's bill-loading records in a pull-to-refresh list and runs the actions allowed on
 * each record. A list query is sent through MemoryData's task queue, and the answer comes back to
 * onReceiveRepVOListener, which refills the shared mDataList, sorts it and resets the adapter's
 * expansion state. Tapping a row unfolds it and starts a worker thread that asks the server for
 * the bill's control status and its current state; the results decide which action buttons appear
 * in the row. Action buttons send requests for the bill that was last unfolded. On success the
 * handler reports BILLLOADING_DATA_CHANGE, the same type on which refresh() reloads the list.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.BillControlStatusReqVO;
import gnnt.MEBS.Sale.vo.requestvo.BillLabelledQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingCancelReqVO;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.CancelOnlineDistributionReqVO;
import gnnt.MEBS.Sale.vo.requestvo.MakesureOnlineDistributionReqVO;
import gnnt.MEBS.Sale.vo.requestvo.MakesureOutboundReqVO;
import gnnt.MEBS.Sale.vo.requestvo.SetPasswordReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillControlStatusRepVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLabelledQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingCancelRepVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.CancelOnlineDistributionRepVO;
import gnnt.MEBS.Sale.vo.responsevo.MakesureOnlineDistributionRepVO;
import gnnt.MEBS.Sale.vo.responsevo.MakesureOutboundRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SetPasswordRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment owns the record list and the response handler, and the inner adapter owns the
 * per-row expansion and button state; both read and write mPopWin and mBillLabelled.
 */
public class BillLadingQueryFragment extends BaseFragment {
    public static final String TAG = "BillLadingQueryFragment";
    private BillLadingListAdapter mAdapter;
    private LinearLayout mLlEmpty;
    private PullToRefreshListView mLvBillLading;
    /**
     * One list instance shared with the adapter: the response handler clears and refills it in
     * place, and the adapter's click handlers index it by row position, so it must not be replaced
     * with a new list.
     */
    private List<BillLoadingQueryRepVO.BillLoadingQueryInfo> mDataList = new ArrayList<>();
    /**
     * Kept as a field so that a successful SetPasswordRepVO, which arrives later in the response
     * handler, can close the popup that collected the password.
     */
    private PopupWindow mPopWin;
    /**
     * One toast reused for all validation errors, created on first use.
     */
    private Toast mErrorToast;
    /**
     * Filters sent with every list query. Both start empty and are never reassigned in this class,
     * so each list query sends empty filters.
     */
    private String mStatus = "";
    private String mBillID = "";
    /**
     * Cached comma-joined labelled numbers for the bill that is unfolded now. Null means they have
     * not been fetched yet; the cache is cleared whenever a different row is unfolded.
     */
    private String mBillLabelled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is created here, before initData() or the response handler can touch it.
        View view = inflater.inflate(R.layout.s_fragment_bill_lading_query, container, false);
        mLvBillLading = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
        // A pull with MemoryData not yet initialised only stops the refresh animation and sends
        // nothing. Otherwise it queries with dialog type 2, while the other list loads pass 0.
        mLvBillLading.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBillLading.onRefreshComplete();
                } else {
                    updateData(2);
                }
            }
        });
        // The adapter is handed mDataList itself, so later changes in the response handler are
        // seen by the adapter without a copy.
        mAdapter = new BillLadingListAdapter(getActivity(), R.layout.s_item_bill_lading_query);
        mAdapter.setDataList(mDataList);
        mLvBillLading.setAdapter(mAdapter);
        // Registers the handler below, which receives the responses to the CommunicateTask
        // requests built with this fragment in this class.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        updateData(0);
    }


    /**
     * Builds a list query from the current user, session and the two filter fields and queues it.
     * Nothing is returned: the result arrives later in onReceiveRepVO, which rebuilds the list.
     */
    private void updateData(int dialogType) {
        BillLoadingQueryReqVO queryReqVO = new BillLoadingQueryReqVO();
        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        queryReqVO.setBillID(mBillID);
        queryReqVO.setBillStatue(mStatus);
        CommunicateTask task = new CommunicateTask(this, queryReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only these three types reload the list, and the reload is queued before super.refresh
        // runs; any other type is only passed to super.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW ||
                refreshDataType == ERefreshDataType.BILLLOADING_DATA_CHANGE) {
            updateData(0);
        }
        super.refresh(refreshDataType);
    }

    /**
     * Dispatches on the runtime type of the response, one branch per request this fragment sends.
     * A null response only ends the refresh animation.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Runs for every response, including action and label responses, so a pending
            // pull-to-refresh always ends once something comes back.
            mLvBillLading.onRefreshComplete();
            if (repVO != null) {
                if (repVO instanceof BillLoadingQueryRepVO) {
                    BillLoadingQueryRepVO queryRepVO = (BillLoadingQueryRepVO) repVO;
                    // Cleared before the result is checked, so a failed query or a missing result
                    // leaves the list empty and shows the empty placeholder.
                    mDataList.clear();
                    if (queryRepVO.getResult() != null) {
                        if (queryRepVO.getResult().getRetcode() == 0) {
                            // Records are copied only if the result list and its records exist and
                            // are not empty; otherwise the list stays empty.
                            if (queryRepVO.getResultList() != null && queryRepVO.getResultList().getRecords() != null && queryRepVO.getResultList().getRecords().size() > 0) {
                                mDataList.addAll(queryRepVO.getResultList().getRecords());
                            }
                        } else {
                            // A nonzero return code shows the server's message in a dialog that
                            // has only an OK button.
                            DialogTool.createConfirmDialog(
                                    getActivity(),
                                    getString(R.string.s_confirm_dialog_title),
                                    queryRepVO.getResult().getRetMessage(),
                                    getString(R.string.s_ok),
                                    "",
                                    null,
                                    null,
                                    -1).show();
                        }
                    }

                    // The empty placeholder is shown exactly when no records were loaded.
                    if (mDataList.size() == 0) {
                        mLlEmpty.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmpty.setVisibility(View.GONE);
                        // Sorted only when there is something to sort, before the adapter is given
                        // the list.
                        Collections.sort(mDataList, comparator);
                    }
                    // Positions may now point at other bills, so both the unfolded row and the row
                    // whose buttons were last fetched are reset to -1, meaning none.
                    mAdapter.setPrePosition(-1);
                    mAdapter.setUnfoldedPos(-1);
                    mAdapter.setDataList(mDataList);

                } else if (repVO instanceof BillLoadingCancelRepVO) {
                    // Success shows a fixed message and reports BILLLOADING_DATA_CHANGE; failure
                    // shows the server's message and leaves the list as it is.
                    BillLoadingCancelRepVO cancelRepVO = (BillLoadingCancelRepVO) repVO;
                    if (cancelRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                getActivity().getString(R.string.s_bill_loading_cancel_success),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                cancelRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }

                } else if (repVO instanceof SetPasswordRepVO) {
                    // The popup is closed only on success, so after a failed attempt the entered
                    // passwords remain and can be corrected.
                    SetPasswordRepVO setRepVO = (SetPasswordRepVO) repVO;
                    if (setRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                getActivity().getString(R.string.s_set_pwd_success),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                        if (mPopWin != null && mPopWin.isShowing()) {
                            mPopWin.dismiss();
                        }
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                setRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                } else if (repVO instanceof CancelOnlineDistributionRepVO) {
                    // Same pattern as the cancel branch above: fixed message and data-change
                    // report on success, server message on failure.
                    CancelOnlineDistributionRepVO cancelRepVO = (CancelOnlineDistributionRepVO) repVO;
                    if (cancelRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                getActivity().getString(R.string.s_cancel_delivery_success),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                cancelRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                } else if (repVO instanceof MakesureOnlineDistributionRepVO) {
                    // Same success and failure handling as the other action responses.
                    MakesureOnlineDistributionRepVO makeSureRepVO = (MakesureOnlineDistributionRepVO) repVO;
                    if (makeSureRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                getActivity().getString(R.string.s_ok_delivery_success),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                makeSureRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                } else if (repVO instanceof MakesureOutboundRepVO) {
                    // Same success and failure handling as the other action responses.
                    MakesureOutboundRepVO makeSureRepVO = (MakesureOutboundRepVO) repVO;
                    if (makeSureRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                getActivity().getString(R.string.s_outbound_success),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                        MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.s_confirm_dialog_title),
                                makeSureRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                } else if (repVO instanceof BillLabelledQueryRepVO) {
                    // On success the labelled values of all records are joined with commas, cached
                    // in mBillLabelled and shown. If the result list is missing, nothing is cached
                    // or shown.
                    BillLabelledQueryRepVO queryRepVO = (BillLabelledQueryRepVO) repVO;
                    if (queryRepVO.getResult().getRetcode() == 0) {
                        StringBuffer sb = new StringBuffer();
                        if (queryRepVO.getResultList() != null) {
                            for (int i = 0; i < queryRepVO.getResultList().getRecords().size(); i++) {
                                // A comma goes before every value except the first; records "A1"
                                // and "B2" give "A1,B2".
                                if (i > 0) {
                                    sb.append(",");
                                }
                                sb.append(queryRepVO.getResultList().getRecords().get(i).getLabelled());

                            }
                            mBillLabelled = sb.toString();
                            showBillLabelled(mBillLabelled);
                        }
                    } else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getString(R.string.s_confirm_dialog_title),
                                queryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.s_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                }
            }
        }
    };

    /**
     * Orders records by register date in descending order of the values' own compareTo; records
     * with equal register dates are ordered by the string form of their delivery dates, also
     * descending.
     */
    private Comparator<BillLoadingQueryRepVO.BillLoadingQueryInfo> comparator = new Comparator<BillLoadingQueryRepVO.BillLoadingQueryInfo>() {
        @Override
        public int compare(BillLoadingQueryRepVO.BillLoadingQueryInfo lhs, BillLoadingQueryRepVO.BillLoadingQueryInfo rhs) {
            if (!lhs.getRegisterDate().equals(rhs.getRegisterDate())) {
                return rhs.getRegisterDate().compareTo(lhs.getRegisterDate());
            } else {
                return rhs.getDeliveryDate().toString().compareTo(lhs.getDeliveryDate().toString());
            }
        }
    };


    /**
     * The row adapter: at most one row is unfolded at a time, tracked by unfoldedPos. The fields
     * below hold the bill picked by the last tap and the state fetched for it, and all the action
     * buttons read them.
     */
    private class BillLadingListAdapter extends CommonAdapter<BillLoadingQueryRepVO.BillLoadingQueryInfo> {
        /**
         * Comma-separated operation codes from the control status request; each code turns on one
         * action button. Every action button except delivery info resets it to empty.
         */
        private String statue = "";
        private String billID = "";
        private String commodityID = "";
        /**
         * Delivery quantity of the tapped bill, passed on to ChooseNoFragment.
         */
        private long holdingSum = 0;
        /**
         * State and flag of the tapped bill, read from the single-bill query; they keep their old
         * values when that query fails.
         */
        private short billState;
        private short isNot;
        /**
         * Views of the unfolded row, saved so that a later tap can fold that row directly without
         * rebinding it.
         */
        private LinearLayout preDisplayLinearLayout;
        private ImageView preImageView;
        /**
         * Row whose buttons were last fetched; tapping it again unfolds it without another fetch.
         */
        private int prePosition = -1;
        /**
         * Position of the unfolded row, or -1 when every row is folded.
         */
        private int unfoldedPos = -1;
        /**
         * The button panel last built by updateView; convert moves it into the unfolded row when
         * that row is bound again.
         */
        private View view;
        /**
         * The container that currently holds the button panel.
         */
        private LinearLayout preDisplayLlBtn;


        public BillLadingListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
            // Set here because updateView inflates the button panel with it.
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void convert(final ViewHolder holder, BillLoadingQueryRepVO.BillLoadingQueryInfo info, final int position) {
            final LinearLayout llOtherInfo = (LinearLayout) holder.getView(R.id.ll_other_info);
            final ImageView imgPrompt = (ImageView) holder.getView(R.id.iv_prompt);
            LinearLayout llBtn = (LinearLayout) holder.getView(R.id.ll_btn);
            // The unfolded row is shown open and its views are saved for later folding. If a
            // button panel exists, it is moved here from its old container: a view can have only
            // one parent, so it must be removed there before addView.
            if (position == unfoldedPos) {
                llOtherInfo.setVisibility(View.VISIBLE);
                imgPrompt.setImageResource(R.drawable.s_fold);
                preDisplayLinearLayout = llOtherInfo;
                preImageView = imgPrompt;
                if (view != null) {
                    preDisplayLlBtn.removeAllViews();
                    preDisplayLlBtn = llBtn;
                    llBtn.removeAllViews();
                    llBtn.setVisibility(View.VISIBLE);
                    llBtn.addView(view);
                }

            } else {
                // Any other row, including a reused view that was open, is shown folded.
                llOtherInfo.setVisibility(View.GONE);
                imgPrompt.setImageResource(R.drawable.s_unfold);
            }
            // One tap folds the row that was open, then toggles: tapping the open row leaves every
            // row folded, tapping another row unfolds it. For example, with row 2 open, tapping
            // row 5 folds 2 and unfolds 5.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (unfoldedPos != -1) {
                        preDisplayLinearLayout.setVisibility(View.GONE);
                        preImageView.setImageResource(R.drawable.s_unfold);
                    }
                    unfoldedPos = unfoldedPos == position ? -1 : position;
                    if (unfoldedPos != -1) {
                        llOtherInfo.setVisibility(View.VISIBLE);
                        imgPrompt.setImageResource(R.drawable.s_fold);
                        // The buttons for this bill were already fetched, so the status requests
                        // are skipped.
                        if (prePosition == position) {
                            return;
                        }
                        // Bill id, commodity id and quantity are copied from the list now; every
                        // action button later reads these fields rather than the list.
                        billID = mDataList.get(position).getBillLoadingID();
                        commodityID = mDataList.get(position).getCommodityID();
                        holdingSum = mDataList.get(position).getDeliveryQuantity();
                        // Clears the label cache so the choose-number dialog cannot show the
                        // previous bill's numbers.
                        mBillLabelled = null;
                        UpdateStatue(position, holder);
                        prePosition = position;
                        preDisplayLinearLayout = llOtherInfo;
                        preImageView = imgPrompt;
                    }
                }
            });
            // Commodity name, id, warehouse and dates are shown as they are; quantity and rate are
            // shown as integers joined by a slash, and the state code is turned into text through
            // CommodityInfoUtil's table.
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
            holder.setText(R.id.tv_bill_loading_id, getFormatResult(info.getBillLoadingID(), Format.NONE));
            holder.setText(R.id.tv_delivery_quantity_and_rate, getFormatResult(info.getDeliveryQuantity(), Format.INTEGER) + "/" + getFormatResult(info.getDeliveryRate(), Format.INTEGER));
            holder.setText(R.id.tv_delivery_date, getFormatResult(info.getDeliveryDate(), Format.NONE));
            holder.setText(R.id.tv_bill_loading_statue, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.BILLLOADING_STATUE, info.getBillLoadingStatue()), Format.NONE));
            holder.setText(R.id.tv_warehouse_name, getFormatResult(info.getWarehouseName(), Format.NONE));
            holder.setText(R.id.tv_register_date, getFormatResult(info.getRegisterDate(), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
        }

        /**
         * Empties the row's buttons at once, then a worker thread sends two blocking requests in
         * order: control status, then the single-bill query. When both are done it posts
         * updateView to the UI thread.
         */
        private void UpdateStatue(final int position, final ViewHolder holder) {
            LinearLayout llBtn = (LinearLayout) holder.getView(R.id.ll_btn);
            llBtn.removeAllViews();
            final String queryBillID = billID;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locking on the adapter makes threads from quick taps run one after another,
                    // so the writes to statue, billState and isNot of two fetches do not
                    // interleave.
                    synchronized (BillLadingListAdapter.this) {
                        BillControlStatusReqVO statusReqVO = new BillControlStatusReqVO();
                        statusReqVO.setUserID(MemoryData.getInstance().getUserID());
                        statusReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        // Reads mDataList from the worker thread, so position must still index the
                        // same bill when the thread runs. The second request uses a copy of
                        // billID, which was captured on the UI thread.
                        statusReqVO.setBillID(mDataList.get(position).getBillLoadingID());
                        RepVO repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(statusReqVO);
                        // A null or unexpected response leaves statue unchanged; a nonzero return
                        // code or an empty status sets it to empty, so no operation buttons are
                        // shown.
                        if (repVO != null && repVO instanceof BillControlStatusRepVO) {
                            BillControlStatusRepVO statusRepVO = (BillControlStatusRepVO) repVO;
                            if (statusRepVO.getResult().getRetcode() == 0) {
                                if (statusRepVO.getResult().getStatus() == null || "".equals(statusRepVO.getResult().getStatus())) {
                                    statue = "";
                                    GnntLog.d(mTag, "null");
                                } else {
                                    statue = statusRepVO.getResult().getStatus();
                                }
                            } else {
                                statue = "";
                            }
                        }

                        BillLoadingQueryReqVO queryReqVO = new BillLoadingQueryReqVO();
                        queryReqVO.setBillID(queryBillID);
                        queryReqVO.setUserID(MemoryData.getInstance().getUserID());
                        queryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                        queryReqVO.setBillStatue("");
                        repVO = MemoryData.getInstance().getHttpCommunicate().getResponseVO(queryReqVO);
                        if (repVO != null && repVO instanceof BillLoadingQueryRepVO) {
                            BillLoadingQueryRepVO queryRepVO = (BillLoadingQueryRepVO) repVO;
                            // Only the first record is used; billState and isNot take its values.
                            if (queryRepVO.getResult().getRetcode() == 0) {
                                BillLoadingQueryRepVO.BillLoadingQueryInfo info = queryRepVO.getResultList().getRecords().get(0);
                                billState = info.getBillLoadingStatue();
                                isNot = info.getIsNot();
                            }
                        }
                        // The fragment may have been detached while the requests ran; then there
                        // is no activity and the view is not updated.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // updateView changes views, so it is posted to the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateView(holder);
                            }
                        });
                    }
                }
            }).start();
        }

        private LayoutInflater inflater;

        /**
         * Inflates a new button panel on each call and makes visible and wires only the buttons
         * that the fetched state allows, then puts the panel in the row given by the holder.
         */
        private void updateView(ViewHolder holder) {
            view = inflater.inflate(R.layout.s_layout_bill_lading_query_click, null);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            TextView tvOnline = (TextView) view.findViewById(R.id.tv_online);
            TextView tvLogoff = (TextView) view.findViewById(R.id.tv_logoff);
            TextView tvOut = (TextView) view.findViewById(R.id.tv_out);
            TextView tvSetPwd = (TextView) view.findViewById(R.id.tv_set_pwd);
            TextView tvChooseNo = (TextView) view.findViewById(R.id.tv_choose_no);
            TextView tvChooseNoInfo = (TextView) view.findViewById(R.id.tv_choose_no_info);
            TextView tvDeliveryInfo = (TextView) view.findViewById(R.id.tv_delivery_info);
            View divider = view.findViewById(R.id.divider);
            LinearLayout llBtn = (LinearLayout) holder.getView(R.id.ll_btn);
            // State 4 turns on the delivery info button.
            if (billState == 4) {
                divider.setVisibility(View.VISIBLE);
                tvDeliveryInfo.setVisibility(View.VISIBLE);
                tvDeliveryInfo.setOnClickListener(onClickListener);
            }
            // Flag 1 turns on the chosen-number info button, but not when the state is 1.
            if (isNot == 1) {
                if (billState != 1) {
                    divider.setVisibility(View.VISIBLE);
                    tvChooseNoInfo.setVisibility(View.VISIBLE);
                    tvChooseNoInfo.setOnClickListener(onClickListener);
                }
            }
            // Each known code turns on one button and any other code is ignored. For example,
            // statue "2,6" shows set password and cancel.
            if (!TextUtils.isEmpty(statue)) {
                divider.setVisibility(View.VISIBLE);
                // Comma-separated codes of the operations allowed for this bill
                String strStatue[] = statue.split(",");
                for (int i = 0; i < strStatue.length; i++) {
                    if (strStatue[i].equals("1")) {
                        tvLogoff.setVisibility(View.VISIBLE);
                        tvLogoff.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("2")) {
                        tvSetPwd.setVisibility(View.VISIBLE);
                        tvSetPwd.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("3")) {
                        tvOut.setVisibility(View.VISIBLE);
                        tvOut.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("4")) {
                        tvOnline.setVisibility(View.VISIBLE);
                        tvOnline.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("5")) {
                        tvOk.setVisibility(View.VISIBLE);
                        tvOk.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("6")) {
                        tvCancel.setVisibility(View.VISIBLE);
                        tvCancel.setOnClickListener(onClickListener);
                    } else if (strStatue[i].equals("7")) {
                        tvChooseNo.setVisibility(View.VISIBLE);
                        tvChooseNo.setOnClickListener(onClickListener);
                    }
                }
            }
            // Replaces whatever the container held and records it, so convert can move the panel
            // when this row is bound again.
            llBtn.removeAllViews();
            llBtn.addView(view);
            preDisplayLlBtn = llBtn;
        }

        /**
         * Shared by all buttons in the panel, and it acts on the bill held in the adapter fields
         * from the last tap. The confirming buttons send their request only from the dialog's
         * positive button.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle;
                int id = v.getId();
                if (id == R.id.tv_cancel) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            getActivity().getString(R.string.s_cancel_delivery_confirm),
                            getActivity().getString(R.string.s_ok),
                            getActivity().getString(R.string.s_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CancelOnlineDistributionReqVO cancelReqVO = new CancelOnlineDistributionReqVO();
                                    cancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    cancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    cancelReqVO.setBillID(billID);
                                    CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, cancelReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            },
                            null,
                            -1).show();
                    // Cleared right away, whether or not the dialog is confirmed; only the next
                    // updateView reads it.
                    statue = "";
                } else if (id == R.id.tv_ok) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            getActivity().getString(R.string.s_ok_delivery_confirm),
                            getActivity().getString(R.string.s_ok),
                            getActivity().getString(R.string.s_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MakesureOnlineDistributionReqVO makeSureReqVO = new MakesureOnlineDistributionReqVO();
                                    makeSureReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    makeSureReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    makeSureReqVO.setBillID(billID);
                                    CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, makeSureReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            },
                            null,
                            -1).show();
                    statue = "";
                } else if (id == R.id.tv_online) {
                    bundle = new Bundle();
                    bundle.putString("BILL_ID", billID);
                    OnlineDistributionFragment onlineDistributionFragment = new OnlineDistributionFragment();
                    onlineDistributionFragment.setArguments(bundle);
                    // The new fragment is added over sub_container in the parent's fragment
                    // manager and put on the back stack, so back returns to this list.
                    getParentFragment().getFragmentManager().beginTransaction().add(R.id.sub_container, onlineDistributionFragment).addToBackStack(BillLadingQueryFragment.TAG).commit();
                    statue = "";
                } else if (id == R.id.tv_logoff) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            getActivity().getString(R.string.s_bill_loading_cancel_confirm),
                            getActivity().getString(R.string.s_ok),
                            getActivity().getString(R.string.s_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BillLoadingCancelReqVO cancelReqVO = new BillLoadingCancelReqVO();
                                    cancelReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    cancelReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    cancelReqVO.setBillID(billID);
                                    CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, cancelReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            },
                            null,
                            -1).show();
                    statue = "";
                } else if (id == R.id.tv_out) {
                    DialogTool.createConfirmDialog(
                            getActivity(),
                            getActivity().getString(R.string.s_confirm_dialog_title),
                            getActivity().getString(R.string.s_outbound_confirm),
                            getActivity().getString(R.string.s_ok),
                            getActivity().getString(R.string.s_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MakesureOutboundReqVO makeSureReqVO = new MakesureOutboundReqVO();
                                    makeSureReqVO.setUserID(MemoryData.getInstance().getUserID());
                                    makeSureReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                    makeSureReqVO.setBillID(billID);
                                    CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, makeSureReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            },
                            null,
                            -1).show();
                    statue = "";
                } else if (id == R.id.tv_set_pwd) {
                    // Builds the set-password popup for the current bill; it is kept in mPopWin so
                    // the cancel button and the response handler can close it.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.s_ppw_billloading_set_pwd, null);
                    TextView tvBillID = (TextView) view.findViewById(R.id.tv_bill_loading_id);
                    tvBillID.setText(billID);
                    final EditText edtPassword = (EditText) view.findViewById(R.id.edt_password);
                    final EditText edtConfirm = (EditText) view.findViewById(R.id.edt_confirm);
                    // Focusable so the password fields accept input, outside touches close it
                    // given the background drawable, and the window resizes for the soft keyboard.
                    mPopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    mPopWin.setOutsideTouchable(true);
                    mPopWin.setFocusable(true);
                    mPopWin.setBackgroundDrawable(new PaintDrawable());
                    mPopWin.setAnimationStyle(R.style.DialogAnimBottom);
                    mPopWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    mPopWin.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                    Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mPopWin != null && mPopWin.isShowing()) {
                                mPopWin.dismiss();
                            }
                        }
                    });
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks are made in order and stop at the first failure, which shows
                            // a toast and focuses the field: empty password, fewer than 8
                            // characters, letter-and-digit rule, empty confirmation, mismatch.
                            // "abcdefgh" passes the length check but fails the rule and gets the
                            // same minimum-length message.
                            if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                                showErrorToast(getActivity().getString(R.string.s_is_not_empty));
                                edtPassword.requestFocus();
                            } else if (edtPassword.getText().toString().length() < 8) {
                                showErrorToast(getActivity().getString(R.string.s_set_pwd_min_eight));
                                edtPassword.requestFocus();
                            } else if (!checkPassword(edtPassword.getText().toString())) {
                                showErrorToast(getActivity().getString(R.string.s_set_pwd_min_eight));
                                edtPassword.requestFocus();
                            } else if (TextUtils.isEmpty(edtConfirm.getText().toString())) {
                                showErrorToast(getActivity().getString(R.string.s_confirm_is_empty));
                                edtConfirm.requestFocus();
                            } else if (!edtPassword.getText().toString().equals(edtConfirm.getText().toString())) {
                                showErrorToast(getActivity().getString(R.string.s_confirm_is_error));
                                edtConfirm.requestFocus();
                            } else {
                                // The popup stays open while the request is pending; the response
                                // handler closes it on success.
                                SetPasswordReqVO setReqVO = new SetPasswordReqVO();
                                setReqVO.setUserID(MemoryData.getInstance().getUserID());
                                setReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                                setReqVO.setPassword(edtPassword.getText().toString());
                                setReqVO.setBillID(billID);
                                CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, setReqVO, false);
                                MemoryData.getInstance().addTask(task);
                            }
                        }
                    });
                    statue = "";
                } else if (id == R.id.tv_choose_no) {
                    bundle = new Bundle();
                    bundle.putString("BILL_ID", billID);
                    bundle.putString("COMMODITY_ID", commodityID);
                    bundle.putLong("HOLDING_SUM", holdingSum);
                    ChooseNoFragment fragment = new ChooseNoFragment();
                    fragment.setArguments(bundle);
                    getParentFragment().getFragmentManager().beginTransaction().add(R.id.sub_container, fragment).addToBackStack(BillLadingQueryFragment.TAG).commit();
                    statue = "";
                } else if (id == R.id.tv_delivery_info) {
                    bundle = new Bundle();
                    bundle.putString("BILL_ID", billID);
                    BillLadingDeliveryInfoFragment billLadingDeliveryInfoFragment = new BillLadingDeliveryInfoFragment();
                    billLadingDeliveryInfoFragment.setArguments(bundle);
                    getParentFragment().getFragmentManager().beginTransaction().add(R.id.sub_container, billLadingDeliveryInfoFragment).addToBackStack(BillLadingQueryFragment.TAG).commit();
                    // Setting the state to 1 hides both info buttons in the next updateView unless
                    // a new fetch overwrites the state.
                    billState = 1;
                } else if (id == R.id.tv_choose_no_info) {
                    chooseNoInfo();
                    // Clearing the flag hides the chosen-number info button in the next updateView
                    // unless a new fetch sets it again.
                    isNot = 0;
                } else if (id == R.id.iv_close) {
                    mPopWin.dismiss();
                }
            }
        };

        /**
         * With a cached value the dialog is shown at once; otherwise a labelled query is queued,
         * and its response handler fills the cache and shows the dialog.
         */
        private void chooseNoInfo() {
            if (mBillLabelled != null) {
                showBillLabelled(mBillLabelled);
            } else {
                BillLabelledQueryReqVO queryReqVo = new BillLabelledQueryReqVO();
                queryReqVo.setUserID(MemoryData.getInstance().getUserID());
                queryReqVo.setSessionID(MemoryData.getInstance().getSessionID());
                queryReqVo.setBillID(billID);
                CommunicateTask task = new CommunicateTask(BillLadingQueryFragment.this, queryReqVo);
                MemoryData.getInstance().addTask(task);
            }
        }

        /**
         * Called by the response handler after each list load.
         */
        public void setPrePosition(int prePosition) {
            this.prePosition = prePosition;
        }

        /**
         * Called with -1 after each list load, so no row is unfolded.
         */
        @Override
        public void setUnfoldedPos(int unfoldedPos) {
            this.unfoldedPos = unfoldedPos;
        }

    }

    /**
     * Reusing one toast makes quick successive errors replace the shown text instead of queueing
     * separate toasts.
     */
    private void showErrorToast(String error) {
        if (mErrorToast == null) {
            mErrorToast = Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT);
        } else {
            mErrorToast.setText(error);
            mErrorToast.setDuration(Toast.LENGTH_SHORT);
        }
        mErrorToast.setGravity(Gravity.CENTER, 0, 0);
        mErrorToast.show();
    }

    /**
     * 判断密码只能由字母、数字或下划线组成,同时包含字母与数字
     *
     * @param str 需要被检验的字符串
     * @return true:为字母数字组合  false:不是字母数字组合
     */
    public static boolean checkPassword(String str) {
        // The whole string must consist of word characters, so "abc-1234" fails here, and an empty
        // string fails too. It then needs at least one letter and one digit: "abc_123" passes,
        // "12345678" and "abcdefgh" do not.
        if (str.matches("\\w+")) {
            Pattern letterPattern = Pattern.compile("[a-zA-Z]+");
            Pattern digitPattern = Pattern.compile("[0-9]+");
            Matcher matcher = letterPattern.matcher(str);
            if (matcher.find()) {
                // Reset so the digit search starts again from the start of the string, because the
                // letter search has moved past the first letter.
                matcher.reset().usePattern(digitPattern);
                if (matcher.find()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Shows the comma-joined numbers under a fixed label line; the close button only dismisses the
     * dialog.
     */
    private void showBillLabelled(String billLabel) {
        Dialog dialog = DialogTool.createMessageDialog(
                getActivity(), getString(R.string.s_btn_choose_no_info),
                "已选号码：\n" + billLabel, getString(R.string.s_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, -1);
        dialog.show();
    }
}
