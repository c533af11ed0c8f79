/*
 * Hosts the trading screens for one sale function key: it loads shared trade data for that key on
 * a background thread, then, on the UI thread, prepares commodity info, starts a system-time
 * polling thread and tells each child fragment to load its data. A MainFragment child is added
 * into sub_container on first view creation and receives the same function key. Shared state lives
 * in the MemoryData singleton, which records the activity, the current child fragment and an
 * init-finished flag. Back presses and activity results go to child fragments first, and the
 * polling thread is stopped when the fragment is destroyed.
 */
package gnnt.MEBS.Sale.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.thread.SysTimeQueryThread;
import gnnt.MEBS.Sale.util.CommodityInfoUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.Iterator;
import java.util.List;

/**
 * Fragment管理类
 */
public class ManagerFragment extends Fragment implements I_Fragment {

	public static final String TAG = ManagerFragment.class.getSimpleName();

	/** 当前交易软件功能列表键 */
	private E_SaleFunctionKey mFunctionKey;

	/**
	 * Created in onCreateView before start() runs, so both the worker thread and the UI callbacks
	 * find it set; the code here dismisses it once loading ends or fails.
	 */
	protected Dialog mProgressDialog;

	/**
	 * Assigned on the UI thread after a successful load; it is null until then, including for
	 * callers of getSysTimeQueryThread.
	 */
	private SysTimeQueryThread mSysTimeQueryThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is registered with MemoryData only when arguments exist; newInstance always
		// supplies them.
		Bundle bundle = getArguments();
		if (bundle != null) {
			MemoryData.getInstance().setActivity(getActivity());
			mFunctionKey = (E_SaleFunctionKey)bundle.getSerializable("functionKey");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s_fragment_manager, container, false);
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setContentView(new ProgressBar(getActivity()));
		// Loading starts here rather than in onCreate because start() uses mProgressDialog, which
		// is created on the lines above.
		start();
		return view;
	}

	private void start() {
		new Thread() {

			@Override
			public void run() {
				try {
					// Runs off the UI thread; a false result ends the load quietly after closing
					// the dialog, while a thrown exception goes to the catch below and is shown to
					// the user.
					boolean initIsSuccess = MemoryData.getInstance().initData(mFunctionKey.getKey());
					if (!initIsSuccess) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						return;
					}
					// If the fragment is already detached, getActivity() returns null and the
					// results are dropped without touching the UI.
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 判断fragment状态，只有可见时才能执行一下操作
								if (!isRemoving() && !isDetached()) {
									CommodityInfoUtil.init(getActivity());
									// Any earlier polling thread is stopped before a new one
									// replaces it, so repeated loads leave one thread referenced.
									if (mSysTimeQueryThread != null) mSysTimeQueryThread.pleaseStop();
									mSysTimeQueryThread = new SysTimeQueryThread();
									mSysTimeQueryThread.start();
									List<Fragment> fragments = getChildFragmentManager().getFragments();
									if (fragments != null) {
										for (Fragment fragment : fragments) {
											if (fragment != null) {
												((BaseFragment)fragment).initData();
												// Every child loads its data, and each child other
												// than MainFragment is passed to setCurFragment in
												// list order; MainFragment is never made current.
												if (!(fragment instanceof MainFragment)) {
													MemoryData.getInstance().setCurFragment((BaseFragment)fragment);
												}
											}
										}
									}
									if (mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
									// Set only after the children have been initialised and the
									// dialog closed.
									MemoryData.getInstance().setInitIsFinish(true);// 交易数据初始化是否完毕标志
								}
							}
						});
					}
				} catch (final Exception e) {
					// The error dialog is built only while an activity is attached, and the stack
					// trace is printed only in that case too.
					Activity activity = getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								// Prefixing an empty string turns a null exception message into
								// the text null rather than passing null to the dialog.
								Dialog dialog = DialogTool.createConfirmDialog(getActivity(),
										getString(R.string.s_confirm_dialog_title), "" + e.getMessage(),
										getString(R.string.s_ok), "", null, null, -1);
								dialog.show();
							}
						});
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up by its class-name tag, so a MainFragment restored by the child manager is
		// reused rather than added twice.
		MainFragment mainFragment = (MainFragment)getChildFragmentManager().findFragmentByTag(MainFragment.class.getSimpleName());
		if (mainFragment == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("functionKey", mFunctionKey);
			mainFragment = new MainFragment();
			mainFragment.setArguments(bundle);
			getChildFragmentManager().beginTransaction().add(R.id.sub_container, mainFragment, MainFragment.class.getSimpleName())
					.commit();
		}
	}

	/**
	 * 创建交易实例
	 * 
	 * @param functionKey
	 *            加载交易行情的标识
	 */
	public static ManagerFragment newInstance(E_SaleFunctionKey functionKey) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("functionKey", functionKey);
		// Market, user and session values are copied from MemoryData at creation time; onCreate
		// here reads only functionKey.
		bundle.putInt("marketId", MemoryData.getInstance().getMarketID());
		bundle.putString("marketName", MemoryData.getInstance().getMarketName());
		bundle.putString("userID", MemoryData.getInstance().getUserID());
		bundle.putLong("sessionID", MemoryData.getInstance().getSessionID());
		ManagerFragment fragment = new ManagerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void setTradePrice(String str) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only visible children receive the result, so hidden fragments ignore it.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments == null) return;
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view must be focusable and focused to receive the back key through the listener
		// below.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// The child back stack is unwound first; only when it is empty does back
						// leave this fragment, after MemoryData.storageAndEmptying() runs.
						// Returning false when neither stack has entries lets the key continue to
						// the activity.
						if (getChildFragmentManager().getBackStackEntryCount() > 0) {
							getChildFragmentManager().popBackStack();
							return true;
						} else if (getFragmentManager().getBackStackEntryCount() > 0) {
							MemoryData.getInstance().storageAndEmptying();
							getFragmentManager().popBackStack();
							return true;
						}
					}
				}
				return false;
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		// Children are asked in list order; the first visible I_Fragment that handles the press
		// ends the loop, and false means no child consumed it.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments == null || fragments.isEmpty()) return false;
		for (Fragment fragment : fragments) {
			if (fragment instanceof I_Fragment && fragment.isVisible()) {
				if (((I_Fragment)fragment).onBackPressed()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Stopped before superclass teardown so the polling thread does not outlive the fragment.
		if (mSysTimeQueryThread != null) mSysTimeQueryThread.pleaseStop();
		super.onDestroy();
	}

	public SysTimeQueryThread getSysTimeQueryThread() {
		return mSysTimeQueryThread;
	}
}
