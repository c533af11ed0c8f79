/*
 * Lets the user pick accounts that are logged in but not yet bound, and saves each one to the bind
 * store. Each saved account has its password replaced by the trader and password, encrypted with a
 * protect password. The list is built once in onCreate from MemoryData's login map, and bind
 * checks the input, saves the checked rows and finishes.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账户绑定：选择已登录、未绑定的账户，交易密码用保护密码加密后保存，以后输入保护密码即可登录
 */
public class MoreAcctBindActivity extends FragmentActivity {

	/**
	 * Row i of the list view shows mTrades.get(i), because both lists are filled in the same loop;
	 * bind depends on that match between positions and entries.
	 */
	private List<TradeMangerVO> mTrades = new ArrayList<TradeMangerVO>();
	private ListView mLvTrades;
	private EditText mEdtProtectPwd;
	private EditText mEdtConfirmPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_more_acct_bind_main);

		mLvTrades = (ListView) findViewById(R.id.tm_lv_more_acct_bind_select_list);
		mEdtProtectPwd = (EditText) findViewById(R.id.tm_edt_new_pwd);
		mEdtConfirmPwd = (EditText) findViewById(R.id.tm_edt_confirm_pwd);

		List<String> names = new ArrayList<String>();

		// Iterates while holding the map's own lock, the same lock NegativeBtnCustomListener
		// takes, so the values are not walked while that code changes them.
		synchronized (MemoryData.getInstance().getLoginTradesMap()) {
			for (TradeMangerExtVO trade : MemoryData.getInstance().getLoginTradesMap().values()) {

				TradeMangerVO vo = trade.getTradeVO();

				// A null lookup means the account is not in the bind store yet; accounts that are
				// already bound are left out of the list.
				if (TradeUtils.tradesQuerySharedPreferences(this, vo.getTradeUniqueTag(),
						TradeUtils.TRADE_BIND_LOCAL) == null) {
					mTrades.add(vo);
					names.add(vo.getMarketNm() + "  " + vo.getTrade());
				}
			}
		}

		mLvTrades.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mLvTrades.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				names));

		findViewById(R.id.t_title_Left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.tm_btn_bind_complete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bind();
			}
		});
	}

	private void bind() {

		// The protect password must be non-empty and typed the same twice before anything is
		// checked or saved.
		String protectPwd = mEdtProtectPwd.getText().toString();

		if (TextUtils.isEmpty(protectPwd)) {
			mEdtProtectPwd.setError(getString(R.string.t_protect_password_input));
			return;
		}
		if (!protectPwd.equals(mEdtConfirmPwd.getText().toString())) {
			mEdtConfirmPwd.setError(getString(R.string.t_confirmpwd_isnotpwd));
			return;
		}

		// 已有绑定账户时，保护密码须与已绑定账户的相同
		List<TradeMangerVO> binds = TradeUtils.tradesQuerySharedPreferences2(this, TradeUtils.TRADE_BIND_LOCAL);
		// Since every bound account is encrypted with the one protect password, decoding the first
		// one is enough to check it; a null decode counts as a wrong password.
		if (!binds.isEmpty() && DES.decode(binds.get(0).getTradePwd(), protectPwd) == null) {
			Toast.makeText(this, R.string.t_protect_password_error, Toast.LENGTH_SHORT).show();
			return;
		}

		// Positions come from the list view, and unchecked or never-touched rows read as false.
		SparseBooleanArray checked = mLvTrades.getCheckedItemPositions();
		int count = 0;

		for (int i = 0; i < mTrades.size(); i++) {

			if (!checked.get(i)) {
				continue;
			}

			TradeMangerVO vo = mTrades.get(i);
			String plainPwd = vo.getTradePwd();

			// The stored string is the trader ID, a comma and the password; for trader 1001 with
			// password p, the text 1001,p is encrypted with the protect password.
			vo.setTradePwd(DES.encode(vo.getTrade() + "," + plainPwd, protectPwd));
			TradeUtils.tradesSaveSharedPreferences(this, vo, TradeUtils.TRADE_BIND_LOCAL);
			// The plain password is put back because vo is the same object that the login map
			// holds, and the rest of the app must keep seeing the plain password.
			vo.setTradePwd(plainPwd);
			count++;
		}

		// Nothing was saved when count is zero, so the protect password is not kept and the screen
		// stays open.
		if (count == 0) {
			Toast.makeText(this, R.string.t_please_select_trader, Toast.LENGTH_SHORT).show();
			return;
		}

		// Keeps the protect password in MemoryData for use after binding.
		MemoryData.getInstance().setProtectPwd(protectPwd);
		Toast.makeText(this, R.string.t_bind_success, Toast.LENGTH_SHORT).show();
		finish();
	}
}
