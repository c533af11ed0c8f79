/*
 * Lists tradable commodities with their buy and sell price ranges and quantities, showing either
 * every commodity or only the user's self-selected ones, as chosen by the "tag" argument. initData
 * sends one SellCommodityQueryReqVO through a CommunicateTask. The response listener merges the
 * results into MemoryData's sell-commodity map, rebuilds the list, and on the first response
 * starts a SellCommodityQueryThread whose callbacks rebuild the list again. Lifecycle hooks pause
 * that thread when the fragment is hidden or paused, restore it when shown or resumed, and stop it
 * on destroy. Rows toggle self-selection, which is saved at once, and open
 * PendingOrderMainFragment, which the parent's search button can also reach.
 */
package gnnt.MEBS.Sale.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.adapter.CommonAdapter;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.thread.SellCommodityQueryThread;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.SellCommodityQueryReqVO;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.Sale.vo.responsevo.SellCommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SellCommodityFragment extends BaseFragment {
    public static final String TAG_ALL = "SellCommodityFragment_All";
    public static final String TAG_SELECTED = "SellCommodityFragment_Selected";
    /**
     * Holds TAG_ALL or TAG_SELECTED from the arguments; any other value, or none, makes
     * refreshList always show the empty view.
     */
    private String mTag;
    private ImageButton mImgBtnSearch;
    private ListView mLvCommodity;//品种列表
    private LinearLayout mLlEmpty;//空数据显示
    /**
     * Stays null until the first sell-commodity response creates it, and is reused after that;
     * this is why every lifecycle hook checks it for null.
     */
    private SellCommodityQueryThread mSellCommodityQueryThread;//商品查询
    private CommodityListAdapter mAdapter;//商品列表适配器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments only exist when the fragment was built through newInstance; otherwise mTag
        // stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTag = bundle.getString("tag");
        }
    }

    public static SellCommodityFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        SellCommodityFragment sellCommodityFragment = new SellCommodityFragment();
        sellCommodityFragment.setArguments(bundle);
        return sellCommodityFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.s_fragment_sell_commodity, container, false);
        mLvCommodity = (ListView) view.findViewById(R.id.lv_commodity);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        //显示搜索按钮
        mImgBtnSearch = (ImageButton) getParentFragment().getView().findViewById(R.id.btn_search);
        mImgBtnSearch.setVisibility(View.VISIBLE);
        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击搜索按钮的操作
                CommoditySearchFragment searchFragment = CommoditySearchFragment.show(getParentFragment().getFragmentManager(), TAG_ALL);
                searchFragment.setWhetherCanSelfSelect(true);
                searchFragment.setOnResultListener(new CommoditySearchFragment.OnResultListener() {
                    @Override
                    public void onResult(String commodityID) {
                        //刷新列表
                        refreshList();
                        if (!TextUtils.isEmpty(commodityID))
                            showPendingOrderMainFragment("PendingOrderFragment_Sell", commodityID);
                    }
                });
            }
        });

        mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_sell_commodity);
        mLvCommodity.setAdapter(mAdapter);

        // Registers the response handler with the base class; the reply to the task queued in
        // getSellCommodityData is delivered there.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        getSellCommodityData();
    }

    /**
     * 获取商品行情信息进行全部商品查询
     */
    private void getSellCommodityData() {
        SellCommodityQueryReqVO reqVO = new SellCommodityQueryReqVO();
        // The counter from MemoryData goes out with each request, and the listener writes the
        // response's counter back, so each query carries the value from the last successful reply.
        reqVO.setCounter(MemoryData.getInstance().getCounter());
        CommunicateTask task = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(task);
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // Builds the visible rows from MemoryData alone and sends no request, so it shows whatever
        // the latest response or the refresh thread has stored.
        HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityMap = MemoryData.getInstance().getSellCommodityMap();
        List<SellCommodityQueryRepVO.SellCommodityInfo> commodityInfoList = new ArrayList<>();
        if (sellCommodityMap != null) {
            if (TAG_ALL.equals(mTag)) {
                //全部商品的处理
                //遍历当前类型的所有品种，然后从商品查询中查询对应的商品信息
                HashMap<String, CommodityQueryRepVO.M_CommodityInfo> commodityMap = (HashMap) (MemoryData.getInstance().getCommodityMap()).clone();
                Iterator commodityIDItr = sellCommodityMap.keySet().iterator();
                while (commodityIDItr.hasNext()) {
                    String commodityID = (String) commodityIDItr.next();
                    CommodityQueryRepVO.M_CommodityInfo commodityInfo = commodityMap.get(commodityID);
                    if (commodityInfo != null) {
                        SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = sellCommodityMap.get(commodityID);
                        commodityInfoList.add(sellCommodityInfo);
                    }

                }
                //全部商品的时候要进行排序
                Collections.sort(commodityInfoList);
            } else if (TAG_SELECTED.equals(mTag)) {
                //自选商品的处理
                //直接从自选商品列表中取得品种列表即可
                List<String> commodityList = MemoryData.getInstance().getSelfSelectionList();
                // Self-selected IDs keep their stored order and are not sorted; IDs with no sell
                // data yet are skipped.
                for (int i = 0; i < commodityList.size(); i++) {
                    SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = sellCommodityMap.get(commodityList.get(i));
                    if (sellCommodityInfo != null) {
                        commodityInfoList.add(sellCommodityInfo);
                    }
                }
            }
        }
        // The adapter still gets the list when it is empty, so stale rows are cleared as the empty
        // view appears.
        if (commodityInfoList.size() == 0) {
            mLlEmpty.setVisibility(View.VISIBLE);
        } else {
            mLlEmpty.setVisibility(View.GONE);
        }
        //列表赋值
        mAdapter.setDataList(commodityInfoList);
    }

    /**
     * 显示委托信息主页
     *
     * @param tag 用于响应后续的买入/卖出按钮点击事件后，mainFragment发送的initTag
     */
    private void showPendingOrderMainFragment(String tag, String commodityID) {
        FragmentManager fragmentManager = getParentFragment().getFragmentManager();
        // If a PendingOrderMainFragment is already registered under this tag, nothing happens, so
        // repeated taps can't stack a second order screen.
        PendingOrderMainFragment pendingOrderMainFragment = (PendingOrderMainFragment) fragmentManager.findFragmentByTag("PendingOrderMainFragment");
        if (pendingOrderMainFragment == null) {
            pendingOrderMainFragment = PendingOrderMainFragment.newInstance(tag, commodityID);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.sub_container, pendingOrderMainFragment, "PendingOrderMainFragment");
            // The parent is hidden rather than removed, so popping this back-stack entry shows it
            // again unchanged.
            transaction.hide(getParentFragment());
            transaction.addToBackStack("PendingOrderMainFragment");
            transaction.commit();
            MemoryData.getInstance().setCurFragment(pendingOrderMainFragment);
        }
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Only SellCommodityQueryRepVO is handled here; any other response type is ignored.
            if (repVO instanceof SellCommodityQueryRepVO) {
                //全部商品查询响应，如果发生了异常，那么也进行之后的计时器开启，之后会自动再次请求刷新
                SellCommodityQueryRepVO commodityQueryRepVO = (SellCommodityQueryRepVO) repVO;
                if (commodityQueryRepVO.getResult() != null) {
                    // A null result or a negative retcode skips the merge but still reaches
                    // refreshList and the thread start below.
                    if (commodityQueryRepVO.getResult().getRetcode() >= 0) {
                        //无异常则正常刷新品种列表
                        MemoryData.getInstance().setCounter(commodityQueryRepVO.getResult().getCounter());
                        SellCommodityQueryRepVO.SellCommodityQueryResultList resultList = commodityQueryRepVO.getResultList();
                        if (resultList != null) {
                            if (resultList.getSellCommodityInfoList() != null && resultList.getSellCommodityInfoList().size() > 0) {
                                List<SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityInfoList = resultList.getSellCommodityInfoList();
                                for (int i = 0; i < sellCommodityInfoList.size(); i++) {
                                    SellCommodityQueryRepVO.SellCommodityInfo sellCommodityInfo = sellCommodityInfoList.get(i);
                                    // Entries are stored by commodity ID, so a response adds or
                                    // updates commodities but never removes ones it leaves out; an
                                    // empty list leaves the map as it was.
                                    HashMap<String, SellCommodityQueryRepVO.SellCommodityInfo> sellCommodityMap = MemoryData.getInstance().getSellCommodityMap();
                                    sellCommodityMap.put(sellCommodityInfo.getCommodityID(), sellCommodityInfo);
                                }
                            }
                        }
                    }
                }
                //这里为了方便直接不走异常流程的框架，无异常则正常刷新品种列表
                refreshList();
                //开启计时器自动刷新
                if (mSellCommodityQueryThread == null) {
                    mSellCommodityQueryThread = new SellCommodityQueryThread();
                    mSellCommodityQueryThread.start();
                    mSellCommodityQueryThread.setOnReceiveRepVOListener(new OnReceiveRepVOListener() {
                        @Override
                        public void onReceiveRepVO(RepVO repVO) {
                            // The thread's callbacks only rebuild the list from MemoryData, and
                            // only while this fragment is neither being removed nor detached; the
                            // thread's repVO itself is not read here.
                            if (!isRemoving() && !isDetached()) {
                                refreshList();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        //实现动态刷新，即在该Fragment的生命周期内不间断地刷新数据
        if (hidden) {
            //隐藏时停止刷新
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.pause();
            }
        } else {
            //显示时启动刷新
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
            //从委托详情返回之后刷新一次列表数据
            refreshList();
        }

        // The base class is called only after the thread has been paused or restored and the list
        // refreshed.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果当前为可见状态则也启动刷新
        if (isVisible()) {
            if (mSellCommodityQueryThread != null) {
                mSellCommodityQueryThread.restore();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止刷新
        if (mSellCommodityQueryThread != null) {
            mSellCommodityQueryThread.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSellCommodityQueryThread != null) {
            // The field is never cleared after pleaseStop, so no new thread is started for this
            // instance afterwards.
            mSellCommodityQueryThread.pleaseStop();
        }
    }

    private class CommodityListAdapter extends CommonAdapter<SellCommodityQueryRepVO.SellCommodityInfo> {

        public CommodityListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        /**
         * Fills one row from a SellCommodityInfo; a price or quantity of exactly 0 is shown as
         * "--".
         */
        @Override
        public void convert(ViewHolder holder, final SellCommodityQueryRepVO.SellCommodityInfo info, int position) {
            //品种名
            holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, mContext);
            //品种编号
            holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
            //买最低价
            holder.setText(R.id.tv_buy_lowest, getPrice(info.getBuyLowestPrice()));
            //买最高价
            holder.setText(R.id.tv_buy_highest, getPrice(info.getBuyHighestPrice()));
            //买最高报价量
            holder.setText(R.id.tv_buy_highest_qty, getQuantity(info.getBuyHighestQuoteQTY()));
            //买挂牌量
            holder.setText(R.id.tv_buy_pending_qty, getQuantity(info.getBuyQuantity()));
            //卖最低价
            holder.setText(R.id.tv_sell_lowest, getPrice(info.getSellLowestPrice()));
            //卖最高价
            holder.setText(R.id.tv_sell_highest, getPrice(info.getSellHighestPrice()));
            //卖最低报价量
            holder.setText(R.id.tv_sell_lowest_qty, getQuantity(info.getSellLowestQuoteQTY()));
            //卖挂牌量
            holder.setText(R.id.tv_sell_pending_qty, getQuantity(info.getSellQuantity()));
            //是否支持买入，如果不支持则买入viewGroup不可见
            if (MemoryData.getInstance().isSupportBuy()) {
                // When buying is not supported, the buy block, the divider and the sell button are
                // hidden together and shown together.
                holder.getView(R.id.ll_buy).setVisibility(View.VISIBLE);
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
                holder.getView(R.id.btn_sell).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.ll_buy).setVisibility(View.GONE);
                holder.getView(R.id.divider).setVisibility(View.GONE);
                holder.getView(R.id.btn_sell).setVisibility(View.GONE);
            }

            //自选按钮
            final ImageButton imgBtnAddOrRemove = (ImageButton) holder.getView(R.id.imgBtn_add_or_remove);
            //设置自选按钮的状态是已选还是未选
            List<String> commodityIDList = MemoryData.getInstance().getSelfSelectionList();
            // A commodity already in the self-selection list shows the s_remove icon; any other
            // shows s_add.
            if (commodityIDList.contains(info.getCommodityID())) {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.s_remove);
            } else {
                imgBtnAddOrRemove.setBackgroundResource(R.drawable.s_add);
            }
            //自选按钮点击事件
            imgBtnAddOrRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is fetched again on each click instead of being captured at bind
                    // time, so the check sees any change made after the row was drawn.
                    List<String> commodityIDList = MemoryData.getInstance().getSelfSelectionList();
                    if (commodityIDList.contains(info.getCommodityID())) {
                        //该品种已在自选中
                        //用toast显示，点击时间短暂，不用吐司容易被覆盖
                        Toast.makeText(mContext, getString(R.string.s_delete_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.s_add);
                        commodityIDList.remove(info.getCommodityID());
                    } else {
                        //该品种不在自选中
                        //用toast显示，点击时间短暂，不用吐司容易被覆盖
                        Toast.makeText(mContext, getString(R.string.s_add_self_selection), Toast.LENGTH_SHORT).show();
                        imgBtnAddOrRemove.setBackgroundResource(R.drawable.s_remove);
                        commodityIDList.add(info.getCommodityID());
                    }
                    //该处是对单个品种的自选状态进行改变，所以先保存一次用户改变后的数据
                    MemoryData.getInstance().saveSelfSelection();
                    //从商品列表进入自选并删除的情况，要进行搜索列表的刷新
                    if (TAG_SELECTED.equals(mTag)) {
                        // In the self-selected view a removed commodity must disappear at once, so
                        // the list is rebuilt; in the all view the row stays and only its icon
                        // changes.
                        refreshList();
                    }
                }
            });
            //买入按钮点击事件
            holder.getView(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示买入委托
                    showPendingOrderMainFragment("PendingOrderFragment_Sell", info.getCommodityID());
                }
            });
            //卖出按钮点击事件
            holder.getView(R.id.btn_sell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示卖出委托
                    showPendingOrderMainFragment("PendingOrderFragment_Buy", info.getCommodityID());
                }
            });
        }

        private String getPrice(double price) {
            String result;
            // Exactly zero means no price and shows "--"; otherwise the value gets two decimals,
            // so 12.5 becomes "12.50".
            if (price == 0) {
                result = "--";
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                result = df.format(price);
            }
            return result;
        }

        private String getQuantity(double quantity) {
            // Zero shows "--"; any other quantity is formatted by StrConvertTool.fmtDoublen with 0
            // as its second argument.
            return quantity == 0 ? "--" : StrConvertTool.fmtDoublen(quantity, 0);
        }
    }
}
