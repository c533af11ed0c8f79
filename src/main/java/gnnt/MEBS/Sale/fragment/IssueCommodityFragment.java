/*
 * A subscription screen for issued commodities. It loads a pull-to-refresh list of issues, and a
 * tap on a row's issue button (or fragment arguments at creation) opens a bottom popup. For that
 * popup it queues a detail request whose response fills the popup and sets the quantity limits.
 * The entered quantity is checked against those limits, then a background lookup of the commodity
 * must return at least one record before a confirm dialog sends the order. List, detail and order
 * responses all come back through one listener that branches on the response class, so the popup
 * view, the limits and the chosen ID and quantity are fields shared between these steps.
 */
package gnnt.MEBS.Sale.fragment;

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
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.Sale.vo.requestvo.IssueCommodityDetailReqVO;
import gnnt.MEBS.Sale.vo.requestvo.IssueCommodityReqVO;
import gnnt.MEBS.Sale.vo.requestvo.IssueOrderReqVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueCommodityDetailRepVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueCommodityRepVO;
import gnnt.MEBS.Sale.vo.responsevo.IssueOrderRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 发行商品认购
 */
public class IssueCommodityFragment extends BaseFragment {
	
	public static final String TAG = "IssueCommodityFragment";
	private PullToRefreshListView mLvCommodity;
	private CommodityListAdapter mAdapter;
	private PopupWindow mPopupWindow;
	private View mView;
	private LinearLayout mLlEmpty;
	/**
	 * The three limits start at 0 and are only set when a detail response arrives; until then the
	 * maximum of 0 makes every positive quantity fail the maximum check (e.g. 5 > 0).
	 */
	private int mMinChangeSum = 0;
	private int mMinIssueSum = 0;
	private int mMaxIssueSum = 0;
	/**
	 * Both this and mCommodityIDMain are captured when the submit button passes validation and are
	 * read later by the confirm dialog in submit().
	 */
	private String mQuantity;
	private String mCommodityIDMain;
	/**
	 * Text placed in the popup's quantity box when it opens; it is built from the integer
	 * argument, and a missing "quantity" key gives getInt's default 0, so "0".
	 */
	private String mRequestQuantity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When arguments are present the popup is opened immediately for the passed commodity,
		// before the list view exists.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String commodityID = bundle.getString("commodityId");
			// Concatenating with "" turns the int into text for the EditText, e.g. 100 becomes
			// "100".
			mRequestQuantity = "" + bundle.getInt("quantity");
			issueOrder(commodityID);
		}
	}
	/** 由调用类传输进来的参数 */
	public static IssueCommodityFragment newInstance(IssueSubscribeVO subscribeVO){
		// The keys written here must match the ones onCreate reads back.
		Bundle bundle = new Bundle();
		bundle.putString("commodityId", subscribeVO.getCommodityId());
		bundle.putInt("quantity", subscribeVO.getQuantity());
		IssueCommodityFragment fragment  = new IssueCommodityFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_fragment_issue_commodity, container, false);
		mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
		mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
		// 下拉更新数据
		mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Until MemoryData reports initialization finished, the pull is ended at once so
				// the refresh indicator does not stay spinning.
				if (!MemoryData.getInstance().initIsFinish()) {
					mLvCommodity.onRefreshComplete();
					return;
				}
				// Pull-to-refresh passes dialog type 2, while initData and refresh pass 0;
				// CommunicateTask decides how each type is shown.
				updateData(2);
			}
		});

		mAdapter = new CommodityListAdapter(getActivity(), R.layout.s_item_issue_commodity);
		mLvCommodity.setAdapter(mAdapter);

		// Hands the listener below to the base class; the list, detail and order responses are all
		// handled there by type.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		updateData(0);
	}

	/**
	 * 向服务器请求更新数据
	 * 
	 * @param dialogType
	 *            等待对话框的类型
	 */
	private void updateData(int dialogType) {
		IssueCommodityReqVO reqVO = new IssueCommodityReqVO();
		reqVO.setUserID(MemoryData.getInstance().getUserID());
		reqVO.setSessionID(MemoryData.getInstance().getSessionID());
		reqVO.setCommodityID("");
		CommunicateTask task = new CommunicateTask(this, reqVO);
		task.setDialogType(dialogType);
		// The request is queued in MemoryData rather than sent here; its response arrives in
		// onReceiveRepVO as an IssueCommodityRepVO.
		MemoryData.getInstance().addTask(task);
	}
	/**
	 * 验证Issueorder
	 */	
	private void issueCommodityThreadOne(final String commodity) {
		// Runs the same list query as updateData, but for one commodity and synchronously. When it
		// has records it goes on to submit(); when it has none it closes the popup and shows a
		// failure toast. A non-zero return code does nothing.
		final IssueCommodityReqVO reqvo = new IssueCommodityReqVO();
		// 【必填】用户id
		reqvo.setUserID(MemoryData.getInstance().getUserID());
		// 【必填】登陆id
		reqvo.setSessionID(MemoryData.getInstance().getSessionID());
		// 【选填】商品号
		reqvo.setCommodityID(commodity);
		// getResponseVO returns the response directly, so the call is made on a worker thread and
		// the result is handed back to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				final IssueCommodityRepVO resultvo = (IssueCommodityRepVO)MemoryData.getInstance().getHttpCommunicate()
						.getResponseVO(reqvo);
				// The fragment may have been detached by the time the response returns, in which
				// case no UI work is done.
				if(getActivity()!=null){
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (resultvo.getResult() != null) {
							if (resultvo.getResult().getRetcode() == 0) {
								int ttlrec = resultvo.getResult().getTotalRecord();
								// For example, a total of 1 record leads to the confirm dialog,
								// while 0 closes the popup with the failure toast.
								if (ttlrec > 0) {
									submit();
									
								} else {
									mPopupWindow.dismiss();
									Toast.makeText(getActivity(), getActivity().getString(R.string.s_issue_lose), Toast.LENGTH_SHORT).show();
									
								}
							}
						}
					}
				});	
				}
			}
		}).start();
	}

	/**
	 * Responses are told apart only by their class, so each request type must produce a distinct
	 * RepVO subclass.
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
		@Override
		public void onReceiveRepVO(RepVO repVO) {
			// Called for every response, including detail and order replies, which simply stop any
			// refresh indicator.
			mLvCommodity.onRefreshComplete();
			if (repVO != null) {
				if (repVO instanceof IssueCommodityRepVO) {
					IssueCommodityRepVO commodityRepVO = (IssueCommodityRepVO) repVO;
					// The list starts empty, so an error code or a missing list clears the adapter
					// and shows the empty view.
					List<IssueCommodityRepVO.M_IssueInfo> dataList = new ArrayList<IssueCommodityRepVO.M_IssueInfo>();
					if (commodityRepVO.getResult() != null) {
						if (commodityRepVO.getResult().getRetcode() == 0) {
							if (commodityRepVO.getResultList() != null && commodityRepVO.getResultList().getIssueInfoList() != null
									&& commodityRepVO.getResultList().getIssueInfoList().size() > 0) {
								dataList.addAll(commodityRepVO.getResultList().getIssueInfoList());
							}
						} else {
							// A non-zero return code shows the server's message in a confirm
							// dialog.
							DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
									commodityRepVO.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						}
					}
					if (dataList.size() == 0) {
						mLlEmpty.setVisibility(View.VISIBLE);
					} else {
						mLlEmpty.setVisibility(View.GONE);
					}
					mAdapter.setDataList(dataList);
				}	else if(repVO instanceof IssueCommodityDetailRepVO){
					// Fills whichever popup view issueOrder created last, because mView is
					// replaced each time a popup opens.
					IssueCommodityDetailRepVO vo = (IssueCommodityDetailRepVO) repVO;
					if(vo.getResult().getRetcode()==0){
						IssueCommodityDetailRepVO.IssueCommodityDetailRepResult info = vo.getResult();
						((TextView) mView.findViewById(R.id.tv_commodity_id)).setText(info.getCommodityID());
						((TextView) mView.findViewById(R.id.tv_commodity_name)).setText(info.getCommodityName());
						((TextView) mView.findViewById(R.id.tv_issue_price)).setText(StrConvertTool.fmtDouble2(info.getIssuePrice()));
						((TextView) mView.findViewById(R.id.tv_issue_qty)).setText(StrConvertTool.fmtDoublen(info.getIssueQTY(),0));
						((TextView) mView.findViewById(R.id.tv_min_issue_qty)).setText(StrConvertTool.fmtDoublen(info.getMinQuantity(),0));
						((TextView) mView.findViewById(R.id.tv_max_issue_qty)).setText(StrConvertTool.fmtDoublen(info.getMaxQuantity(),0));
						((TextView) mView.findViewById(R.id.tv_min_change_qty)).setText(StrConvertTool.fmtDoublen(info.getMinChangeQuantity(),0));
						((TextView) mView.findViewById(R.id.tv_start_date)).setText(info.getStartDate());
						((TextView) mView.findViewById(R.id.tv_end_date)).setText(info.getEndDate());
						((TextView) mView.findViewById(R.id.tv_max_able_qty)).setText(StrConvertTool.fmtDoublen(info.getMaxAbleQuantity(),0));
						// The limits are parsed from the same fmtDoublen strings shown in the
						// popup, so the checks use exactly the values the user sees.
						mMinChangeSum=Integer.parseInt(StrConvertTool.fmtDoublen(info.getMinChangeQuantity(),0));
						mMinIssueSum=Integer.parseInt(StrConvertTool.fmtDoublen(info.getMinQuantity(),0));
						mMaxIssueSum=Integer.parseInt(StrConvertTool.fmtDoublen(info.getMaxQuantity(),0));
						GnntLog.d(mTag,"minChangeSum-->"+mMinChangeSum+";minIssueSum-->"+mMinIssueSum+"maxIssueSum-->"+mMaxIssueSum);
					}else {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								vo.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
					}
					
				}else if(repVO instanceof IssueOrderRepVO){
					// On success the popup closes, a success dialog is shown and the issue-data
					// change is recorded. On failure the server message is shown and the popup
					// closes only when OK is pressed.
					IssueOrderRepVO resultvo = (IssueOrderRepVO)repVO;
					if (resultvo.getResult() != null && resultvo.getResult().getRetcode() == 0) {
						mPopupWindow.dismiss();
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getString(R.string.s_issue_success), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						// 发行数据变化
						MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.ISSUE_DATA_CHANGE);
					}else if (resultvo.getResult() != null) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								resultvo.getResult().getRetMessage(), getActivity().getString(R.string.s_ok), "", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mPopupWindow.dismiss();
										
									}
								}, null, -1).show();
					}
					
					
				}
			}
		}
	};

	/** 数据刷新 */
	@Override
	public void refresh(ERefreshDataType refreshDataType) {
		// Only REFRESH and SHOW reload the list; any other refresh type is ignored.
		if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW) {
			updateData(0);
		}
	}

	/**
	 * Binds one issue per row, and the row's issue button toggles the popup: it closes one that is
	 * showing, otherwise it opens a new one for that row's commodity.
	 */
	private class CommodityListAdapter extends CommonAdapter<IssueCommodityRepVO.M_IssueInfo> {

		public CommodityListAdapter(Context context, int resourcesId) {
			super(context, resourcesId);
		}

		@Override
		public void convert(ViewHolder holder, final IssueCommodityRepVO.M_IssueInfo info, int position) {
			holder.setText(R.id.tv_commodity_name, getFormatResult(info.getCommodityName(), Format.NONE)).setToastWhenTooLong(R.id.tv_commodity_name, getActivity());
			holder.setText(R.id.tv_issue_price, getFormatResult(info.getIssuePrice(), Format.YUAN));
			holder.setText(R.id.tv_issue_qty, getFormatResult(info.getIssueQTY(), Format.DOUBLE0));
			holder.setText(R.id.tv_commodity_id, getFormatResult(info.getCommodityID(), Format.NONE));
			// The period is shown as start date, the s_to string, then end date, in one text view.
			holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE) + getResources().getString(R.string.s_to) + getFormatResult(info.getEndDate(), Format.NONE));

			holder.getView(R.id.tv_issue).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					} else {
						issueOrder(info.getCommodityID().toString());
					}
				}

			});
		}
	}
	/**
	 * 弹出认购窗口并请求商品详情
	 * @param commodityID 商品号
	 */
	protected void issueOrder(String commodityID) {
		// Each call inflates a new popup and overwrites mView and mPopupWindow, so only the newest
		// popup is closed or filled by later code.
		mView = getActivity().getLayoutInflater().inflate(R.layout.s_ppw_purchase, null);
		mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// 数据请求
		IssueCommodityDetailReqVO vo = new IssueCommodityDetailReqVO();
		// 【必填】用户id
		vo.setUserID(MemoryData.getInstance().getUserID());
		// 【必填】登陆id
		vo.setSessionID(MemoryData.getInstance().getSessionID());
		// 【选填】商品号
		vo.setCommodityID(commodityID);
		// The popup is shown before the detail response arrives, so until then the limits still
		// hold the previous commodity's values or 0.
		CommunicateTask task = new CommunicateTask(this, vo, false);
		MemoryData.getInstance().addTask(task);

		// The background drawable, outside-touch and focus settings let touches outside close the
		// popup and let the EditText take keyboard input, with the window resizing for the
		// keyboard.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new PaintDrawable());
		mPopupWindow.setAnimationStyle(R.style.DialogAnimBottom);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

		ImageView iv = (ImageView) mView.findViewById(R.id.iv_close);
		Button submit = (Button) mView.findViewById(R.id.btn_submit);
		// 全部认购
		Button btn_issue_all = (Button) mView.findViewById(R.id.btn_issue_all);
		final TextView max_able_qty = (TextView) mView.findViewById(R.id.tv_max_able_qty);
		final TextView commodityid = (TextView)mView.findViewById(R.id.tv_commodity_id);
		// 认购数量
		final EditText edt_sum = (EditText) mView.findViewById(R.id.edt_issue_sum);
		// Prefills the quantity passed in the arguments; the text is still validated on submit.
		edt_sum.setText(mRequestQuantity);
		// One listener serves the close, submit and buy-all views, branching on the clicked view's
		// id.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.iv_close) {
					mPopupWindow.dismiss();
					// Clearing the field lets the next row tap open a fresh popup instead of
					// trying to dismiss this one.
					mPopupWindow = null;
				} else if (id == R.id.btn_submit) {
					// Checks run in order: empty, not positive, below minimum, above maximum, then
					// not a multiple of the minimum change. With min 100, max 1000 and change 50,
					// 120 fails the last check (120 % 50 = 20) while 150 passes.
					if (TextUtils.isEmpty(edt_sum.getText().toString())) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getActivity().getString(R.string.s_is_not_empty), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						edt_sum.requestFocus();
						
					}else if (Integer.parseInt(edt_sum.getText().toString()) <= 0) {
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getActivity().getString(R.string.s_purchase_no_zero), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						edt_sum.requestFocus();
					}else if (Integer.parseInt(edt_sum.getText().toString())<mMinIssueSum) {//认购量少于最小认购量
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getActivity().getString(R.string.s_purchase_d_zero), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						edt_sum.requestFocus();
					} else if (Integer.parseInt(edt_sum.getText().toString())>mMaxIssueSum) {//认购量大于最大认购量
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getActivity().getString(R.string.s_purchase_x_max_issue), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						edt_sum.requestFocus();
					}else if (mMinChangeSum != 0 && Integer.parseInt(edt_sum.getText().toString())%mMinChangeSum!=0) {//认购量须为最小变动量的整数倍
						DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
								getActivity().getString(R.string.s_purchase_min_change_sum), getActivity().getString(R.string.s_ok), "", null, null, -1).show();
						edt_sum.requestFocus();
					} else {
						// The commodity ID comes from the popup text set by the detail response,
						// not from the row that opened it.
						mCommodityIDMain=commodityid.getText().toString();
						mQuantity = edt_sum.getText().toString();
						issueCommodityThreadOne(commodityid.getText().toString());
						
					}
				} else if (id == R.id.btn_issue_all) {
					// Copies the displayed maximum available quantity into the input; the value
					// still has to pass the checks when submit is pressed.
					edt_sum.setText(max_able_qty.getText().toString());
				}
			}
		};
		
		
		iv.setOnClickListener(listener);
		submit.setOnClickListener(listener);
		btn_issue_all.setOnClickListener(listener);

	}
	/**
	 * Asks for confirmation, and only the OK button builds and queues the order from
	 * mCommodityIDMain and mQuantity.
	 */
	protected void submit() {
		DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.s_confirm_dialog_title),
				getActivity().getString(R.string.s_issue_confirm), getActivity().getString(R.string.s_ok), getActivity().getString(R.string.s_cancel),
					new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					IssueOrderReqVO reqVO = new IssueOrderReqVO();
					reqVO.setUserID(MemoryData.getInstance().getUserID());
					reqVO.setSESSION_ID(MemoryData.getInstance().getSessionID());
					reqVO.setCommodityID(mCommodityIDMain);
					reqVO.setIssueQuantity(mQuantity);
					reqVO.toXmlString();
					
					// The reply is handled by the IssueOrderRepVO branch of onReceiveRepVO.
					CommunicateTask task = new CommunicateTask(IssueCommodityFragment.this, reqVO, false);
					MemoryData.getInstance().addTask(task);
					}
				    }, null, -1).show();
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a popup that is still open so its window does not outlive the fragment.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
