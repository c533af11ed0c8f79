/*
 * Container that starts the trading session: it loads MemoryData for the given function key on a
 * background thread, shows a progress dialog, then starts a system-time query thread and
 * initialises its child fragments on the UI thread. It adds one MainFragment as its child,
 * forwards activity results to visible children and handles the hardware back key. MemoryData's
 * init-finished flag, set at the end of loading, is what MainFragment reads to decide whether to
 * show this fragment's progress dialog.
 */
package gnnt.MEBS.TimeBargain.zhyh.fragment;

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

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.thread.SysTimeQueryThread;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_TimebargainFunctionKey;
import gnnt.MEBS.Widget.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.List;

/**
 * 交易容器Fragment
 * 延时交易Fragment
 * 实时交易Fragment
 */
public class ManagerFragment extends Fragment {
	public static final String TAG = ManagerFragment.class.getSimpleName();
	private E_TimebargainFunctionKey functionKey;
	/**
	 * Created in onCreateView and also shown and dismissed by MainFragment through package access.
	 */
	protected Dialog mProgressDialog;
	/**
	 * Null until initialisation first succeeds; replaced on each successful run and stopped in
	 * onDestroy.
	 */
	private SysTimeQueryThread sysTimeQueryThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			this.functionKey = ((E_TimebargainFunctionKey) bundle.getSerializable("functionKey"));
			// The activity is registered in MemoryData only when arguments are present.
			MemoryData.getInstance().setActivity(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.t_fragment_container, container, false);
		// The dialog must exist before start() runs, since the loading thread dismisses it.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setContentView(new ProgressBar(getActivity()));
		start();
		return view;
	}

	/**
	 * 启动
	 */
	private void start() {
		new Thread() {
			public void run() {
				try {
					// Blocking load runs off the UI thread; a false result ends the thread after
					// dismissing the dialog, without starting the time thread or initialising
					// children.
					boolean isSucceed = MemoryData.getInstance().initData(ManagerFragment.this.functionKey.getKey());
					if (!isSucceed) {
						if (mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						return;
					}
				} catch (Exception e) {
					// On an exception the error is shown only if still attached to an activity;
					// otherwise the failure ends silently.
					Activity activity = ManagerFragment.this.getActivity();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								// Concatenating with "" turns a null exception message into the
								// text "null" instead of passing null to the dialog.
								DialogTool.createConfirmDialog(
										getActivity(),
										ManagerFragment.this.getString(R.string.t_confirm_dialog_title),
										"" + e.getMessage(),
										ManagerFragment.this.getString(R.string.t_ok), "", null, null,
										-1).show();
							}
						});
						e.printStackTrace();
						return;
					} else {
						return;
					}
				}
				Activity activity = ManagerFragment.this.getActivity();
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The fragment may have been removed or detached during the load, so
							// UI work is skipped in that case.
							if (isRemoving() || isDetached() || !isAdded()) {
								return;
							}
							SpinnerUtil.init(ManagerFragment.this.getActivity());
							// Any earlier time thread is stopped before a new one starts, keeping
							// at most one running from this fragment.
							if (sysTimeQueryThread != null) {
								sysTimeQueryThread.pleaseStop();
							}
							sysTimeQueryThread = new SysTimeQueryThread();
							sysTimeQueryThread.start();

							List<Fragment> fragments = getChildFragmentManager()
									.getFragments();
							if (fragments != null) {
								for (Fragment fragment : fragments) {
									if (fragment != null) {
										((BaseFragment) fragment).initData();
										// Every child gets initData; each non-MainFragment child
										// is also set as current, so with several children the
										// last one in the list remains current.
										if (!(fragment instanceof MainFragment)) {
											MemoryData.getInstance().setCurFragment(
													(BaseFragment) fragment);
										}
									}
								}
							}
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							// Set last, after children are initialised and the dialog is
							// dismissed.
							MemoryData.getInstance().setInitIsFinish(true);
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looking the child up by tag avoids adding a second MainFragment when the view is
		// recreated with the child already restored.
		Fragment fragment = getChildFragmentManager().findFragmentByTag(MainFragment.TAG);
		if (fragment == null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("functionKey", this.functionKey);

			fragment = new MainFragment();
			fragment.setArguments(bundle);
			getChildFragmentManager().beginTransaction()
					.add(R.id.sub_container, fragment, MainFragment.TAG).commit();
		}
	}

	/**
	 * Packs the function key together with market, user and session values read from MemoryData at
	 * creation time.
	 */
	public static final ManagerFragment newInstance(E_TimebargainFunctionKey functionKey) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("functionKey", functionKey);
		bundle.putInt("marketId", MemoryData.getInstance().getMarketID());
		bundle.putString("marketName", MemoryData.getInstance().getMarketName());
		bundle.putString("userID", MemoryData.getInstance().getUserID());
		bundle.putLong("sessionID", MemoryData.getInstance().getSessionID());
		ManagerFragment managerFragment = new ManagerFragment();
		managerFragment.setArguments(bundle);
		return managerFragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (fragments == null)
			return;
		// Only visible children receive the result, so a hidden screen that started an activity
		// will not be notified.
		for (Fragment fragment : fragments)
			if ((fragment != null) && (fragment.isVisible()))
				fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only to the release (ACTION_UP, 1) of the back key (KEYCODE_BACK, 4); the
				// press is ignored.
				if ((event.getAction() == 1) && (keyCode == 4)) {
					if (getChildFragmentManager().getBackStackEntryCount() > 0) {
						getChildFragmentManager().popBackStack();
						return true;
					}
					// The child back stack is popped first; only when it is empty is MemoryData
					// stored and emptied and this fragment's own stack popped.
					if (getFragmentManager().getBackStackEntryCount() > 0) {
						MemoryData.getInstance().storageAndEmptying();
						getFragmentManager().popBackStack();
						return true;
					}
					// Returning false lets the activity handle back when neither stack has
					// entries.
					return false;
				}
				return false;
			}
		});
	}

	@Override
	public void onDestroy() {
		// Stops the time query thread only if initialisation ever created one.
		if (this.sysTimeQueryThread != null) {
			this.sysTimeQueryThread.pleaseStop();
		}
		super.onDestroy();
	}

	/**
	 * Returns null until a successful initialisation has started the thread.
	 */
	public SysTimeQueryThread getSysTimeQueryThread() {
		return this.sysTimeQueryThread;
	}
}
