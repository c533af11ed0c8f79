/*
 * Changes the password of the account currently shown by TradeMainFragment, which must be supplied
 * through setTradeMainFragment before OK is pressed. Input is checked on the UI thread, the
 * request is sent on a ThreadTry thread to the account's login-mode URL with its session, and the
 * reply is posted back through a Handler. On success the new password is written into the account
 * VO and, for bound accounts, re-encrypted into preferences; the screen then pops itself.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.ChangePasswordReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.ChangePasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 修改当前账户的交易密码（在登录所用的交易服务器修改）
 */
public class TradePwdFragment extends Fragment {

	private TradeMainFragment mTradeMainFragment;
	private EditText mEdtOldPwd;
	private EditText mEdtNewPwd;
	private EditText mEdtConfirmPwd;
	/**
	 * Bound to the looper of the thread that creates the fragment; responses are posted through it
	 * so that views are touched on that thread.
	 */
	private Handler handler = new Handler();

	public void setTradeMainFragment(TradeMainFragment tradeMainFragment) {

		mTradeMainFragment = tradeMainFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tm_new_trader_login_change_pwd, container, false);

		((TextView) view.findViewById(R.id.t_title_center)).setText(R.string.tm_change_trade_pwd);
		mEdtOldPwd = (EditText) view.findViewById(R.id.tm_edt_old_pwd);
		mEdtNewPwd = (EditText) view.findViewById(R.id.tm_edt_new_pwd);
		mEdtConfirmPwd = (EditText) view.findViewById(R.id.tm_edt_confirm_pwd);

		view.findViewById(R.id.t_title_Left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		view.findViewById(R.id.tm_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePassword();
			}
		});

		return view;
	}

	private void changePassword() {

		// Neither password is trimmed, so leading or trailing spaces count.
		final String oldPwd = mEdtOldPwd.getText().toString();
		final String newPwd = mEdtNewPwd.getText().toString();
		String confirmPwd = mEdtConfirmPwd.getText().toString();

		// Checks stop at the first empty or mismatched field and set an error on that field only.
		if (TextUtils.isEmpty(oldPwd)) {
			mEdtOldPwd.setError(getString(R.string.t_oldpwd_hint));
			return;
		}
		if (TextUtils.isEmpty(newPwd)) {
			mEdtNewPwd.setError(getString(R.string.t_newpwd_hint));
			return;
		}
		if (TextUtils.isEmpty(confirmPwd)) {
			mEdtConfirmPwd.setError(getString(R.string.t_confirmpwd_hint));
			return;
		}
		if (!newPwd.equals(confirmPwd)) {
			mEdtConfirmPwd.setError(getString(R.string.t_confirmpwd_isnotpwd));
			return;
		}

		// Read before the thread starts, so the request uses the account that was current when OK
		// was tapped.
		final TradeMangerExtVO trade = mTradeMainFragment.getCurrentTrade();

		new ThreadTry() {

			@Override
			public void runTry() {

				ChangePasswordReqVO reqVO = new ChangePasswordReqVO();
				reqVO.setUserID(trade.getTradeVO().getTrade());
				// The existing session id is sent with the request, so the account must still be
				// logged in.
				reqVO.setSessionID(trade.getSessonId());
				reqVO.setOldPassword(oldPwd);
				reqVO.setNewPassword(newPwd);

				final ChangePasswordRepVO repVO = (ChangePasswordRepVO) new HTTPCommunicate(trade.getLoginModeUrl())
						.getResponseVO(reqVO);

				handler.post(new ThreadTry() {

					@Override
					public void runTry() {

						// The fragment may have been detached while the request ran; the result is
						// then dropped and nothing is saved.
						if (getActivity() == null) {
							return;
						}

						// Any non-negative return code counts as success. A negative one shows the
						// server's message in a dialog and leaves the screen open.
						if (repVO.getResult().getRetcode() >= 0) {

							savePassword(trade.getTradeVO(), newPwd);
							Toast.makeText(getActivity(), R.string.t_chgpwdSuccess, Toast.LENGTH_SHORT).show();
							getFragmentManager().popBackStack();

						} else {

							DialogTool.createMessageDialog(getActivity(), getString(R.string.t_confirmDialogTitle),
									repVO.getResult().getRetMessage(),
									getString(R.string.t_confirmDialogPositiveBtnName), null, -1).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 新密码记入已登录的账户；绑定账户在保护密码已知时重新加密保存
	 */
	private void savePassword(TradeMangerVO vo, String newPwd) {

		// The account VO is updated in place, so every holder of this same object sees the new
		// password.
		vo.setTradePwd(newPwd);

		String protectPwd = MemoryData.getInstance().getProtectPwd();
		TradeMangerVO bindVO = TradeUtils.tradesQuerySharedPreferences(getActivity(), vo.getTradeUniqueTag(),
				TradeUtils.TRADE_BIND_LOCAL);

		// If MemoryData has no protect password, the bound copy in preferences keeps its earlier
		// encrypted value. The encrypted text has the form code, comma, password, which
		// TradeMainInputProtectedFragment splits at the first comma.
		if (bindVO != null && protectPwd != null) {
			bindVO.setTradePwd(DES.encode(vo.getTrade() + "," + newPwd, protectPwd));
			TradeUtils.tradesSaveSharedPreferences(getActivity(), bindVO, TradeUtils.TRADE_BIND_LOCAL);
		}
	}
}
