/*
 * Shows a trader's fund figures in a header and two two-column grids, and reloads them from a
 * FirmInfoReqVO request. onViewCreated wires the widgets, fills both lists with "--" placeholders
 * titled from a string array, attaches adapters that share those lists, and queues the first
 * request. The listener set in onCreateView gets the response, stops the pull-to-refresh
 * animation, and then either writes formatted values into the shared lists by fixed index or shows
 * the returned message in a dialog. New queries start from the pull-down (dialog type 2), from
 * refresh() for three event types, and at startup (type 0).
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.task.CommunicateTask;
import gnnt.MEBS.TimeBargain.zhyh.view.NoScrollGridView;
import gnnt.MEBS.TimeBargain.zhyh.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.TimeBargain.zhyh.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.Widget.AdjustSizeTextView;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.DisplayUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金界面
 */
public class FundFragment extends BaseFragment {
    public static final String TAG = "FundFragment";
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private PullToRefreshScrollView mSvRefresh;
    private TextView mTvTraderBaseInfo;
    private TextView mTvEquity;
    //基本信息
    private NoScrollGridView mGvBaseInfo;
    /**
     * Holds six cells: titles 0 to 4 of mProjectTitles plus a blank filler. The adapter keeps this
     * same list object, so changing an item and then notifying the adapter is enough to redraw the
     * grid.
     */
    private List<FirmItem> mBaseDataList = new ArrayList<FirmItem>();
    private GVDetailAdapter mGvBaseAdapter;
    //详细费用
    private NoScrollGridView mGvDetailInfo;
    /**
     * Holds ten cells titled from mProjectTitles indices 5 to 14, in the order addList fills them.
     */
    private List<FirmItem> mDetailDataList = new ArrayList<FirmItem>();
    private GVDetailAdapter mGvDetailAdapter;
    //项目标题
    private String[] mProjectTitles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_fund, container, false);
        // The listener is registered before onViewCreated queues its first request, so that
        // response reaches it.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSvRefresh = (PullToRefreshScrollView) view.findViewById(R.id.sv_refresh);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_Back);
        mTvTraderBaseInfo = (TextView) view.findViewById(R.id.tv_trader_base_info);
        mTvEquity = (TextView) view.findViewById(R.id.tv_equity);
        mGvBaseInfo = (NoScrollGridView) view.findViewById(R.id.gv_base_info);
        mGvDetailInfo = (NoScrollGridView) view.findViewById(R.id.gv_detail_info);

        //标题栏
        mTvTitle.setText(getActivity().getResources().getString(R.string.t_title_firm_query));
        mImgBtnBack.setVisibility(View.VISIBLE);
        //返回监听
        mImgBtnBack.setOnClickListener(btnOnClickListener);
        //刷新监听
        mSvRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pulling down passes dialog type 2 instead of the 0 used elsewhere. The
                        // listener calls onRefreshComplete when any response arrives.
                        firmQueryThread(2);
                    }
                });

        //设置GridView列宽
        int width = getWidth(getActivity());
        // Each column gets half the screen width minus 20dp. For example, a 1080px screen on which
        // 20dp is 60px leaves 1020px, so each column is 510px.
        int itemsWidth = width - DisplayUtil.dip2px(getActivity(), 20);
        // Keeps the grid from taking focus.
        mGvBaseInfo.setFocusable(false);
        mGvBaseInfo.setColumnWidth(itemsWidth / 2);
        mGvBaseInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true for ACTION_MOVE stops the grid from handling drags itself. Every
                // other action returns false and reaches the grid as usual.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        mGvDetailInfo.setFocusable(false);
        mGvDetailInfo.setColumnWidth(itemsWidth / 2);
        mGvDetailInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        // The array needs at least 15 entries, because setListData reads indices 0 to 14. It is
        // loaded before setListData runs and before the adapters are built.
        mProjectTitles = getResources().getStringArray(R.array.t_fund_information);
        //设置基本信息列表
        setListData();

        // Both adapters wrap the field lists themselves, not copies, so later changes made in
        // addList show up after notifyDataSetChanged.
        mGvBaseAdapter = new GVDetailAdapter(getActivity(), mBaseDataList);
        mGvBaseInfo.setAdapter(mGvBaseAdapter);

        mGvDetailAdapter = new GVDetailAdapter(getActivity(), mDetailDataList);
        mGvDetailInfo.setAdapter(mGvDetailAdapter);

        //请求资金数据
        firmQueryThread(0);
    }

    //返回键监听
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Leaves only when the fragment manager has a back-stack entry; otherwise the click
            // does nothing.
            if (viewId == R.id.imgBtn_Back && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Takes the user ID and session ID from the MemoryData singleton and adds the task to its
     * queue. The result comes back through onReceiveRepVOListener, not as a return value.
     */
    private void firmQueryThread(int dialogType) {
        FirmInfoReqVO infoReqVO = new FirmInfoReqVO();
        infoReqVO.setUserID(MemoryData.getInstance().getUserID());
        infoReqVO.setSessionId(MemoryData.getInstance().getSessionID());
        CommunicateTask task = new CommunicateTask(this, infoReqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Any other refresh type is ignored and triggers no request.
        if (refreshDataType == ERefreshDataType.REFRESHBTN
                || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            firmQueryThread(0);
        }
    }

    //初始化列表
    private void setListData() {
        // Clearing first keeps exactly six and ten items if the view is created again for the same
        // fragment instance; without it the lists would keep growing.
        mBaseDataList.clear();
        mDetailDataList.clear();

        mBaseDataList.add(new FirmItem(mProjectTitles[0], "--"));
        mBaseDataList.add(new FirmItem(mProjectTitles[1], "--"));
        mBaseDataList.add(new FirmItem(mProjectTitles[2], "--"));
        mBaseDataList.add(new FirmItem(mProjectTitles[3], "--"));
        mBaseDataList.add(new FirmItem(mProjectTitles[4], "--"));
        // The blank sixth cell makes three full rows in the two-column grid.
        mBaseDataList.add(new FirmItem("", ""));

        mDetailDataList.add(new FirmItem(mProjectTitles[5], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[6], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[7], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[8], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[9], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[10], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[11], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[12], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[13], "--"));
        mDetailDataList.add(new FirmItem(mProjectTitles[14], "--"));

        mTvTraderBaseInfo.setText("--");
        mTvEquity.setText("--");
    }


    /**
     * Updates items by position, so these indices must match the order set in setListData.
     */
    private void addList(FirmInfoRepVO.FirmInfoResult infoRepResult) {
        //交易员名字及代号
        String strTreaderName = infoRepResult.getTraderId() + "(" + infoRepResult.getDealersName() + ")";
        mTvTraderBaseInfo.setText(strTreaderName);

        //资金
        String strEquity = StrConvertTool.fmtDouble2(infoRepResult.getEquity());
        mTvEquity.setText(strEquity);

        //基本信息
        mBaseDataList.get(0).setContent(StrConvertTool.fmtDouble2(infoRepResult.getBeginningBalance()));
        mBaseDataList.get(1).setContent(StrConvertTool.fmtDouble2(infoRepResult.getCurrentFunds()));
        mBaseDataList.get(2).setContent(StrConvertTool.fmtDouble2(infoRepResult.getOrderingGoodsProfit()));
        mBaseDataList.get(3).setContent(StrConvertTool.fmtDouble2(infoRepResult.getPledgeFunds()));
        //风险度 = (当前资金 + 当日保证金) * 100 / 当日保证金
        Double riskDenominator = infoRepResult.getDayMargin();
        Double riskMolecular = infoRepResult.getCurrentFunds() + riskDenominator;
        Double SafetyFactor = 0.0;
        if (riskDenominator <= 0) {
            SafetyFactor = 999.99;
        } else if (riskDenominator > 0) {
            SafetyFactor = (riskMolecular * 100) / riskDenominator;
        }
        // Any ratio above 999.999 is capped to 999.99. A ratio strictly between 99.99 and 100 is
        // pulled down to 99.99.
        if (SafetyFactor > 999.999)
            SafetyFactor = 999.99;
        if (99.99 < SafetyFactor && SafetyFactor < 100) {
            SafetyFactor = 99.99;
        }

        // A ratio of exactly 99.99 is appended in Double's own string form. Every other value,
        // including the 999.99 cap, goes through fmtDouble2 before the percent sign is added.
        if (SafetyFactor != 999.999 && SafetyFactor != 99.99)
            mBaseDataList.get(4).setContent(StrConvertTool.fmtDouble2(SafetyFactor) + "%");
        else
            mBaseDataList.get(4).setContent(SafetyFactor + "%");


        //详细信息
        mDetailDataList.get(0).setContent(StrConvertTool.fmtDouble2(infoRepResult.getInOutFunds()));
        mDetailDataList.get(1).setContent(StrConvertTool.fmtDouble2(infoRepResult.getShangdailyMargin()));
        mDetailDataList.get(2).setContent(StrConvertTool.fmtDouble2(infoRepResult.getShangdailyNegative()));
        mDetailDataList.get(3).setContent(StrConvertTool.fmtDouble2(infoRepResult.getDayMargin()));
        mDetailDataList.get(4).setContent(StrConvertTool.fmtDouble2(infoRepResult.getDayNegative()));
        mDetailDataList.get(5).setContent(StrConvertTool.fmtDouble2(infoRepResult.getTransferProfitandloss()));

        mDetailDataList.get(6).setContent(StrConvertTool.fmtDouble2(infoRepResult.getOrderFreezeFounds()));
        mDetailDataList.get(7).setContent(StrConvertTool.fmtDouble2(infoRepResult.getOtherFreezeFounds()));
        mDetailDataList.get(8).setContent(StrConvertTool.fmtDouble2(infoRepResult.getFee()));
        mDetailDataList.get(9).setContent(StrConvertTool.fmtDouble2(infoRepResult.getOtherChange()));

        // Both grids are told to redraw because both lists were changed in place.
        mGvBaseAdapter.notifyDataSetChanged();
        mGvDetailAdapter.notifyDataSetChanged();
    }

    /**
     * content is typed Object, but GVDetailAdapter casts it to String. Every value this fragment
     * stores is a String.
     */
    public class FirmItem {
        private String title;
        private Object content;

        public FirmItem(String title, Object content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }
    }


    /**
     * Builds each grid cell from a FirmItem, with a value text above its title.
     */
    private class GVDetailAdapter extends BaseAdapter {
        private Context context;
        private List<FirmItem> data;

        public GVDetailAdapter(Context context, List<FirmItem> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the FirmItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell only when no recycled view is passed in. A recycled view keeps
            // whatever text color it was last given.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.t_item_fund, parent,
                        false);
            }
            String name = data.get(position).getTitle();
            String value = (String) data.get(position).getContent();

            AdjustSizeTextView tvValue = (AdjustSizeTextView) convertView
                    .findViewById(R.id.tv_value);
            // The value text is capped at 15dp, converted to pixels for the current display.
            tvValue.setMaxTextSize((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
                            .getDisplayMetrics()));
            // A title containing "+" colors the value red, and one containing "-" colors it green.
            // "+" is checked first, so a title with both is red. A title with neither leaves the
            // color unchanged, which for a recycled view may be the previous cell's color.
            if (name.contains("+")) {
                tvValue.setTextColor(getResources().getColor(
                        R.color.t_text_color_red));
            } else if (name.contains("-")) {
                tvValue.setTextColor(getResources().getColor(
                        R.color.t_text_color_green));
            }
            tvValue.setText(value);

            AdjustSizeTextView tvName = (AdjustSizeTextView) convertView
                    .findViewById(R.id.tv_name);
            tvName.setMaxTextSize((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
                            .getDisplayMetrics()));
            tvName.setText(name);

            return convertView;
        }
    }

    // 获取屏幕宽度
    public static int getWidth(Context context) {
        // Reads the default display's metrics and returns the screen width in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Stops the pull indicator for every response, including null or unrelated ones,
            // before anything else.
            mSvRefresh.onRefreshComplete();
            if (repVO != null && repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO infoRepVO = (FirmInfoRepVO) repVO;
                // A retcode of 0 means the values are shown. Any other code opens a confirm dialog
                // with the returned message and a single OK button.
                if (infoRepVO.getResult().getRetcode() == 0) {
                    addList(infoRepVO.getResult());
                } else {
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirm_dialog_title),
                            infoRepVO.getResult().getRetMessage(),
                            getActivity().getString(R.string.t_ok), "", null, null, -1).show();
                }
            }
        }
    };

}
