/*
 * Registers a bill of lading (a delivery) against one of the user's held commodities in one
 * warehouse. The initial load or a pull-to-refresh queries held commodities, and the reply fills
 * the commodity spinner and mHoldingMap. Picking a commodity sets its name, unit and minimum
 * delivery unit, then queries that commodity's warehouses; the reply fills the warehouse spinner
 * and mWarehouseMap. Picking a warehouse sets the holding and warehouse quantities, and typed unit
 * counts are turned into a delivery quantity. Submit checks the form, asks for confirmation, then
 * queues the registration request. Every reply comes back through one listener that branches on
 * the reply type.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.BillLoadingRegisterReqVO;
import gnnt.MEBS.Sale.vo.requestvo.FirmHoldingCommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.requestvo.FirmHoldingWarehouseQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.BillLoadingRegisterRepVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmHoldingCommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmHoldingWarehouseQueryRepVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen state lives in the fields below and is filled in steps: commodity reply, then commodity
 * choice, then warehouse reply, then warehouse choice. Network replies reach the screen through
 * the receive listener registered with the base fragment.
 */
public class BillLadingRegisterFragment extends BaseFragment {

    public static final String TAG = "BillLadingRegisterFragment";

    /**
     * Keyed by commodity ID, which is also the text shown in the commodity spinner, so the
     * selected item's text is the lookup key. A later record with the same ID replaces an earlier
     * one.
     */
    public HashMap<String, FirmHoldingCommodityQueryRepVO.FirmHoldingCommodityQueryInfo> mHoldingMap = new HashMap<>();// 持仓商品信息

    /**
     * Backs the commodity spinner. Index 0 always holds a prompt or a "no holding" entry, so
     * spinner positions are one ahead of the reply's record indexes.
     */
    private ArrayList<String> mCommodityList = new ArrayList<>();
    /**
     * Keyed by warehouse name, because the warehouse spinner shows names and the selected name is
     * the only handle available when a warehouse is picked.
     */
    private HashMap<String, FirmHoldingWarehouseQueryRepVO.FirmHoldingWarehouseQueryInfo> mWarehouseMap = new HashMap<>();
    private ArrayList<String> mWarehouseList = new ArrayList<>();
    /**
     * An empty string means no commodity is chosen; submit stops while this is empty.
     */
    private String mCommodityID = "";
    /**
     * An empty string means no warehouse is chosen; it is cleared on every warehouse selection and
     * only set for positions other than 0.
     */
    private String mWareHouseID = "";

    /**
     * Quantity in one delivery unit. The unit count is multiplied by it to get the delivery
     * quantity, and the warehouse cap is divided by it to get the maximum unit count.
     */
    private int mMinChange = 0;//最小变动单位
    /**
     * Holding of the selected warehouse record. The delivery cap is the smaller of this and
     * mWarehouseQty.
     */
    private long holdingSum = 0;// 持仓数量
    private long mWarehouseQty = 0;//仓库持仓

    //控件
    private Spinner mSpnCommodityID;//品种代码
    private Spinner mSpnWareHouse;//仓库

    private EditText mEdtCommodityName;//品种名称
    private EditText mEdtDeliveryNumberOfUnits;//交割件数
    private EditText mEtDeliverySum;//交割数量
    private TextView mTvUnit;//单位

    private TextView mTvBillDate;//日期
    private int mYear;//年
    private int mMonth;//月
    private int mDay;//日

    private Button mBtnSubmit;//确定
    private Button mBtnReset;//重置

    private PullToRefreshScrollView mSvRefresh;//下拉刷新

