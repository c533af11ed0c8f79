/*
 * Collects consignee details for one bill, whose ID arrives in the BILL_ID argument, and submits
 * them as an online distribution request. The confirm button validates the form, asks for
 * confirmation, then builds a SubmitOnlineDistributionReqVO with the session user and queues it in
 * MemoryData as a CommunicateTask. The reply arrives at the listener registered in init: a zero
 * return code records a bill-loading data change and leaves the screen once the user acknowledges,
 * and any other code shows the server message. The name, unit and address fields get a
 * special-character filter and a 50-character cap when they gain focus.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.task.CommunicateTask;
import gnnt.MEBS.Sale.vo.ERefreshDataType;
import gnnt.MEBS.Sale.vo.requestvo.SubmitOnlineDistributionReqVO;
import gnnt.MEBS.Sale.vo.responsevo.SubmitOnlineDistributionRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @desc: 在线经销Fragment
 */
public class OnlineDistributionFragment extends BaseFragment {
	private View mView;
	private TextView mTvTitle;
	private ImageButton mBtnBack;
	private Button mBtnReset;// 重置
	private Button mBtnOk;// 确认
	private EditText mEdtShName;// 收货人姓名
	private EditText mEdtPhone;// 联系手机
	private EditText mEdtAddress;// 送货地址
	private EditText mEdtPostCode;// 邮编
	private EditText mEdtIDCard;// 身份证号
	private EditText mEdtSex;// 性别
	private EditText mEdtShUnit;// 收货单位
	/**
	 * Bill being distributed; it stays null if the fragment was created without arguments and is
	 * sent as it is.
	 */
	private String mBillID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mBillID = bundle.getString("BILL_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.s_fragment_online_distribution, container, false);
		// init must run before the view is returned because it looks up every widget field from
		// mView.
		init();
		return mView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		mTvTitle = (TextView)mView.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton)mView.findViewById(R.id.imgBtn_back);
		mBtnOk = (Button)mView.findViewById(R.id.btn_ok);
		mBtnReset = (Button)mView.findViewById(R.id.btn_reset);
		mEdtShName = (EditText)mView.findViewById(R.id.edt_sh_name);
		mEdtPhone = (EditText)mView.findViewById(R.id.edt_phone);
		mEdtAddress = (EditText)mView.findViewById(R.id.edt_address);
		mEdtPostCode = (EditText)mView.findViewById(R.id.edt_post_code);
		mEdtIDCard = (EditText)mView.findViewById(R.id.edt_ic_card);
		mEdtSex = (EditText)mView.findViewById(R.id.edt_sex);
		mEdtShUnit = (EditText)mView.findViewById(R.id.edt_sh_util);

		mTvTitle.setText(getString(R.string.s_title_online_distribution));
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(btnOnClickListener);
		mBtnOk.setOnClickListener(btnOnClickListener);
		mBtnReset.setOnClickListener(btnOnClickListener);

		mEdtShName.setOnFocusChangeListener(etFocusChangeListener);
		mEdtShUnit.setOnFocusChangeListener(etFocusChangeListener);
		mEdtAddress.setOnFocusChangeListener(etFocusChangeListener);

