/*
 * Builds the conditional-order screen. The user picks a commodity, a side (buy or sell), a mode
 * (order or transfer), a trigger condition (type, operator and price), an order price, a quantity
 * and an expiry date, then confirms and sends the order. Choosing a commodity starts a
 * maximum-quantity query on a plain thread and a quote query, and a background thread keeps
 * requesting the quote on a fixed interval. Orders, quote lookups, condition-order list queries
 * and withdrawals are queued as CommunicateTask objects through MemoryData, and one listener
 * handles the replies by response type. Pending orders are merged by order number into the list
 * cached in MemoryData and are shown with a cancel action on each row.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.AutoLayout.utils.AutoUtils;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TimeBargain.zhyh.Config;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.AdjustSizeAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.StateItem;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.CommodityDataQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.ConditionOrderQueryReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.ConditionOrderReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.ConditionOrderWdReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.QueryBuyOrSellQuantityReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityDataQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderQueryRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.ConditionOrderWdRepVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.QueryBuyOrSellQuantityRepVO;
import gnnt.MEBS.Widget.TradeKeyBoard;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 条件单
 */
public class ConditionOrderFragment extends BaseFragment {
    public static final String TAG         = "ConditionOrderFragment";
    private PullToRefreshScrollView mSvRefresh;
    private Spinner                 mSpnCommodity;
    private Spinner                 mSpnOperator;
    private Spinner                 mSpnOrderType;
    private TextView                mTvDate;
    private EditText                mEdtPrice;
    private EditText                mEdtQuantity;
    private EditText                mEdtConditionPrice;
    private TextView                mMaxQuality;
    private TextView                mTvOrderQty;
    private TextView                mTvBuyPrice;
    private TextView                mTvSellPrice;
    private TextView                mTvCurPrice;
    private RadioGroup              mRgType;
    private RadioButton             mRdBtnType0;
    private RadioButton             mRdBtnType1;
    private RadioButton             mRdBtnType2;
    private RadioButton             mRdBtnType3;
    private Button                  mBtnOrder;
    private ListView                mLvCommodity;
    private LinearLayout            mLlDivider;
    private View                    mExtraView;

    private View                    mConfirmView;
    private Dialog                  mDialogConfirm;
    private TradeKeyBoard           mKeyBoard;
    private View                    mView;

    private int                     mCurBuySell             = 1;//当前买卖类型  1：买    2：卖  
    private int                     mCurType                = 1;//当前委托类型  1：委托    2：转让  
    private int                     mOperatorType           = 0;//条件单 条件操作符
    private int                     mConType                = 0;//条件单 条件类型
    /**
     * Built on the first date-picker request and reused after that. Because the same dialog object
     * comes back each time, the dismiss listener resets its wheels to mCurDate.
     */
    private DatePickerDialog        mValidate;
    /**
     * Expiry date shown in mTvDate and sent with the order. The month is zero-based, as Calendar
     * and DatePicker give it, so every text form adds one to it.
     */
    private SelectDate              mCurDate;
    /**
     * Stores the last commodity chosen on this screen, so showDefaultCommodity can select it again
     * on a later visit.
     */
    private SharedPreferenceUtils   mSpUtils;

    /**
     * Feeds the commodity spinner. refresh(REFRESHBTN) clears it and refills it from SpinnerUtil's
     * commodity list.
     */
    private AdjustSizeAdapter<SpinnerItem> mCommodityAdapter;
    /**
     * Set from MemoryData's commodity map when the commodity spinner selection changes, and null
     * before that. order(), queryBuyOrSellQuantity and getCommodityData all return early while it
     * is null.
     */
    private CommodityQueryRepVO.CommodityInfo mCurCommodity;

    // 条件单查询
    private CommodityListAdapter    mAdapter;
    /**
     * Rows for the withdrawal list, one map for each cached order whose state is 1. mAdapter holds
     * this same list object, so it is cleared and refilled in place and never reassigned.
     */
    private List<HashMap<String, Object>> mDataList         = new ArrayList<HashMap<String, Object>>();
    /**
     * Repeating quote poller. It is started in onViewCreated, paused and restored by
     * onHiddenChanged, and stopped in onDestroy.
     */
    private CommodityDataQueryThread mCommodityDataQuery;