    //交割件数变化监听
    private TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // If the field was empty before this edit, clear the quantity field first, since it
            // may still show the cap label from the warehouse selection.
            if (TextUtils.isEmpty(s.toString())) {
                mEtDeliverySum.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // Converts the unit count to a quantity. For example, with mMinChange 10, typing
                // "3" writes "30" to the quantity field.
                int jianshu = Integer.parseInt(s.toString());
                mEtDeliverySum.setText(mMinChange * jianshu + "");
            } else {
                // When the unit count is cleared and a real warehouse is selected, the quantity
                // field goes back to showing the cap label instead of a number.
                if(mSpnWareHouse.getSelectedItemPosition()!= 0){

                    // Shows the smaller quantity, using the same rule as the warehouse selection.
                    // For example, holding 50 and warehouse 80 shows the holding label with 50;
                    // when the two are equal, the warehouse label is shown.
                    if(mWarehouseQty> holdingSum){
                        mEtDeliverySum.setText(getActivity().getString(R.string.s_holding_sum)+":"+holdingSum);
                    }else{
                        mEtDeliverySum.setText(getActivity().getString(R.string.s_warehouse_qty)+":"+mWarehouseQty);
                    }

                }else{
                    mEtDeliverySum.setText("");
                }
            }
        }
    };


    //下拉框选中监听
    private AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // One listener serves both spinners and branches on the view ID.
            int parentId = parent.getId();
            if (parentId == R.id.spn_commodity) {//品种代码

                //每次选中的时候重置数据
                mCommodityID = "";
                // Choosing a commodity clears the previous warehouse choice and the quantities
                // computed from it. The warehouse spinner stays unclickable until a real commodity
                // is picked.
                mSpnWareHouse.setSelection(0);
                mSpnWareHouse.setClickable(false);
                mEdtCommodityName.setText("");
                mEdtDeliveryNumberOfUnits.setText("");
                mEtDeliverySum.setText("");

                // Position 0 is the prompt or "no holding" entry, so only real commodities fill
                // the form and trigger the warehouse query.
                if (position != 0) {
                    mSpnWareHouse.setClickable(true);
                    mCommodityID = mSpnCommodityID.getSelectedItem().toString();
                    String commodityName = mHoldingMap.get(mCommodityID).getCommodityName();
                    mEdtCommodityName.setText(commodityName);
                    mEtDeliverySum.setText("");

                    // Set before any warehouse is chosen, because the warehouse branch divides by
                    // it to build the unit-count hint.
                    mMinChange = mHoldingMap.get(mCommodityID).getMinDeliveryUnit();
                    String unit = mHoldingMap.get(mCommodityID).getDeliveryUnit();
                    mTvUnit.setText(unit);

                    //查询品种持仓库位
                    firmHoldingWarehouseQuery();

                }

            } else if (parentId == R.id.spn_warehouse) {//仓库

                mEdtDeliveryNumberOfUnits.setText("");
                mEdtDeliveryNumberOfUnits.setHint("");
                mEtDeliverySum.setText("");
                mWareHouseID = "";
                if (position != 0) {
                    // Looks up the warehouse by the selected name. ID, holding and warehouse
                    // quantity all come from the same record.
                    mWareHouseID = mWarehouseMap.get((mSpnWareHouse.getSelectedItem().toString())).getWareHouseID();
                    holdingSum = mWarehouseMap.get((mSpnWareHouse.getSelectedItem().toString())).getHolding();
                    mWarehouseQty = mWarehouseMap.get((mSpnWareHouse.getSelectedItem().toString())).getWareHouseQuantity();
                    GnntLog.d(mTag, "holdingSum-->" + holdingSum + ";warehouseSum-->" + mWarehouseQty);
                    // The cap is the smaller quantity, and the hint shows the whole units that fit
                    // within it. For example, holding 50, warehouse 80 and min unit 20 give the
                    // holding label with 50 and a hint of 2, since integer division drops the
                    // remainder.
                    if (holdingSum < mWarehouseQty) {
                        mEtDeliverySum.setText(getActivity().getString(R.string.s_holding_sum) + ":" + holdingSum);
                        mEdtDeliveryNumberOfUnits.setHint(getActivity().getString(R.string.s_able_delivery_number_of_units) + (holdingSum / mMinChange));
                    } else {
                        mEtDeliverySum.setText(getActivity().getString(R.string.s_warehouse_qty) + ":" + mWarehouseQty);
                        mEdtDeliveryNumberOfUnits.setHint(getActivity().getString(R.string.s_able_delivery_number_of_units) + (mWarehouseQty / mMinChange));
                    }

                }

            }

            // Clears any error left on the unit field by an earlier submit, whichever spinner
            // changed.
            mEdtDeliveryNumberOfUnits.setError(null, null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Shared by the reset button, the submit button and the date text; it branches on the clicked
     * view's ID.
     */
    private View.OnClickListener btnOnclickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_reset) {
                //重置
                reset();

            } else if (viewId == R.id.btn_submit) {
                //确认
                submit();

            } else if (viewId == R.id.tv_bill_date) {

                //提单日期
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, matching Calendar.MONTH, which updateDate
                        // expects.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        updateDate();
                    }
                }, mYear, mMonth, mDay).show();

            }
        }
    };


    /**
     * Replies are dispatched by their runtime type; a null reply is ignored.
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO != null) {

                if (repVO instanceof BillLoadingRegisterRepVO) {//提保单登记

                    BillLoadingRegisterRepVO billLoadingRegisterRepVO = (BillLoadingRegisterRepVO) repVO;
                    if (billLoadingRegisterRepVO.getResult() != null) {
                        // A retcode of 0 is treated as success. Any other value shows the server's
                        // message in a dialog.
                        if (billLoadingRegisterRepVO.getResult().getRetcode() == 0) {

                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), getActivity().getString(R.string.s_bill_register_success)
                                    , getString(R.string.s_ok),"",null,null,-1).show();

                            // Setting the commodity spinner back to the prompt clears the form
                            // through the selection listener. The bill-of-lading data change time
                            // is then refreshed so other screens can reload.
                            mSpnCommodityID.setSelection(0);

                            //通知更新提保单页面
                            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);

                        }else{
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),billLoadingRegisterRepVO.getResult().getRetMessage()
                                    , getString(R.string.s_ok),"",null,null,-1).show();
                        }
                    }

                } else if (repVO instanceof FirmHoldingCommodityQueryRepVO) {

                    // Ends the pull-to-refresh animation for every commodity reply, whether it
                    // succeeded or failed.
                    mSvRefresh.onRefreshComplete();

                    FirmHoldingCommodityQueryRepVO firmHoldingCommodityQueryRepVO = (FirmHoldingCommodityQueryRepVO) repVO;
                    if(mCommodityList != null){
                        mCommodityList.clear();
                    }

                    if (firmHoldingCommodityQueryRepVO.getResult() != null && firmHoldingCommodityQueryRepVO.getResult().getRetcode() == 0) {

                        // The record count decides between a real list and a single "no holding"
                        // entry. In the second case the spinner is made unclickable, so the user
                        // cannot pick anything.
                        if (firmHoldingCommodityQueryRepVO.getResult().getTotalRecords() > 0) {
                            mSpnCommodityID.setClickable(true);

                            // The prompt goes in first so that position 0 never maps to a
                            // commodity.
                            mCommodityList.add(getString(R.string.s_spinner_commodity));

                            for (int i = 0; i < firmHoldingCommodityQueryRepVO.getResultList().getRecords().size(); i++) {//添加持仓商品
                                mCommodityList.add(firmHoldingCommodityQueryRepVO.getResultList().getRecords().get(i).getCommodityID());
                                // Fills the ID-keyed map used later for the name, unit, minimum
                                // unit and early delivery start date.
                                mHoldingMap.put(firmHoldingCommodityQueryRepVO.getResultList().getRecords().get(i).getCommodityID(), firmHoldingCommodityQueryRepVO.getResultList().getRecords().get(i));
                            }

                        } else {//无持仓
                            mCommodityList.add(getActivity().getString(R.string.s_no_holding));
                            mSpnCommodityID.setClickable(false);
                        }

                        // A new adapter is built from mCommodityList on each successful reply.
                        ArrayAdapter<String> commodityAdapter = new ArrayAdapter<String>(getActivity(), R.layout.s_item_actv, mCommodityList);//选择器中商品列表
                        commodityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnCommodityID.setAdapter(commodityAdapter);

                    }else{
                        if(firmHoldingCommodityQueryRepVO.getResult() != null){
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),firmHoldingCommodityQueryRepVO.getResult().getRetMessage()
                                    , getString(R.string.s_ok),"",null,null,-1).show();
                        }

                    }

                } else if (repVO instanceof FirmHoldingWarehouseQueryRepVO) {

                    FirmHoldingWarehouseQueryRepVO firmHoldingWarehouseQueryRepVO = (FirmHoldingWarehouseQueryRepVO) repVO;
                    if(mWarehouseList != null){
                        mWarehouseList.clear();
                    }

                    // Same shape as the commodity branch, but for the selected commodity's
                    // warehouses.
                    if (firmHoldingWarehouseQueryRepVO.getResult() != null && firmHoldingWarehouseQueryRepVO.getResult().getRetcode() == 0) {

                        if (firmHoldingWarehouseQueryRepVO.getResult().getTotalRecords() > 0) {
                            mSpnWareHouse.setClickable(true);
                            //选择器中仓库列表
                            mWarehouseList.add(getString(R.string.s_spinner_warehouse));
                            for (int i = 0; i < firmHoldingWarehouseQueryRepVO.getResultList().getRecords().size(); i++) {//添加持仓仓库
                                // The name is both the list text and the map key. Two records with
                                // the same name appear twice in the list but share one map entry,
                                // the later one.
                                mWarehouseList.add(firmHoldingWarehouseQueryRepVO.getResultList().getRecords().get(i).getWareHouseName());
                                mWarehouseMap.put(firmHoldingWarehouseQueryRepVO.getResultList().getRecords().get(i).getWareHouseName(), firmHoldingWarehouseQueryRepVO.getResultList().getRecords().get(i));
                            }

                        } else {//无分库位
                            // The placeholder sits at position 0, so mWareHouseID stays empty and
                            // submit stops at the warehouse check.
                            mWarehouseList.add(getActivity().getString(R.string.s_no_wareHouse));
                            mSpnWareHouse.setClickable(false);
                        }

                        ArrayAdapter<String> warehouseAdapter = new ArrayAdapter<String>(getActivity(), R.layout.s_item_actv, mWarehouseList);//仓库列表
                        warehouseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpnWareHouse.setAdapter(warehouseAdapter);

                    }else{
                        if (firmHoldingWarehouseQueryRepVO.getResult() != null) {
                            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), firmHoldingWarehouseQueryRepVO.getResult().getRetMessage()
                                    , getString(R.string.s_ok), "", null, null, -1).show();
                        }
                    }
                }
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.s_fragment_bill_lading_register, container, false);

        // Views and listeners must exist before initDate writes to the date text.
        initView(v);

        //初始化时间
        initDate();

        return v;
    }

    /**
     * 初始化控件
     */
    private void initView(View v) {
        mSvRefresh = (PullToRefreshScrollView) v.findViewById(R.id.sv_refresh);
        mSpnCommodityID = (Spinner) v.findViewById(R.id.spn_commodity);
        mSpnWareHouse = (Spinner) v.findViewById(R.id.spn_warehouse);

        mEdtCommodityName = (EditText) v.findViewById(R.id.edt_commodity_name);
        mEdtDeliveryNumberOfUnits = (EditText) v.findViewById(R.id.et_delivery_number_of_units);
        mEtDeliverySum = (EditText) v.findViewById(R.id.edt_delivery_sum);
        mTvUnit = (TextView) v.findViewById(R.id.tv_unit);

        mTvBillDate = (TextView) v.findViewById(R.id.tv_bill_date);

        mBtnSubmit = (Button) v.findViewById(R.id.btn_submit);
        mBtnReset = (Button) v.findViewById(R.id.btn_reset);

        mSpnCommodityID.setOnItemSelectedListener(spOnItemSelectedListener);
        mSpnWareHouse.setOnItemSelectedListener(spOnItemSelectedListener);

        mBtnSubmit.setOnClickListener(btnOnclickClickListener);
        mBtnReset.setOnClickListener(btnOnclickClickListener);
        mTvBillDate.setOnClickListener(btnOnclickClickListener);

        // The text watcher is added when the unit field changes focus, not at setup. The quantity
        // only follows typing once the field has gained or lost focus.
        mEdtDeliveryNumberOfUnits.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //注册监听
                mEdtDeliveryNumberOfUnits.addTextChangedListener(etTextWatcher);
            }
        });

        //刷新监听
        mSvRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //判断初始化是否完成
                if (!MemoryData.getInstance().initIsFinish()) {
                    mSvRefresh.onRefreshComplete();
                    return;
                }
                // Reloads the commodity list with dialog type 2; the first load uses 0.
                updateData(2);
            }
        });

        //消息分发
        setOnReceiveRepVOListener(onReceiveRepVOListener);

    }

    @Override
    public void initData() {
        super.initData();
        // The first load of held commodities, with dialog type 0.
        updateData(0);
    }

    /**
     * 请求数据
     */
    private void updateData(int dialogType) {
        //持仓商品查询
        FirmHoldingCommodityQueryReqVO firmHoldingCommodityQueryReqVO = new FirmHoldingCommodityQueryReqVO();
        // Each request carries the user ID and session ID held in MemoryData.
        firmHoldingCommodityQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        firmHoldingCommodityQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The task is queued on MemoryData, and its reply arrives in onReceiveRepVOListener.
        CommunicateTask communicateTask = new CommunicateTask(this, firmHoldingCommodityQueryReqVO, false);
        communicateTask.setDialogType(dialogType);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 初始化日期
     */
    private void initDate() {
        // Starts the bill date at today's date on the device clock.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        updateDate();
    }

    /**
     * 更新日期
     */
    private void updateDate() {
        // Builds a yyyy-MM-dd string from the zero-based month and the day.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mYear).append("-");
        // mMonth is zero-based, so values 0 to 8 become "01" to "09" and need padding. For
        // example, 2 becomes "03", while 9 becomes "10" with no padding.
        if (mMonth < 9 && mMonth >= 0) {
            stringBuffer.append("0").append((mMonth) + 1).append("-");
        } else {
            stringBuffer.append((mMonth) + 1).append("-");
        }

        // Days 1 to 9 get a leading zero. For example, 5 becomes "05".
        if (mDay > 0 && mDay < 10) {
            stringBuffer.append("0").append(mDay);
        } else {
            stringBuffer.append(mDay);
        }
        mTvBillDate.setText(stringBuffer.toString());

    }

    /**
     * 查询品种持仓分库位
     */
    protected void firmHoldingWarehouseQuery() {

        // mCommodityID must be set before this call; the commodity branch of the selection
        // listener sets it just before calling. No dialog type is set here, unlike updateData.
        FirmHoldingWarehouseQueryReqVO firmHoldingWarehouseQueryReqVO = new FirmHoldingWarehouseQueryReqVO();
        firmHoldingWarehouseQueryReqVO.setUserID(MemoryData.getInstance().getUserID());
        firmHoldingWarehouseQueryReqVO.setSessionID(MemoryData.getInstance().getSessionID());
        firmHoldingWarehouseQueryReqVO.setCommodityID(mCommodityID);

        CommunicateTask communicateTask = new CommunicateTask(this, firmHoldingWarehouseQueryReqVO, false);
        MemoryData.getInstance().addTask(communicateTask);

    }


    /**
     * 重置
     */
    protected void reset() {
        mEdtCommodityName.setText("");
        mEdtDeliveryNumberOfUnits.setText("");
        mEtDeliverySum.setText("");
        // Setting the commodity spinner to position 0 also clears the stored commodity ID and
        // warehouse through the selection listener.
        mSpnCommodityID.setSelection(0);
        mSpnWareHouse.setSelection(0);
        mTvUnit.setText("");
        // The bill date goes back to today.
        initDate();
    }

    /**
     * 提交
     */
    protected void submit() {
        // Checks run in order: commodity, warehouse, non-empty unit count, non-zero unit count,
        // bill date not in the past, current date not before the commodity's early delivery start,
        // and quantity within the cap. The first failure shows its message and stops.
        if (TextUtils.isEmpty(mCommodityID)) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), getActivity().getString(R.string.s_no_select_commodity)
                    , getString(R.string.s_ok),"",null,null,-1).show();
            return;
        }
        if (TextUtils.isEmpty(mWareHouseID)) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), getActivity().getString(R.string.s_no_select_wareHouse)
                    , getString(R.string.s_ok),"",null,null,-1).show();
            return;
        }
        if (TextUtils.isEmpty(mEdtDeliveryNumberOfUnits.getText().toString())) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.s_is_not_empty));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }
        // A unit count of 0 is rejected separately, because it would give a quantity of 0.
        if (Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString()) == 0) {
            mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.s_delivery_number_of_units_zero));
            mEdtDeliveryNumberOfUnits.requestFocus();
            return;
        }

        // The bill date is parsed back from the text shown on screen, so only the displayed
        // yyyy-MM-dd value counts.
        long billTime = StrConvertTool.strToDate(mTvBillDate.getText().toString()).getTime();//获取输入的提保单日期
        // Today's date goes through the same format-and-parse round trip as the bill date, so the
        // two values are built the same way before they are compared.
        long curTime = StrConvertTool.strToDate(StrConvertTool.fmtDate(new Date())).getTime();//获取当前日期
        // The early delivery start date comes from the selected commodity's holding record.
        long commStartEarlyDate = StrConvertTool.strToDate(mHoldingMap.get(mCommodityID).getStartEarlyDate()).getTime();//获取商品提前开始交割时间


        // A bill date earlier than today is refused; today itself passes.
        if (billTime < curTime) {//输入日期小于当前日期
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), getActivity().getString(R.string.s_bill_date_x_current)
                    , getString(R.string.s_ok),"",null,null,-1).show();
            return;
        }

        // Registration is refused until the commodity's early delivery start date is reached.
        if (curTime < commStartEarlyDate) {//当前日期小于商品提前开始交割日期
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title), getActivity().getString(R.string.s_current_is_not_to_date)
                    , getString(R.string.s_ok),"",null,null,-1).show();
            return;
        }


        final int jianshu = Integer.parseInt(mEdtDeliveryNumberOfUnits.getText().toString());
        // Reads the quantity the text watcher wrote, which is the unit count times mMinChange.
        int sum = Integer.parseInt(mEtDeliverySum.getText().toString());

        // Uses the same cap rule as the display. For example, holding 50, warehouse 80 and 6 units
        // of 10 give a quantity of 60, which is over the holding of 50, so submit stops with the
        // holding error.
        if (mWarehouseQty > holdingSum) {//仓库持仓大于持仓
            if (sum > holdingSum) {//交割数量大于持仓数量
                mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.s_et_error_holding_not_sum));
                mEdtDeliveryNumberOfUnits.requestFocus();
                return;
            }
        } else {
            if (sum > mWarehouseQty) {//交割数量大于仓库持仓数量
                mEdtDeliveryNumberOfUnits.setError(getActivity().getString(R.string.s_warehouse_no_qty));
                mEdtDeliveryNumberOfUnits.requestFocus();
                return;
            }
        }

        // Shows the unit count and the quantity so the user can check them before sending.
        String message = getActivity().getString(R.string.s_delivery_number_of_units) + jianshu + "\n" + getActivity().getString(R.string.s_delivery_sum) + mEtDeliverySum.getText().toString();

        DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title), message
                , getActivity().getString(R.string.s_ok), getActivity().getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The request is built only when the user confirms, so it reads the form values at
                // that moment.
                BillLoadingRegisterReqVO billLoadingReqVO = new BillLoadingRegisterReqVO();
                billLoadingReqVO.setUserID(MemoryData.getInstance().getUserID());
                billLoadingReqVO.setSessionID(MemoryData.getInstance().getSessionID());
                billLoadingReqVO.setCommodityID(mCommodityID);
                billLoadingReqVO.setWarehouseID(mWareHouseID);
                billLoadingReqVO.setDeliveryDate(mTvBillDate.getText().toString());
                // The unit count is sent as the delivery records and the computed quantity as the
                // delivery quantity, both as the text shown on screen.
                billLoadingReqVO.setDeliveryRecords(mEdtDeliveryNumberOfUnits.getText().toString());
                billLoadingReqVO.setDeliveryQuantity(mEtDeliverySum.getText().toString());

                // The reply is handled by the BillLoadingRegisterRepVO branch of the receive
                // listener.
                CommunicateTask communicateTask = new CommunicateTask(BillLadingRegisterFragment.this, billLoadingReqVO, false);
                MemoryData.getInstance().addTask(communicateTask);

            }
        },null,-1).show();
    }

}