		// Registers the handler that processes the SubmitOnlineDistributionRepVO reply.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
	}

	/**
	 * 添加EditText输入长度监听
	 */
	private void setWatcher(final EditText mEditText) {
		// Each call attaches another watcher; the watcher strips filtered characters and trims
		// text beyond 50 characters.
		TextWatcher mTextWatcher = new TextWatcher() {

			private int cou = 0;

			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// cou is finally set to the field length after filtering, and afterTextChanged
				// compares that value with the 50-character limit.
				cou = before + count;
				String editable = mEditText.getText().toString();
				// 过滤特殊字符
				String str = stringFilter(editable);
				// setText is called only when filtering removed something, so the watcher
				// re-entered by setText finds nothing to change and stops; for example, typing a#b
				// becomes ab.
				if (!editable.equals(str)) {
					mEditText.setText(str);
				}
				// The caret is moved to the end because setText resets it.
				mEditText.setSelection(mEditText.length());
				cou = mEditText.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Since the caret sits at the end, text past 50 characters is cut: with 53
				// characters, delete(50, 53) keeps the first 50.
				if (cou > 50) {
					selectionEnd = mEditText.getSelectionEnd();
					s.delete(50, selectionEnd);
					mEditText.setText(s.toString());
				}
			}
		};
		mEditText.addTextChangedListener(mTextWatcher);
	}

	/**
	 * 按钮监听
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.imgBtn_back) {
				// The back button pops only when a back-stack entry exists; otherwise it does
				// nothing.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					getFragmentManager().popBackStack();
				}
			} else if (id == R.id.btn_reset) {// 重置
				mEdtShName.setText("");
				mEdtAddress.setText("");
				mEdtPhone.setText("");
				mEdtIDCard.setText("");
				mEdtPostCode.setText("");
				mEdtSex.setText("");
				mEdtShUnit.setText("");
				// Reset clears all seven fields, optional ones included, and puts focus back on
				// the first field.
				mEdtShName.requestFocus();
			} else if (id == R.id.btn_ok) {
				onlineDistribution();
			}
		}
	};

	/**
	 * 输入框焦点监听
	 */
	private View.OnFocusChangeListener etFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus matters; the name, address and unit fields are the three given
			// this listener.
			if (hasFocus) {
				int id = v.getId();
				if (id == R.id.edt_sh_name) {
					setWatcher(mEdtShName);
				} else if (id == R.id.edt_address) {
					setWatcher(mEdtAddress);
				} else if (id == R.id.edt_sh_util) {
					setWatcher(mEdtShUnit);
				}
			}
		}
	};

	/**
	 * 在线经销请求
	 */
	protected void onlineDistribution() {
		// Checks run in field order and stop at the first failure, which gets the error marker and
		// the focus; name, phone, address and post code are required, while ID card and unit are
		// not checked.
		if (TextUtils.isEmpty(mEdtShName.getText().toString())) {
			mEdtShName.setError(getString(R.string.s_is_not_empty));
			mEdtShName.requestFocus();
		} else if (TextUtils.isEmpty(mEdtPhone.getText().toString())) {
			mEdtPhone.setError(getString(R.string.s_is_not_empty));
			mEdtPhone.requestFocus();
		} else if (TextUtils.isEmpty(mEdtAddress.getText().toString())) {
			mEdtAddress.setError(getString(R.string.s_is_not_empty));
			mEdtAddress.requestFocus();
		} else if (TextUtils.isEmpty(mEdtPostCode.getText().toString())) {
			mEdtPostCode.setError(getString(R.string.s_is_not_empty));
			mEdtPostCode.requestFocus();
		} else if (!TextUtils.isEmpty(mEdtSex.getText().toString()) && mEdtSex.getText().toString().length() > 1) {
			mEdtSex.setError(getString(R.string.s_sex_error));
			mEdtSex.requestFocus();
		} else {
			// Nothing is sent until the user confirms; only the positive button has a handler.
			Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
					getString(R.string.s_online_distribution_confirm), getString(R.string.s_ok), getString(R.string.s_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							onlineDistributionConfirm();
						}
					}, null, -1);
			confirmDialog.show();
		}
	}

	/**
	 * 在线经销确认请求
	 */
	protected void onlineDistributionConfirm() {
		// Values are sent as typed, without trimming, and empty optional fields go as empty
		// strings.
		SubmitOnlineDistributionReqVO onlineReqVo = new SubmitOnlineDistributionReqVO();
		onlineReqVo.setUserID(MemoryData.getInstance().getUserID());
		onlineReqVo.setSessionID(MemoryData.getInstance().getSessionID());
		onlineReqVo.setDeliveryName(mEdtShName.getText().toString());
		onlineReqVo.setPhone(mEdtPhone.getText().toString());
		onlineReqVo.setAddress(mEdtAddress.getText().toString());
		onlineReqVo.setPostCard(mEdtPostCode.getText().toString());
		onlineReqVo.setBillID(mBillID);
		onlineReqVo.setSHUnit(mEdtShUnit.getText().toString());
		onlineReqVo.setIDCard(mEdtIDCard.getText().toString());
		onlineReqVo.setSex(mEdtSex.getText().toString());
		// The request is not sent here; the task, built with this fragment, is queued in
		// MemoryData.
		CommunicateTask task = new CommunicateTask(this, onlineReqVo, false);
		MemoryData.getInstance().addTask(task);
	}

	/**
	 * 在线经销返回结果监听
	 */
	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO repVO) {
			if (repVO instanceof SubmitOnlineDistributionRepVO) {
				SubmitOnlineDistributionRepVO onlineRepVO = (SubmitOnlineDistributionRepVO)repVO;
				// Return code 0 is success; any other code shows the server's message and leaves
				// the form filled in for correction.
				if (onlineRepVO.getResult().getRetcode() == 0) {// 成功
					// Records a change time for BILLLOADING_DATA_CHANGE in MemoryData before the
					// success dialog appears.
					MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILLLOADING_DATA_CHANGE);
					Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(), getString(R.string.s_confirm_dialog_title),
							getString(R.string.s_online_distribution_success), getString(R.string.s_ok), "",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Leaving the screen waits until OK is pressed on the success
									// dialog.
									if (getFragmentManager().getBackStackEntryCount() > 0) {
										getFragmentManager().popBackStack();
									}
								}
							}, null, -1);
					confirmDialog.show();
				} else {
					Dialog confirmDialog = DialogTool.createConfirmDialog(getActivity(),
							getString(R.string.s_confirm_dialog_title), onlineRepVO.getResult().getRetMessage(),
							getString(R.string.s_ok), "", null, null, -1);
					confirmDialog.show();
				}
			}
		}
	};

	/**
	 * 替换特殊字符
	 * 
	 * @throws PatternSyntaxException
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// The character class removes each listed symbol wherever it occurs, including both the
		// full-width and ASCII exclamation marks; for example a(b)! becomes ab.
		String regEx = "[￥！!“”<>#$()’‘?%&^*'\"+|]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("");
	}
}
