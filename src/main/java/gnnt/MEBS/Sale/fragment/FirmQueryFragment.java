/*
 * Shows the current trader's ID and name above a grid of three fund figures, refreshed from the
 * server. onCreateView fills every value with "--", builds the grid adapter and registers the
 * reply listener. initData and refresh each send a firm-info request through a CommunicateTask
 * queued on MemoryData. When a FirmInfoRepVO reply arrives, the listener writes the formatted
 * numbers into mProjectValues and notifies FundAdapter, which reads the titles and values arrays
 * by position. The two arrays are shared by the listener and the adapter and are created with the
 * same length.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.FirmInfoReqVO;
import gnnt.MEBS.Sale.vo.responsevo.FirmInfoRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

/**
 * 商户信息查询界面：交易商权益、可用资金、市值
 */
public class FirmQueryFragment extends BaseFragment {
    public static final String TAG = "FirmQueryFragment";
    private TextView mTvTitle;
    private ImageButton mImgBtnBack;
    private TextView mTvTraderBaseInfo;
    private GridView mGvCurRights;
    // 项目标题，顺序为：交易商权益、可用资金、市值
    private String[] mProjectTitles;
    // 项目的值，和标题一一对应
    private String[] mProjectValues;
    /**
     * Created in onCreateView; the reply listener calls notifyDataSetChanged on it after writing
     * new values.
     */
    private FundAdapter mFundAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_fund, container, false);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mImgBtnBack = (ImageButton) view.findViewById(R.id.imgBtn_back);
        mTvTraderBaseInfo = (TextView) view.findViewById(R.id.tv_trader_base_info);
        mGvCurRights = (GridView) view.findViewById(R.id.gv_cur_rights);

        mTvTitle.setText(getString(R.string.s_title_firm_query));
        mImgBtnBack.setVisibility(View.VISIBLE);
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty back stack the click does nothing, so the fragment is not closed
                // when it is the first entry.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            }
        });
        // 交易员代码及名称
        mTvTraderBaseInfo.setText(MemoryData.getInstance().getTraderID() + "(" + MemoryData.getInstance().getTraderName() + ")");

        // The number of grid cells comes from this resource array, but the listener always writes
        // indexes 0 to 2, so the array needs at least three entries.
        mProjectTitles = getResources().getStringArray(R.array.s_fund_information);
        // 未查询到数据前显示"--"
        mProjectValues = new String[mProjectTitles.length];
        for (int i = 0; i < mProjectValues.length; i++) {
            mProjectValues[i] = "--";
        }
        mFundAdapter = new FundAdapter(getActivity());
        mGvCurRights.setAdapter(mFundAdapter);
        // Registered only after the arrays and adapter exist, because the listener writes into
        // both.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Runs the first query once the base class has set up its data.
        firmQuery(0);
    }

    /**
     * 查询商户信息
     *
     * @param dialogType 弹框类型
     */
    private void firmQuery(int dialogType) {
        FirmInfoReqVO reqVO = new FirmInfoReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        // The task is given this fragment and queued on MemoryData rather than started here.
        CommunicateTask task = new CommunicateTask(this, reqVO);
        task.setDialogType(dialogType);
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // 交易会改变资金，所以成交变化时也重新查询
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
            firmQuery(0);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            if (repVO instanceof FirmInfoRepVO) {
                FirmInfoRepVO rsp = (FirmInfoRepVO) repVO;
                // A reply without a result is dropped silently, so the previous values, or "--",
                // stay on screen.
                if (rsp.getResult() == null) {
                    return;
                }
                // 返回码为0时刷新显示，否则提示服务器信息并保留原来的值
                if (rsp.getResult().getRetcode() == 0) {
                    FirmInfoRepVO.FirmInfoRepResult result = rsp.getResult();
                    // Indexes are fixed to the title order, so a reordered resource array would
                    // put values under the wrong titles.
                    mProjectValues[0] = StrConvertTool.fmtDouble2(result.getJYSQY());// 交易商权益
                    mProjectValues[1] = StrConvertTool.fmtDouble2(result.getRealFund());// 可用资金
                    mProjectValues[2] = StrConvertTool.fmtDouble2(result.getMV());// 市值
                    mFundAdapter.notifyDataSetChanged();
                } else {
                    // An empty second button label and null listeners give a plain one-button
                    // message.
                    DialogTool.createConfirmDialog(getActivity(),
                            getString(R.string.s_confirm_dialog_title),
                            rsp.getResult().getRetMessage(), getString(R.string.s_ok), "", null, null, -1).show();
                }
            }
        }
    };

    /**
     * 资金项目列表适配器：每项为标题加值
     */
    private class FundAdapter extends BaseAdapter {
        private Context context;

        public FundAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count follows the titles; getItem indexes the values array, which onCreateView
            // made the same length.
            return mProjectTitles.length;
        }

        @Override
        public Object getItem(int position) {
            return mProjectValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused; both texts are set on every call, so a reused cell never
            // shows an old title or value.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.s_item_fund, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(mProjectTitles[position]);
            ((TextView) convertView.findViewById(R.id.tv_value)).setText(mProjectValues[position]);
            return convertView;
        }
    }
}