    /**
     * Inputs, errors and the displayed maximum are cleared first, so no value from the previous
     * side or mode is left behind. The new side then sets the colour theme and triggers a fresh
     * maximum-quantity query.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            mEdtPrice.setText("");
            mEdtQuantity.setText("");
            mEdtConditionPrice.setText("");
            mMaxQuality.setText("--");
            mEdtPrice.setError(null, null);
            mEdtQuantity.setError(null, null);
            mEdtConditionPrice.setError(null, null);
            // The four buttons map to (side, mode) as follows: rb_type0 is (1,1) buy order,
            // rb_type1 is (2,1) sell order, rb_type2 is (1,2) buy transfer, and rb_type3 is (2,2)
            // sell transfer. The label switches between order and transfer wording to match.
            if (checkedId == R.id.rb_type0) {
                setType(1, 1);
                mTvOrderQty.setText(getString(R.string.t_condition_order_able_order));
            } else if (checkedId == R.id.rb_type1) {
                setType(2, 1);
                mTvOrderQty.setText(getString(R.string.t_condition_order_able_order));
            } else if (checkedId == R.id.rb_type2) {
                setType(1, 2);
                mTvOrderQty.setText(getString(R.string.t_condition_order_able_transfer));
            } else if (checkedId == R.id.rb_type3) {
                setType(2, 2);
                mTvOrderQty.setText(getString(R.string.t_condition_order_able_transfer));
            }
            // Both calls read the fields that setType has just written, so they must come after
            // it.
            changeStyle();
            queryBuyOrSellQuantity();
        }
    };

    /**
     * One listener serves all three spinners, which are told apart by view id.
     */
    private AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int parentId = parent.getId();
            if (parentId == R.id.spn_commodity) {
                // The spinner item's key is the commodity id. The next lines dereference
                // mCurCommodity, so they rely on that id being present in MemoryData's commodity
                // map.
                String commodityID = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();
                mCurCommodity = MemoryData.getInstance().getCommodityMap().get(commodityID);

                // Saved so that showDefaultCommodity can pick this commodity again when the screen
                // is rebuilt.
                mSpUtils.setLastConditionOrderCommodityID(mCurCommodity.getCommodityId());

                // Resets the side and mode to buy order. If that button was not already checked,
                // onCheckedChangeListener fires, clears the fields and re-queries the maximum.
                mRdBtnType0.setChecked(true);
                mEdtConditionPrice.setText("");
                mEdtPrice.setText("");
                mEdtQuantity.setText("");
                // The hint shows the allowed order price range as lower limit ~ upper limit. Those
                // same two limits are enforced by the quantity focus check and by order().
                mEdtPrice.setHint(StrConvertTool.fmtDouble2(mCurCommodity.getSpreadDown()) + "~" + StrConvertTool.fmtDouble2(mCurCommodity.getSpreadUp()));
                // Both the quantity limit and the quote are fetched for the new commodity. The
                // quote reply is applied in updateCommodityData.
                queryBuyOrSellQuantity();
                getCommodityData();

            } else if (parentId == R.id.spn_condition_operate) {
                // The stored ids are read later: by order() for the confirmation text and by
                // executeOrder for the request.
                mOperatorType = ((StateItem) mSpnOperator.getSelectedItem()).getID();
            } else if (parentId == R.id.spn_condition_type) {
                mConType = ((StateItem) mSpnOrderType.getSelectedItem()).getID();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 限制价格输入的小数位数
    private InputFilter         lengthFilter    = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence returnCs = null;
            // Deletions arrive with an empty source and are always let through.
            if (!"".equals(source.toString())) {
                // Splits the existing text at the dot. When there is no dot, or nothing follows it
                // (as in "1."), the array has a single element and the input is accepted
                // unchanged.
                String[] array = dest.toString().split("\\.");
                if (array.length > 1) {
                    String dotValue = array[1];
                    // Returning null keeps the typed input unchanged. Only when the existing text
                    // already holds more than five fraction digits is new input after the dot
                    // shortened by the excess. Example: dest "1.234567" gives diff 1, so two typed
                    // characters become one.
                    int diff = dotValue.length() - 5;
                    // The dstart test limits trimming to characters inserted after the dot. Input
                    // placed before the dot is never shortened.
                    if (diff > 0 && dstart > dest.toString().indexOf('.')) {
                        // Math.max stops the end index from falling below start, so the result can
                        // be empty but is never a negative range.
                        returnCs = source.subSequence(start, Math.max(start, end - diff));
                    }
                }
            }
            return returnCs;
        }
    };

    /**
     * The quantity field may only take focus after a valid price is entered. An empty price, or
     * one outside spreadDown to spreadUp, sends focus back to the price box with an error and
     * hides the quantity cursor.
     */
    private View.OnFocusChangeListener etQuantityOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus == true) {
                mEdtQuantity.setCursorVisible(true);
                if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
                    mEdtPrice.setError(getActivity().getString(R.string.t_is_not_empty));
                    mEdtPrice.requestFocus();
                    mEdtQuantity.setCursorVisible(false);
                } else if (mCurCommodity != null
                        && (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown() || StrConvertTool.strToDouble(mEdtPrice.getText()
                                .toString()) > mCurCommodity.getSpreadUp())) {
                    mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price));
                    mEdtPrice.requestFocus();
                    mEdtQuantity.setCursorVisible(false);
                } else {
                    // With a valid price the custom keyboard opens. In order mode the quantity
                    // query sends the price and is skipped while the price is invalid, so it is
                    // repeated here now that the price is known.
                    showKeyBoard();
                    if (mCurType == 1) {
                        queryBuyOrSellQuantity();
                    }
                }

            } else
            // 隐藏输入键盘
            {
                // Losing focus hides the custom keyboard. It also removes the padding view that
                // showKeyBoard may have added and scrolls the form back to the top.
                if (mKeyBoard != null) {
                    mKeyBoard.hideKeyboard();
                    if (mExtraView.getVisibility() == View.VISIBLE) {
                        mExtraView.setVisibility(View.GONE);
                        mSvRefresh.getRefreshableView().scrollTo(0, 0);
                    }
                }
            }
        }
    };

    private View.OnKeyListener  onEditKeyListener         = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isDebar = false;
            // Back closes the custom keyboard when it is visible and consumes the event. Otherwise
            // it returns false, so Back keeps its usual behaviour.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mKeyBoard != null && mKeyBoard.getVisibility() == View.VISIBLE) {
                    mKeyBoard.hideKeyboard();
                    if (mExtraView.getVisibility() == View.VISIBLE) {
                        mExtraView.setVisibility(View.GONE);
                        mSvRefresh.getRefreshableView().scrollTo(0, 0);
                    }
                    isDebar = true;
                }
            }
            return isDebar;
        }
    };

    private TradeKeyBoard.OnCustomKeyListener onCustomKeyListener = new TradeKeyBoard.OnCustomKeyListener() {
        @Override
        public void onCustomKey(int keyCode) {

            // Nothing happens while the maximum still shows "--", which is the text set before a
            // quantity reply arrives.
            if (!mMaxQuality.getText().toString().contains("--")) {
                Long tableQuantity = StrConvertTool.strToLong((mMaxQuality.getText().toString()), 0L);
                // Keys 1 to 4 fill the quantity with the whole maximum, or its half, third or
                // quarter, using integer division. For example, a maximum of 10 gives 10, 5, 3 and
                // 2.
                switch (keyCode) {
                case 1: {
                    Long qty = tableQuantity;
                    mEdtQuantity.setText(String.valueOf(qty));
                    break;
                }

                case 2:
                    Long qty = tableQuantity / 2;
                    mEdtQuantity.setText(String.valueOf(qty));
                    break;
                case 3:
                    Long qty1 = tableQuantity / 3;
                    mEdtQuantity.setText(String.valueOf(qty1));
                    break;
                case 4:
                    Long qty2 = tableQuantity / 4;
                    mEdtQuantity.setText(String.valueOf(qty2));
                    break;
                default:
                    break;
                }
                // Moves the cursor to the end of the newly set text.
                mEdtQuantity.setSelection(mEdtQuantity.getText().length());
            }

        }
    };

    private View.OnClickListener onClickListener          = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();

            if (viewId == R.id.btn_order) {
                order();
            } else if (viewId == R.id.tv_valid_date) {
                showDatePicker();
            } else if (viewId == R.id.et_quantity) {
                // Tapping the quantity field while it already has focus fires no focus change, so
                // the keyboard is opened here instead.
                showKeyBoard();
            }
        }
    };

    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Whenever the picker closes, its wheels are reset to mCurDate. A rejected or
            // cancelled choice is therefore not shown the next time the same dialog opens.
            DatePickerDialog dpDialog = (DatePickerDialog) dialog;
            dpDialog.updateDate(mCurDate.year, mCurDate.month, mCurDate.day);
            dpDialog.dismiss();
        }
    };

    private DatePickerDialog.OnDateSetListener onDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // The chosen date and today are both turned into eight-digit numbers by getDeadDate
            // and compared. An earlier date is rejected with a toast. Today or a later date
            // becomes mCurDate and is shown.
            SelectDate temp = new SelectDate();
            temp.year = year;
            temp.month = month;
            temp.day = dayOfMonth;

            Calendar cal = Calendar.getInstance();
            SelectDate now = new SelectDate();
            now.year = cal.get(Calendar.YEAR);
            now.month = cal.get(Calendar.MONTH);
            now.day = cal.get(Calendar.DATE);
            if (Integer.parseInt(getDeadDate(temp)) < Integer.parseInt(getDeadDate(now))) {
                Toast.makeText(getActivity(),
                        getActivity().getString(R.string.t_is_false_valid_date),
                        Toast.LENGTH_LONG).show();
            } else {
                mCurDate = temp;
                setTextDate(mCurDate);
            }
        }
    };

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies are dispatched by their class, and a null reply is ignored.
            if (repVO != null) {
                if (repVO instanceof ConditionOrderRepVO) {
                    ConditionOrderRepVO orderRepVO = (ConditionOrderRepVO) repVO;
                    // Retcode 0 means success. A dialog confirms the order, all three inputs are
                    // cleared and the maximum quantity is queried again.
                    if (orderRepVO.getResult() != null && orderRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirm_dialog_title), getActivity()
                                        .getString(R.string.t_con_order_success),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();

                        mEdtConditionPrice.setText("");
                        mEdtPrice.setText("");
                        mEdtQuantity.setText("");
                        queryBuyOrSellQuantity();
                        // One second later MemoryData is told that trade data changed. refresh()
                        // handles TRADE_DATA_CHANGE by re-querying the condition-order list, which
                        // then includes the new order.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                            }
                        }, 1000);
                    } else if (orderRepVO.getResult() != null) {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.t_confirm_dialog_title),orderRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    }
                } else if (repVO instanceof CommodityDataQueryRepVO) {
                    CommodityDataQueryRepVO commDataQueryRepVO = (CommodityDataQueryRepVO) repVO;
                    updateCommodityData(commDataQueryRepVO);
                } else if (repVO instanceof ConditionOrderQueryRepVO) {
                    // Ends the pull-to-refresh animation before the reply is inspected, whatever
                    // the outcome.
                    mSvRefresh.onRefreshComplete();
                    ConditionOrderQueryRepVO queryRepVO = (ConditionOrderQueryRepVO) repVO;

                    // Starts from the cached list, so a reply with no records still redraws the
                    // orders already cached.
                    List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> conOrderQueryInfoList = MemoryData.getInstance()
                            .getConOrderInfoList();
                    if (queryRepVO.getResult().getRetcode() == 0) {
                        if (queryRepVO.getConditionOrderQueryInfoList() != null
                                && queryRepVO.getConditionOrderQueryInfoList().getRecords() != null
                                && queryRepVO.getConditionOrderQueryInfoList().getRecords().size() > 0) {
                            List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> tempListData = queryRepVO
                                    .getConditionOrderQueryInfoList().getRecords();
                            GnntLog.d(mTag," con  old="+conOrderQueryInfoList.size()+"-new="+tempListData.size());
                            // New records are merged into the cache by order number, and the
                            // reply's update time is stored. conditionOrderQuery sends that time
                            // with the next request.
                            conOrderQueryInfoList = getMergeOrderInfoList(tempListData);
                            GnntLog.d(mTag, "con newnew="+conOrderQueryInfoList.size());
                            MemoryData.getInstance()
                                    .setConOrderLastUpdateTime(queryRepVO.getResult().getUpdateTime());
                            MemoryData.getInstance().setConOrderInfoList(conOrderQueryInfoList);
                        }

                        // Rows are rebuilt from the whole cached list, and only orders with state
                        // 1 become rows.
                        mDataList.clear();
                        if (conOrderQueryInfoList.size() > 0) {
                            for (int i = 0; i < conOrderQueryInfoList.size(); i++) {
                                ConditionOrderQueryRepVO.ConditionOrderQueryInfo info = conOrderQueryInfoList.get(i);

                                HashMap<String, Object> map = new HashMap<String, Object>();
                                if (info.getOrderState() == 1) {
                                    // The keys written here must match the ones
                                    // CommodityListAdapter.convert reads.
                                    map.put("orderNumber", info.getOrderNumber());
                                    map.put("BSFlag", info.getBSFlag());
                                    map.put("orderType", info.getOrderType());
                                    map.put("commodityName", SpinnerUtil.getCommodityNameByID(info.getCommodityId()));
                                    map.put("commodityId", info.getCommodityId());
                                    map.put("orderPrice", info.getOrderPrice());
                                    map.put("quantity", info.getQuantity());
                                    map.put("EMDate", info.getEMDate());
                                    map.put("conPrice", info.getConPrice());
                                    map.put("conCommodityId", info.getConCommodityId());
                                    // The condition type and operator ids are stored as display
                                    // text, ready for the row's condition line.
                                    map.put("conType",
                                            SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_TYPE, info.getConType()));
                                    map.put("conOperator",
                                            SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_OPERATOR,
                                                    info.getConOperator()));
                                    mDataList.add(map);
                                }
                            }
                        }
                        // The divider is hidden when there are no rows to show.
                        if (mDataList.size() == 0) {
                            mLlDivider.setVisibility(View.GONE);
                        } else {
                            mLlDivider.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirm_dialog_title), queryRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    }
                } else if (repVO instanceof ConditionOrderWdRepVO) {
                    ConditionOrderWdRepVO wdRepVO = (ConditionOrderWdRepVO) repVO;
                    // A successful withdrawal triggers the same delayed TRADE_DATA_CHANGE, which
                    // reloads the list so the cancelled order disappears.
                    if (wdRepVO.getResult().getRetcode() == 0) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirm_dialog_title), getActivity()
                                        .getString(R.string.t_con_order_cancel_success),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
                            }
                        }, 1000);
                    } else {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.t_confirm_dialog_title), wdRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                    }
                }
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mView because changeStyle and showKeyBoard look up views in it later.
        mView = inflater.inflate(R.layout.t_fragment_condition_order, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mSpnCommodity = (Spinner) view.findViewById(R.id.spn_commodity);
        mExtraView = view.findViewById(R.id.extra);
        mSpnOperator = (Spinner) view.findViewById(R.id.spn_condition_operate);
        mSpnOrderType = (Spinner) view.findViewById(R.id.spn_condition_type);
        mTvDate = (TextView) view.findViewById(R.id.tv_valid_date);
        mRgType = (RadioGroup) view.findViewById(R.id.rg_type);

        mEdtConditionPrice = (EditText) view.findViewById(R.id.et_condition_price);
        mEdtPrice = (EditText) view.findViewById(R.id.et_price);
        mEdtQuantity = (EditText) view.findViewById(R.id.et_quantity);
        mMaxQuality = (TextView) view.findViewById(R.id.tv_max_qty);
        mTvOrderQty = (TextView) view.findViewById(R.id.tv_order_qty);
        mBtnOrder = (Button) view.findViewById(R.id.btn_order);

        mTvBuyPrice = (TextView) view.findViewById(R.id.tv_buy_price);
        mTvSellPrice = (TextView) view.findViewById(R.id.tv_sell_price);
        mTvCurPrice = (TextView) view.findViewById(R.id.tv_cur_price);

        mRdBtnType0 = (RadioButton) view.findViewById(R.id.rb_type0);
        mRdBtnType1 = (RadioButton) view.findViewById(R.id.rb_type1);
        mRdBtnType2 = (RadioButton) view.findViewById(R.id.rb_type2);
        mRdBtnType3 = (RadioButton) view.findViewById(R.id.rb_type3);

        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mLlDivider = (LinearLayout) view.findViewById(R.id.ll_divider);

        // InitEvent
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ScrollView> refreshView) {
                conditionOrderQuery(2);
            }
        });

        mSpnCommodity.setOnItemSelectedListener(spinnerItemSelectedListener);
        // Touching the commodity spinner hides the system soft keyboard. Returning false lets the
        // spinner still handle the touch itself.
        mSpnCommodity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View mView = getActivity().getWindow().peekDecorView();
                if (mView != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
                }
                return false;
            }
        });
        mSpnOperator.setOnItemSelectedListener(spinnerItemSelectedListener);
        mSpnOrderType.setOnItemSelectedListener(spinnerItemSelectedListener);
        mTvDate.setOnClickListener(onClickListener);
        mRgType.setOnCheckedChangeListener(onCheckedChangeListener);
        mBtnOrder.setOnClickListener(onClickListener);
        // Both price fields share the fraction-digit filter. The quantity field is registered with
        // the custom trade keyboard instead.
        mEdtConditionPrice.setFilters(new InputFilter[] { lengthFilter });
        mEdtPrice.setFilters(new InputFilter[] { lengthFilter });

        // The expiry date starts as today.
        Calendar cal = Calendar.getInstance();
        mCurDate = new SelectDate();
        mCurDate.year = cal.get(Calendar.YEAR);
        mCurDate.month = cal.get(Calendar.MONTH);
        mCurDate.day = cal.get(Calendar.DATE);
        mTvDate.setText(getValidateDate(mCurDate));

        // The custom trade keyboard comes from the framework interface and may be absent. Every
        // use of mKeyBoard in this class is guarded by a null check.
        I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
        if (frameworkInterface != null) {
            mKeyBoard = frameworkInterface.getTradeKeyboard();
            if (mKeyBoard != null) {
                mKeyBoard.registerEditText(mEdtQuantity);
                mKeyBoard.setOnCustomKeyListener(onCustomKeyListener);
            }
        }

        mEdtQuantity.setOnKeyListener(onEditKeyListener);
        mEdtQuantity.setOnClickListener(onClickListener);
        mEdtQuantity.setOnFocusChangeListener(etQuantityOnFocusChangeListener);


        // 条件单撤单ListView
        mAdapter = new CommodityListAdapter(getActivity(), R.layout.t_item_condition_order_withdraw, mDataList);
        mLvCommodity.setAdapter(mAdapter);

        mSpUtils = new SharedPreferenceUtils(mContext);
        // Registers this fragment's reply handler with the base class.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        // Polling starts here. Each getCommodityData call does nothing until a spinner selection
        // sets mCurCommodity.
        mCommodityDataQuery = new CommodityDataQueryThread();
        mCommodityDataQuery.start();

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Fills the three spinners, selects the default commodity and loads the condition-order list
     * with dialog type 0.
     */
    @Override
    public void initData() {
        super.initData();
        mCommodityAdapter = new AdjustSizeAdapter<SpinnerItem>(getActivity(), R.layout.t_item_condition_order_spinner, SpinnerUtil.getCommodityItemList() );
        
        AdjustSizeAdapter<StateItem> adapterOperator = new AdjustSizeAdapter<StateItem>(getActivity(), R.layout.t_item_condition_order_spinner, SpinnerUtil.CONDITION_OPERATOR);
        AdjustSizeAdapter<StateItem> adapterConType = new AdjustSizeAdapter<StateItem>(getActivity(), R.layout.t_item_condition_order_spinner, SpinnerUtil.CONDITION_TYPE);
        mCommodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterOperator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterConType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        mCommodityAdapter.setTextSize(32);
        adapterOperator.setTextSize(32);
        adapterConType.setTextSize(32);
        
        mSpnCommodity.setAdapter(mCommodityAdapter);
        mSpnOperator.setAdapter(adapterOperator);
        mSpnOrderType.setAdapter(adapterConType);
        // Selecting a commodity fires spinnerItemSelectedListener, which sets mCurCommodity and
        // sends the first quantity and quote queries.
        showDefaultCommodity();
        conditionOrderQuery(0);
    }

    private void showDefaultCommodity() {
        // Tries the commodity currently held in MemoryData first, then the one this screen saved.
        // If neither is found, the spinner keeps its current position.
        if (!setSpinnerItemSelectedByValue(MemoryData.getInstance().getCommodityID())) {
            setSpinnerItemSelectedByValue(mSpUtils.getLastConditionOrderCommodityID());
        } 
    }

    /**
     * Appends the year, the month and the day, adding a leading zero to values under 10. A
     * four-digit year always gives eight digits, so two results compare correctly as integers. The
     * month is appended as stored, without adding one.
     */
    private String getDeadDate(SelectDate date) {
        StringBuffer dateStr = new StringBuffer();
        dateStr.append(date.year);
        if (date.month < 10) {
            dateStr.append(0);
        }
        dateStr.append(date.month);
        if (date.day < 10) {
            dateStr.append(0);
        }
        dateStr.append(date.day);
        return dateStr.toString();
    }

    /**
     * Builds year-month-day text with the month shifted from its zero base and no zero padding.
     * This text is used both in the confirmation dialog and in the order request.
     */
    private String getValidateDate(SelectDate date) {
        StringBuffer dateStr = new StringBuffer();
        return dateStr.append(date.year + "-" + (date.month + 1) + "-" + date.day).toString();
    }

    /**
     * Searches SpinnerUtil's commodity list for a matching key. On a match it selects that
     * position, which fires the selection listener, and returns true. An empty or unknown id
     * returns false and leaves the selection unchanged.
     */
    private boolean setSpinnerItemSelectedByValue(String value) {

        if (!TextUtils.isEmpty(value)) {
            List<SpinnerItem> list = SpinnerUtil.getCommodityItemList();
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (value.equals(list.get(i).getKey())) {
                    mSpnCommodity.setSelection(i, true);
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    private void changeStyle() {
        // Buy (1) sets red drawables on every border, spinner arrow and the order button, and sell
        // (2) sets blue ones. Any other value leaves them unchanged.
        if (mCurBuySell == 1) {
            mSpnCommodity.setBackgroundResource(R.drawable.t_border_red);
            ((ImageView) mView.findViewById(R.id.spn_arrow)).setImageResource(R.drawable.t_spinner_arrow_red);
            mTvDate.setBackgroundResource(R.drawable.t_border_red);
            mSpnOperator.setBackgroundResource(R.drawable.t_border_red);
            ((ImageView) mView.findViewById(R.id.spinner_condition_operate_arrow))
                    .setImageResource(R.drawable.t_spinner_arrow_red);
            mSpnOrderType.setBackgroundResource(R.drawable.t_border_red);
            ((ImageView) mView.findViewById(R.id.spinner_conditionType_arrow))
                    .setImageResource(R.drawable.t_spinner_arrow_red);
            mEdtConditionPrice.setBackgroundResource(R.drawable.t_border_red);
            mEdtPrice.setBackgroundResource(R.drawable.t_border_red);
            mView.findViewById(R.id.ll_quantity).setBackgroundResource(R.drawable.t_border_red);

            mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_red);

        } else if (mCurBuySell == 2) {
            mSpnCommodity.setBackgroundResource(R.drawable.t_border_blue);
            ((ImageView) mView.findViewById(R.id.spn_arrow)).setImageResource(R.drawable.t_spinner_arrow_blue);
            mTvDate.setBackgroundResource(R.drawable.t_border_blue);
            mSpnOperator.setBackgroundResource(R.drawable.t_border_blue);
            ((ImageView) mView.findViewById(R.id.spinner_condition_operate_arrow))
                    .setImageResource(R.drawable.t_spinner_arrow_blue);
            mSpnOrderType.setBackgroundResource(R.drawable.t_border_blue);
            ((ImageView) mView.findViewById(R.id.spinner_conditionType_arrow))
                    .setImageResource(R.drawable.t_spinner_arrow_blue);

            mEdtConditionPrice.setBackgroundResource(R.drawable.t_border_blue);
            mEdtPrice.setBackgroundResource(R.drawable.t_border_blue);
            mView.findViewById(R.id.ll_quantity).setBackgroundResource(R.drawable.t_border_blue);
            mBtnOrder.setBackgroundResource(R.drawable.t_btn_bg_blue);
        }

    }

    /**
     * Must run before changeStyle and queryBuyOrSellQuantity, because both read these two fields.
     */
    private void setType(int curBuySell, int curType) {
        mCurBuySell = curBuySell;
        mCurType = curType;
    }

    private void showKeyBoard() {
        if (mKeyBoard != null) {
            // Shows the custom keyboard for the quantity field. If the keyboard would cover the
            // input area, it pads the scroll content and scrolls up.
            mKeyBoard.showKeyboard(mEdtQuantity);
            // Measuring with unspecified specs gives a keyboard height even before the keyboard
            // has been laid out.
            mKeyBoard.measure(0, 0);

            final int keyBoardHeight = mKeyBoard.getMeasuredHeight();
            // Estimates how far down the needed area reaches. It is a scaled fixed offset plus the
            // keyboard height, minus the current scroll, plus a density-scaled margin, and it is
            // compared with the content view's height.
            final int totalHeight = (int) (AutoUtils.getPercentHeightSize(635) + keyBoardHeight - mSvRefresh.getRefreshableView().getScrollY() + 90.5 * getResources().getDisplayMetrics().density);
            final int height = getActivity().getWindow().findViewById(android.R.id.content).getHeight();
            // 键盘遮挡输入区域时，补足底部空白并向上滚动
            if (totalHeight > height) {
                LinearLayout linearLayout = (LinearLayout) mView.findViewById(R.id.linear);
                // When the estimate also exceeds the form's own height plus a margin, the content
                // cannot scroll far enough. mExtraView is then given that shortfall as its height.
                int viewHeight = (int) (linearLayout.getHeight() + 145 * getResources().getDisplayMetrics().density);
                if (totalHeight > viewHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mExtraView.getLayoutParams();
                    params.height = totalHeight - viewHeight;
                    mExtraView.setLayoutParams(params);
                    mExtraView.setVisibility(View.VISIBLE);
                }
                // The scroll is posted so it runs after the padding is laid out. It moves by the
                // overflow: for example, 1500 against a content height of 1200 scrolls by 300.
                mExtraView.post(new Runnable() {
                    @Override
                    public void run() {
                        mSvRefresh.getRefreshableView().scrollBy(0, totalHeight - height);
                    }
                });
            }
        }
    }

    private void showDatePicker() {
        // mCurDate is already set in onViewCreated. This guard only covers the case where it is
        // null.
        if (mCurDate == null) {
            // Mark：没有选择时间则默认显示当前时间
            mCurDate = new SelectDate();
        }
        // The dialog is built only once, so getDateDialog's reset to today happens only on the
        // first opening.
        if (mValidate == null) {
            mValidate = getDateDialog(mCurDate);
        }
        mValidate.show();
    }

    /**
     * When date is not null, the passed date is overwritten with today before the dialog is built,
     * and it is shown in mTvDate. On the first opening, mCurDate is therefore reset to today. The
     * null branch builds a dialog without the dismiss listener.
     */
    private DatePickerDialog getDateDialog(SelectDate date) {
        DatePickerDialog dateDialog;
        if (date == null) {
            GnntLog.e(mTag, "Throw NullPointerException ,SelectDate is null");
            dateDialog = new DatePickerDialog(getActivity(), onDateListener, 2014, 1, 1);
        } else {
            Calendar calendar = Calendar.getInstance();
            date.year = calendar.get(Calendar.YEAR);
            date.month = calendar.get(Calendar.MONTH);
            date.day = calendar.get(Calendar.DATE);
            dateDialog = new DatePickerDialog(getActivity(), onDateListener, date.year, date.month, date.day);
            dateDialog.setOnDismissListener(onDismissListener);
            setTextDate(date);
        }
        return dateDialog;
    }

    private void setTextDate(SelectDate date) {
        mTvDate.setText(intToDate(date));
    }

    /**
     * Produces the same year-month-day text as getValidateDate.
     */
    private String intToDate(SelectDate date) {
        return new String(date.year + "-" + (date.month + 1) + "-" + date.day);
    }

    /**
     * 日期
     */
    public class SelectDate {
        private int year;
        private int month;
        private int day;
    }

    /**
     * Merges new records in place into the list returned by getConOrderInfoList, or into a new
     * list if that is null. A record whose order number matches an existing entry replaces it, and
     * any other record is appended. The list is then sorted by its element type's natural
     * ordering. Only entries present before this call are searched, so two records with the same
     * new number are both appended. Being static synchronized, concurrent merges run one at a
     * time.
     */
    public static synchronized List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> getMergeOrderInfoList(List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> newConOrderList) {
        List<ConditionOrderQueryRepVO.ConditionOrderQueryInfo> orderInfoList = MemoryData.getInstance().getConOrderInfoList();
        if (orderInfoList == null) {
            orderInfoList = new ArrayList<ConditionOrderQueryRepVO.ConditionOrderQueryInfo>();
        }
        if (newConOrderList != null && newConOrderList.size() > 0) {
            int orderListSize = orderInfoList.size();
            for (int i = 0; i < newConOrderList.size(); i++) {
                boolean include = false;
                for (int j = 0; j < orderListSize; j++) {
                    if (newConOrderList.get(i).getOrderNumber().equals(orderInfoList.get(j).getOrderNumber())) {
                        orderInfoList.set(j, newConOrderList.get(i));
                        include = true;
                        break;
                    }
                }
                if (!include) {
                    orderInfoList.add(newConOrderList.get(i));
                }
            }
            // The list is sorted only when new records arrived. An empty batch returns the cached
            // list as it was.
            Collections.sort(orderInfoList);
        }
        return orderInfoList;
    }

    /**
     * 校验输入并弹出条件单确认框
     */
    protected void order() {

        // Returns silently when no commodity has been selected.
        if (null == mCurCommodity) {
            return;
        }

        // Checks run in this order and stop at the first failure, which gets an error and focus:
        // condition price present; order price present; price within the spread limits; price a
        // multiple of the minimum price step according to Arith.divideExactly; quantity present;
        // quantity shorter than seven characters; quantity positive; and quantity a multiple of
        // the minimum quantity.
        if (TextUtils.isEmpty(mEdtConditionPrice.getText().toString())) {
            mEdtConditionPrice.setError(getActivity().getString(R.string.t_is_not_empty));
            mEdtConditionPrice.requestFocus();
        } else if (TextUtils.isEmpty(mEdtPrice.getText().toString())) {
            mEdtPrice.setError(getActivity().getString(R.string.t_is_not_empty));
            mEdtPrice.requestFocus();
        } else if (StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown()
                || StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity.getSpreadUp()) {
            mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price));
            mEdtPrice.requestFocus();
        } else if (!Arith.divideExactly(Double.parseDouble(mEdtPrice.getText().toString()),mCurCommodity.getMinPrice())) {
            mEdtPrice.setError(getActivity().getString(R.string.t_et_error_correct_price_spread));
            mEdtPrice.requestFocus();
        } else if (TextUtils.isEmpty(mEdtQuantity.getText().toString())) {
            mEdtQuantity.setError(getActivity().getString(R.string.t_is_not_empty));
            mEdtQuantity.requestFocus();
        } else if (mEdtQuantity.getText().toString().toCharArray().length >= 7) {
            mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_very_much));
            mEdtQuantity.requestFocus();
        } else if (Long.parseLong(mEdtQuantity.getText().toString()) <= 0) {
            mEdtQuantity.setError(getActivity().getString(R.string.t_et_error_sum_zero));
            mEdtQuantity.requestFocus();
        } else if (Long.parseLong(mEdtQuantity.getText().toString()) % ((int) mCurCommodity.getMinQuality()) != 0) {
            String sumfalse2 = String.format(getActivity().getString(R.string.t_sum_false), (int) mCurCommodity.getMinQuality());
            mEdtQuantity.setError(sumfalse2);
            mEdtQuantity.requestFocus();
        } else {

            // 隐藏输入键盘
            View mView = getActivity().getWindow().peekDecorView();
            if (mView != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(mView.getWindowToken(), 0);
            }
            if (mKeyBoard != null) {
                mKeyBoard.hideKeyboard();
                if (mExtraView.getVisibility() == View.VISIBLE) {
                    mExtraView.setVisibility(View.GONE);
                    mSvRefresh.getRefreshableView().scrollTo(0, 0);
                }
            }

            // 根据商品交易模式和所选的买卖、委托类型判断是否有下单权限
            boolean hasPermission = false;
            // Mode 0 allows every side and mode. If the breed is in the variety map, mode 3 allows
            // only buy order, mode 4 only sell order, and modes 1 and 2 allow everything.
            // Otherwise, mode 1 allows sell order or buy transfer, mode 2 allows buy order or sell
            // transfer, mode 3 allows sell order, and mode 4 allows buy order. Any other trade
            // mode is denied.
            if (mCurCommodity.getTradeMode() == 0) {
                hasPermission = true;
            } else if (MemoryData.getInstance().getVarietyMap().containsKey(mCurCommodity.getBreedID())) {
                if (mCurCommodity.getTradeMode() == 3 && mRdBtnType0.isChecked()) {
                    hasPermission = true;
                } else if (mCurCommodity.getTradeMode() == 4 && mRdBtnType1.isChecked()) {
                    hasPermission = true;
                } else if (mCurCommodity.getTradeMode() == 1 || mCurCommodity.getTradeMode() == 2) {
                    hasPermission = true;
                }
            } else {
                if (mCurCommodity.getTradeMode() == 1 && (mRdBtnType1.isChecked() || mRdBtnType2.isChecked())) {
                    hasPermission = true;
                } else if (mCurCommodity.getTradeMode() == 2 && (mRdBtnType0.isChecked() || mRdBtnType3.isChecked())) {
                    hasPermission = true;
                } else if (mCurCommodity.getTradeMode() == 3 && mRdBtnType1.isChecked()) {
                    hasPermission = true;
                } else if (mCurCommodity.getTradeMode() == 4 && mRdBtnType0.isChecked()) {
                    hasPermission = true;
                }
            }

            if (!hasPermission) {
                DialogTool.createMessageDialog(mContext,
                        getString(R.string.t_confirm_dialog_title),
                        getString(R.string.t_dialog_sorry_no_permission), getString(R.string.t_ok),
                        null, -1).show();
            } else {
                // 显示确认操作的Dialog
                if (mDialogConfirm == null) {
                    // The dialog view is inflated once and reused. Its texts and button listeners
                    // are set again on every call.
                    mConfirmView = LayoutInflater.from(mContext).inflate(R.layout.t_dialog_conditionorder_confirm, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(mConfirmView).setCancelable(false);
                    mDialogConfirm = builder.create();
                }
                // The dialog is filled from the current inputs. The condition line joins the type
                // text, the operator text and the condition price formatted to two decimals.
                TextView tvTitle = (TextView) mConfirmView.findViewById(R.id.tv_title);
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_name)).setText(mCurCommodity
                        .getCommodityName());
                ((TextView) mConfirmView.findViewById(R.id.tv_commodity_id)).setText(mCurCommodity.getCommodityId());
                ((TextView) mConfirmView.findViewById(R.id.tv_quantity)).setText(mEdtQuantity.getText().toString());
                ((TextView) mConfirmView.findViewById(R.id.tv_price)).setText(StrConvertTool.fmtDoublen(
                        Double.parseDouble(mEdtPrice.getText().toString()), 2));
                ((TextView) mConfirmView.findViewById(R.id.tv_condition)).setText(SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_TYPE, mConType)
                                + SpinnerUtil.getValueByID(SpinnerUtil.CONDITION_OPERATOR, mOperatorType)
                            + StrConvertTool.fmtDoublen(Double.parseDouble(mEdtConditionPrice.getText().toString()), 2));
                
                ((TextView) mConfirmView.findViewById(R.id.tv_valid_date)).setText(getValidateDate(mCurDate));
                Button btnConfirm = (Button) mConfirmView.findViewById(R.id.btn_confirm);
                // The title, the button text and the button colour follow the side and the mode:
                // red for buy, blue for sell, and order or transfer wording.
                if (mCurBuySell == 1) {
                    btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_red);
                    if (mCurType == 1) {
                        tvTitle.setText(getString(R.string.t_dialog_buy_order_affirm));
                        btnConfirm.setText(getString(R.string.t_dialog_buy_order));
                    } else {
                        tvTitle.setText(getString(R.string.t_dialog_buy_change_affirm));
                        btnConfirm.setText(getString(R.string.t_dialog_buy_change));
                    }
                } else {
                    btnConfirm.setBackgroundResource(R.drawable.t_btn_bg_blue);
                    if (mCurType == 1) {
                        tvTitle.setText(getString(R.string.t_dialog_sell_order_affirm));
                        btnConfirm.setText(getString(R.string.t_dialog_sell_order));
                    } else {
                        tvTitle.setText(getString(R.string.t_dialog_sell_change_affirm));
                        btnConfirm.setText(getString(R.string.t_dialog_sell_change));
                    }
                }
                // Confirm closes the dialog and calls executeOrder, which reads the input fields
                // again at that moment rather than using values captured here.
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏dialog
                        mDialogConfirm.dismiss();
                        executeOrder();
                    }
                });
                mConfirmView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 隐藏dialog
                        mDialogConfirm.dismiss();
                    }
                });
                mDialogConfirm.show();
            }
        }
    }

    /**
     * A quote reply is applied only when it succeeded. With records present, only the first record
     * is used, and only if its commodity is still the selected one, so a reply for an earlier
     * selection is ignored. A reply with zero records shows "--" in black.
     */
    private void updateCommodityData(CommodityDataQueryRepVO commDataQueryRepVO) {
        if (commDataQueryRepVO.getResult() != null && commDataQueryRepVO.getResult().getRetcode() == 0) {
            if (commDataQueryRepVO.getResult().getTTLREC() > 0) {
                CommodityDataQueryRepVO.CommodityDataQueryInfo commodityData = commDataQueryRepVO
                        .getResultList().getRecords().get(0);
                if (commodityData.getCommodityId().equals(mCurCommodity.getCommodityId())) {
                    if (commodityData.getBSInfoList() != null && commodityData.getBSInfoList().getRecords() != null
                            && commodityData.getBSInfoList().getRecords().size() > 0) {
                        ArrayList<CommodityDataQueryRepVO.BSInfo> bsInfoList = commodityData.getBSInfoList().getRecords();
                        // Bid and ask come from the first level in the list. Each colour comes
                        // from getColor, which compares the price with getYesBalancePrice.
                        mTvBuyPrice.setTextColor(getColor(bsInfoList.get(0).getBuyPrice()));
                        mTvBuyPrice.setText(getPrice(bsInfoList.get(0).getBuyPrice()));
                        mTvSellPrice.setTextColor(getColor(bsInfoList.get(0).getSellPrice()));
                        mTvSellPrice.setText(getPrice(bsInfoList.get(0).getSellPrice()));
                        mTvCurPrice.setTextColor(getColor(commodityData.getCurPrice()));
                        mTvCurPrice.setText(getPrice(commodityData.getCurPrice()));
                    }
                }
            } else {
                mTvBuyPrice.setTextColor(getColor(0));
                mTvBuyPrice.setText("--");
                mTvSellPrice.setTextColor(getColor(0));
                mTvSellPrice.setText("--");
                mTvCurPrice.setTextColor(getColor(0));
                mTvCurPrice.setText("--");
            }
        }
    }

    private void queryBuyOrSellQuantity() {
        // The maximum shows "--" until a reply arrives, which also stops the keyboard's fraction
        // keys from working in the meantime.
        mMaxQuality.setText("--");
        if (null == mCurCommodity) {
            return;
        }
        // Mode and side are captured so that a reply arriving after the user has switched is
        // dropped.
        final int type = mCurType;
        final int buySell = mCurBuySell;
        final String price = mEdtPrice.getText().toString();
        // Transfers are always queried. Orders are queried only when the price is non-empty and
        // within the spread limits, because the price is sent in the request.
        if (type != 1 || !TextUtils.isEmpty(price)
                && !(StrConvertTool.strToDouble(mEdtPrice.getText().toString()) < mCurCommodity.getSpreadDown())
                && !(StrConvertTool.strToDouble(mEdtPrice.getText().toString()) > mCurCommodity
                        .getSpreadUp())) {
            final QueryBuyOrSellQuantityReqVO QuantityReqVO = new QueryBuyOrSellQuantityReqVO();
            QuantityReqVO.setUserID(MemoryData.getInstance().getUserID());
            QuantityReqVO.setSessionid(MemoryData.getInstance().getSessionID());
            QuantityReqVO.setCommodityID(mCurCommodity.getCommodityId());
            QuantityReqVO.setBuyingSellingCode((short) buySell);
            QuantityReqVO.setOrderType((short) type);
            QuantityReqVO.setPrice(price);

            // The blocking request runs on a new thread and its result is posted to the UI thread.
            // If the fragment is no longer attached to an activity, the result is discarded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final QueryBuyOrSellQuantityRepVO queryBuyOrSellQuantityRepVO = (QueryBuyOrSellQuantityRepVO) MemoryData
                            .getInstance().getHttpCommunicate().getResponseVO(QuantityReqVO);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (queryBuyOrSellQuantityRepVO != null
                                        && queryBuyOrSellQuantityRepVO.getResult().getRetcode() == 0) {
                                    if (type == mCurType
                                            && buySell == mCurBuySell) {
                                        // The maximum is shown with zero decimals.
                                        mMaxQuality.setText(""
                                                + StrConvertTool.fmtDoublen(queryBuyOrSellQuantityRepVO.getResult()
                                                        .getQuantity(), 0));
                                    }
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * A price of 0 counts as no price and stays black. Otherwise, with a reference price of 100, a
     * price of 101 is red, 99 is green and 100 stays black.
     */
    private int getColor(double price) {
        int color = getResources().getColor(R.color.t_black);
        if (price != 0.0) {
            if (price > mCurCommodity.getYesBalancePrice()) {
                color = getResources().getColor(R.color.t_text_color_red);
            } else if (price < mCurCommodity.getYesBalancePrice()) {
                color = getResources().getColor(R.color.t_text_color_green);
            }
        }
        return color;
    }

    /**
     * A price of 0 shows "--". Any other price is shown with two decimals, so 3.5 becomes 3.50.
     */
    private String getPrice(double price) {
        String s;
        if (price == 0.0) {
            s = "--";
        } else {
            DecimalFormat nf = new DecimalFormat("0.00");
            s = nf.format(price);
        }
        return s;
    }

    /**
     * 发送条件单ReqVO
     */
    private void executeOrder() {
        // order() is the only caller, through the confirm button, so the parsed fields have
        // already passed its checks.
        ConditionOrderReqVO conOrderReqVO = new ConditionOrderReqVO();
        conOrderReqVO.setUserId(MemoryData.getInstance().getUserID());
        conOrderReqVO.setBSFlag(mCurBuySell);
        conOrderReqVO.setCommodityId(mCurCommodity.getCommodityId());
        conOrderReqVO.setOrderPrice(Double.parseDouble(mEdtPrice.getText().toString()));
        // The quantity is sent as a double even though it was validated as a whole number.
        conOrderReqVO.setOrderQty(Double.parseDouble(mEdtQuantity.getText().toString()));
        conOrderReqVO.setSessionId(MemoryData.getInstance().getSessionID());

        conOrderReqVO.setOrderType(mCurType);
        // 添加条件单信息相关信息
        conOrderReqVO.setConType(mConType);
        conOrderReqVO.setConOperator(mOperatorType);
        // The condition watches the same commodity that is being ordered.
        conOrderReqVO.setConCommodityId(mCurCommodity.getCommodityId());
        conOrderReqVO.setConPrice(Double.parseDouble(mEdtConditionPrice.getText().toString()));
        // The deadline is sent as unpadded year-month-day text, not in the eight-digit getDeadDate
        // form.
        conOrderReqVO.setDeadDate(getValidateDate(mCurDate));

        CommunicateTask task = new CommunicateTask(this, conOrderReqVO, true);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 查询条件单数据
     */
    private void conditionOrderQuery(int dialogType) {
        // Sends the last stored update time. The reply's records are merged into the cache rather
        // than replacing it.
        ConditionOrderQueryReqVO reqVO = new ConditionOrderQueryReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserID());
        reqVO.setUpdateTime(MemoryData.getInstance().getConOrderLastUpdateTime());
        reqVO.setSessionId(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * Called from the UI thread on selection and repeatedly from the poller thread. It does
     * nothing until a commodity is selected.
     */
    private void getCommodityData() {
        if (mCurCommodity != null) {
            CommodityDataQueryReqVO commDataQueryReqVO = new CommodityDataQueryReqVO();
            commDataQueryReqVO.setSessionId(MemoryData.getInstance().getSessionID());
            commDataQueryReqVO.setUserId(MemoryData.getInstance().getUserID());
            commDataQueryReqVO.setCommodityId(mCurCommodity.getCommodityId());

            CommunicateTask task = new CommunicateTask(this, commDataQueryReqVO, false);
            task.setDialogType(2);
            MemoryData.getInstance().addTask(task);
        }

    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // SHOW and TRADE_DATA_CHANGE reload the order list. REFRESHBTN also rebuilds the commodity
        // spinner before reloading.
        if (refreshDataType == ERefreshDataType.SHOW || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            conditionOrderQuery(0);
        } else if (refreshDataType == ERefreshDataType.REFRESHBTN) {
            // The selected id is read before clearing, because clearing the adapter loses the
            // selection.
            String commodityId = ((SpinnerItem) mSpnCommodity.getSelectedItem()).getKey();
            mCommodityAdapter.clear();

            for (int i = 0; i < SpinnerUtil.getCommodityItemList().size(); i++) {
                mCommodityAdapter.add(SpinnerUtil.getCommodityItemList().get(i));
            }
            
            // If the old id is missing from the rebuilt list, the selection is not restored and
            // the method returns false.
            setSpinnerItemSelectedByValue(commodityId);
            conditionOrderQuery(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, polling pauses. When shown again, polling resumes and every input and error
        // is cleared, while the side, the mode and the commodity stay as they were.
        if (hidden) {
            mCommodityDataQuery.pause();
        } else {
            mCommodityDataQuery.restore();
            mEdtPrice.setText("");
            mEdtQuantity.setText("");
            mEdtConditionPrice.setText("");
            mMaxQuality.setText("--");
            mEdtPrice.setError(null, null);
            mEdtQuantity.setError(null, null);
            mEdtConditionPrice.setError(null, null);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        // Stops the poller and removes the custom key listener from the keyboard, which comes from
        // the framework interface rather than from this layout.
        mCommodityDataQuery.pleaseStop();
        if (mKeyBoard != null) {
            mKeyBoard.setOnCustomKeyListener(null);
        }
        super.onDestroy();
    }

    /**
     * Shows one withdrawal row per map in mDataList, reading the keys written in onReceiveRepVO.
     */
    private class CommodityListAdapter extends CommonAdapter<HashMap<String, Object>> {

        public CommodityListAdapter(Context context, int resourcesId, List<HashMap<String, Object>> data) {
            super(context, resourcesId, data);
        }

        @Override
        public void convert(ViewHolder holder, HashMap<String, Object> map, int position) {
            holder.setText(R.id.tv_commodity_name, getFormatResult(map.get("commodityName"), Format.NONE));
            holder.setText(R.id.tv_commodity_id, getFormatResult(map.get("commodityId"), Format.NONE));
            holder.setText(R.id.tv_order_price, getFormatResult(map.get("orderPrice"), Format.YUAN));
            holder.setText(R.id.tv_quantity, getFormatResult(map.get("quantity"), Format.DOUBLE0));
            holder.setText(R.id.tv_em_date, getFormatResult(map.get("EMDate"), Format.NONE));
            // The condition text is the condition commodity id, a space, the type text, the
            // operator text and the price in YUAN format.
            String strCondition = map.get("conCommodityId").toString() + " " + map.get("conType").toString()
                    + map.get("conOperator").toString()
                    + getFormatResult(map.get("conPrice"), Format.YUAN);
            holder.setText(R.id.tv_condition, getFormatResult(strCondition, Format.NONE));
            TextView tvBuySell = (TextView) holder.getView(R.id.tv_bs_flag);
            // BSFlag 1 gives a red buy badge and any other value a blue sell badge. orderType 1
            // then selects order wording and any other value transfer wording.
            if ((Integer.parseInt(map.get("BSFlag").toString())) == 1) {
                tvBuySell.setBackgroundResource(R.drawable.t_rounded_rectangle_bg_red);
                if (Integer.parseInt(map.get("orderType").toString()) == 1) {
                    tvBuySell.setText(getString(R.string.t_buy_order));
                } else {
                    tvBuySell.setText(getString(R.string.t_buy_change));
                }
            } else {
                tvBuySell.setBackgroundResource(R.drawable.t_rounded_rectangle_bg_blue);
                if (Integer.parseInt(map.get("orderType").toString()) == 1) {
                    tvBuySell.setText(getString(R.string.t_sell_order));
                } else {
                    tvBuySell.setText(getString(R.string.t_sell_change));
                }
            }

            // Captured as final so that each row's cancel action sends its own order number, since
            // the listener is set again on every convert.
            final String strOrderNumber = map.get("orderNumber").toString();

            holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirm_dialog_title),
                            getActivity().getString(R.string.t_con_order_cancel_confirm),
                            getActivity().getString(R.string.t_ok),
                            getActivity().getString(R.string.t_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After confirmation a withdrawal request is queued. Its reply
                                    // is handled in the ConditionOrderWdRepVO branch of
                                    // onReceiveRepVO.
                                    ConditionOrderWdReqVO cancelReqVO = new ConditionOrderWdReqVO();
                                    cancelReqVO.setUserId(MemoryData.getInstance().getUserID());
                                    cancelReqVO.setSessionId(MemoryData.getInstance().getSessionID());
                                    cancelReqVO.setOrderNumber(strOrderNumber);
                                    CommunicateTask task = new CommunicateTask(
                                            ConditionOrderFragment.this, cancelReqVO, false);
                                    MemoryData.getInstance().addTask(task);
                                }
                            }, null, -1).show();
                }
            });

        }
    }

    /**
     * Requests the selected commodity's quote once each Config.QUOTATIONQUERY_TIMESPACE. The flags
     * are volatile, so changes made on the UI thread are seen by the loop.
     */
    private class CommodityDataQueryThread extends Thread {
        String tag     = this.getClass().getName();
        private volatile boolean stop    = false;
        private volatile boolean pause   = false;

        public void pause() {
            pause = true;
        }

        public void restore() {
            pause = false;
        }

        public void pleaseStop() {
            GnntLog.d(tag, "stop CommodityDataQuery");
            // Sets stop and interrupts the sleep, so the loop ends without waiting for a full
            // interval to pass.
            stop = true;
            try {
                this.interrupt();
            } catch (Exception e) {

            }
        }

        @Override
        public void run() {
            // An exception during a poll is logged and the loop carries on. The sleep in finally
            // runs after every pass, paused or not, so a paused thread still wakes once per
            // interval.
            while (!stop) {
                try {
                    if (pause == false) {
                        getCommodityData();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (ex.getMessage() != null) {
                        GnntLog.e(tag, ex.getMessage());
                    }
                } finally {
                   try {
                        // sleep is static and pauses the calling thread, which is this poller when
                        // the call comes from run. An interrupt only ends the sleep, and the stop
                        // flag then ends the loop.
                        this.sleep(Config.QUOTATIONQUERY_TIMESPACE);
                    } catch (InterruptedException e) { }
                }
            }
        }

    }
}
