/*
 * Screen for adding one more account, which hosts a TradeMainAddTradeFragment in its container.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainAddTradeFragment;

/**
 * 多账户登录：再登录一个交易账户，成功后交易管理界面切换到该账户并关闭本界面
 */
public class MoreAcctLoginActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_more_acct_login);

		// On recreation the FragmentManager restores the fragment it already had, so the fragment
		// is added only on first creation to avoid a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.t_container, new TradeMainAddTradeFragment())
					.commit();
		}
	}
}
