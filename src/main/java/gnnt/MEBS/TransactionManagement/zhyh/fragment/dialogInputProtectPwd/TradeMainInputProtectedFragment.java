/*
 * Dialog that asks for the protect password of one bound account, named by the tradeTag argument.
 * The entered password decrypts that account's stored value from the bound-account preferences.
 * The outcome goes back through IBindTraderViewsRefresh: either a login with the recovered
 * password or a fresh prompt. The forgotten-password link hands off to
 * TradeMainFragment.umwrapAll, so both setters must be called before the dialog is shown.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 绑定账户登录前输入保护密码（参数tradeTag为要登录的绑定账户）
 */
public class TradeMainInputProtectedFragment extends DialogFragment {

	private IBindTraderViewsRefresh iDisplayProtectedPwdInput;
	private TradeMainFragment tradeMainFragment;
	private EditText mEdtProtectPwd;

	public void setIDisplayProtectedPwdInput(IBindTraderViewsRefresh iDisplayProtectedPwdInput) {

		this.iDisplayProtectedPwdInput = iDisplayProtectedPwdInput;
	}

	public void setTradeMainFragment(TradeMainFragment tradeMainFragment) {

		this.tradeMainFragment = tradeMainFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Requested before the content view is attached, which is when a window feature can still
		// be changed.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(R.layout.t_trade_bind_inputprotect_passwd, container, false);

		mEdtProtectPwd = (EditText) view.findViewById(R.id.t_protc_pawd_2);

		view.findViewById(R.id.tm_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkProtectPwd();
			}
		});

		view.findViewById(R.id.tm_iv_protected_close_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 忘记保护密码只能解除全部绑定
		view.findViewById(R.id.t_unbind_forgetpwd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is dismissed first; the tag passed on is the account that was being
				// opened.
				dismiss();
				tradeMainFragment.umwrapAll(getArguments().getString("tradeTag"),
						getString(R.string.t_umwrap_all_title));
			}
		});

		return view;
	}

	/**
	 * 用保护密码解开绑定账户保存的交易密码：正确则登录，有误则提示后重新输入
	 */
	private void checkProtectPwd() {

		String protectPwd = mEdtProtectPwd.getText().toString();

		if (TextUtils.isEmpty(protectPwd)) {
			mEdtProtectPwd.setError(getString(R.string.t_protect_password_input));
			return;
		}

		String tradeTag = getArguments().getString("tradeTag");
		TradeMangerVO vo = TradeUtils.tradesQuerySharedPreferences(getActivity(), tradeTag,
				TradeUtils.TRADE_BIND_LOCAL);
		// The code treats a null decode result as a wrong protect password.
		String orgPwd = DES.decode(vo.getTradePwd(), protectPwd);

		// Dismissed in both outcomes; on error the listener shows a new dialog for the same tag.
		dismiss();

		if (orgPwd == null) {

			Toast.makeText(getActivity(), R.string.t_protect_password_error, Toast.LENGTH_SHORT).show();
			iDisplayProtectedPwdInput.againDisplayProtectedFragment(tradeTag);

		} else {

			// The decrypted text is code, comma, password, and everything after the first comma is
			// kept; for example, "1001,ab,c" gives "ab,c".
			vo.setTradePwd(orgPwd.substring(orgPwd.indexOf(',') + 1));
			vo.setIsBind(true);
			// The protect password travels with the account, so the listener has both the account
			// and the key that opened it.
			iDisplayProtectedPwdInput.bindTradeLoginInputPwdLogin(vo, protectPwd);
		}
	}
}
