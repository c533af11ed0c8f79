/*
 * Sends one request and routes its response. run sends the ReqVO through the shared
 * HTTPCommunicate held by MemoryData, then reads the return code from the response by reflection.
 * For a re-login code it stops task acceptance, closes the base class's wait dialog and hands
 * control to the UI thread. The UI thread then shows either the framework's re-login dialog or a
 * message dialog that pops the back stack. Any other response, and any failure while reading the
 * code, is passed to postRepVOToUI while the activity is still alive.
 */
package gnnt.MEBS.TimeBargain.zhyh.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.fragment.MainFragment;
import gnnt.MEBS.TimeBargain.zhyh.fragment.ManagerFragment;
import gnnt.MEBS.TimeBargain.zhyh.thread.SysTimeQueryThread;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/** 通讯任务
 * 发送请求，和得到请求返回值后的响应实现类
 */
public class CommunicateTask extends Task {
	/** 调试所用Log标识 */
	private String tag = getClass().getName();
	/**请求包对象*/
	private ReqVO reqVO;
	/** 是否立即执行 */
	private boolean needExecuteImmediate = false;
	/** fragment */
	private Fragment mFragment = null;

	/**
	 * 构造函数
	 * @param postRepVOToUI 提交返回包
	 * @param reqVO 请求包
	 */
	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
		this(postRepVOToUI, reqVO, false);
	}

	/**
	 * 构造
	 * @param postRepVOToUI 提交回包给UI
	 * @param reqVO 请求包
	 * @param needExecuteImmediate 是否立即执行的标识
	 */
	public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate) {
		super(postRepVOToUI);
		// A null request is rejected at construction, so info() and run() can use reqVO without
		// null checks.
		if (reqVO == null) {
			throw new IllegalArgumentException("reqVO is null");
		}

		this.reqVO = reqVO;
		this.needExecuteImmediate = needExecuteImmediate;
	}

	@Override
	public boolean needExecuteImmediate() {
		return needExecuteImmediate;
	}

	@Override
	public String info() {
		return "通讯请求包内容［" + reqVO.toXmlString() + "]";
	}

	@Override
	public void run() {
		//通讯中心
		HTTPCommunicate c = MemoryData.getInstance().getHttpCommunicate();
		//获得反馈包
		RepVO repVO = c.getResponseVO(reqVO);

		GnntLog.d(tag, repVO.toString());

		boolean expireToken = false;
		//若反馈包有问题
        try {
            // The code is read by reflection, so any RepVO works whose getResult() returns an
            // object with getRetMessage() and getRetcode(). A response lacking these methods
            // throws here, is logged, and is then posted normally.
            Method m = repVO.getClass().getDeclaredMethod("getResult");
            Object r = m.invoke(repVO);

            Class<? extends Object> rc = r.getClass();

            Method m1 = rc.getDeclaredMethod("getRetMessage");
            final Method m2 = rc.getDeclaredMethod("getRetcode");

            final String msg = (String) m1.invoke(r);
            // The reflective call returns the long boxed, so it is cast to Long before unboxing.
            final long retcode = (Long) m2.invoke(r);

            //需要重新登录的返回码
            if(retcode == -103L || retcode == -101L
            		|| retcode == -108L) {
            	expireToken = true;
            }else {
            	expireToken = false;
            }

            // For a re-login code the normal delivery below is skipped entirely, and the UI-thread
            // runnable takes over.
            if( expireToken ){
				//当请求返回码为需要重新登录的错误码时，放弃接受任务
				MemoryData.getInstance().setAcceptTaskFlag(false);
				// Without an activity no dialog can be shown, so the task ends having only cleared
				// the accept flag.
				final Activity activity = postRepVOToUI.getActivity();
				if( activity == null )
					return;

				//关闭等待的对话框
				if(dialog != null) {
					dialog.dismiss();
				}

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						I_FrameworkInterface frameworkInterface = MemoryData.getInstance().getFrameworkInterface();
						// 交易接口
						I_TradeManagementInterface tmi = null;
						if (frameworkInterface != null) {
							tmi = frameworkInterface.getTradeManagementInterfaceDao();
						}
						//获取当前的Fragment
						Fragment f = MemoryData.getInstance().getCurFragment();
						if(f == null){
							//弹出重新登录对话框
							if (tmi != null) {
								tmi.displayReLoginDialog((int)retcode,msg);
							}
						}else{
							// The parent of the current fragment is taken as the container. Under
							// MainFragment one more level is climbed; the system time thread is
							// stopped only when mFragment ends up a ManagerFragment.
							mFragment = f.getParentFragment();

							if( mFragment != null ){
								Fragment fParent = null;
								if(mFragment instanceof ManagerFragment){
									fParent = mFragment.getParentFragment();
								}else if(mFragment instanceof MainFragment){
									// Example: current fragment F sits under MainFragment M, which
									// sits under container C. mFragment becomes C and fParent
									// becomes C's parent.
									fParent = mFragment.getParentFragment().getParentFragment();
									mFragment = mFragment.getParentFragment();
								}

								// 停止系统时间查询线程
								SysTimeQueryThread sysTimeQueryThread = null;
								if(mFragment instanceof ManagerFragment){
									sysTimeQueryThread = ((ManagerFragment) mFragment).getSysTimeQueryThread();
								}
								if(sysTimeQueryThread != null){
									sysTimeQueryThread.pleaseStop();
								}

								//如果父Fragment实现了I_Fragment，则弹出重新登录对话框，否则弹出提示对话框
								if(fParent == null || !(fParent instanceof I_Fragment)){
									// 弹出对话框，确定后，若存在回退栈则回退
									Dialog dialog = DialogTool.createMessageDialog(activity,
																					activity.getString(R.string.t_confirm_dialog_title),
																					msg,
																					activity.getString(R.string.t_ok),
																					new DialogInterface.OnClickListener() {
																						@Override
																						public void onClick(DialogInterface dialog, int which) {
																							// Confirming pops one entry from mFragment's back
																							// stack when one exists, and does nothing when the
																							// stack is empty.
																							if(mFragment.getFragmentManager().getBackStackEntryCount() > 0 ){//如果存在回退栈
																								mFragment.getFragmentManager().popBackStack();//推出堆栈
																							}
																						}
																					}, -1);
									dialog.show();
								}else{//否则弹出重新登录对话框
									if (tmi != null) {
										tmi.displayReLoginDialog((int)retcode,msg);
									}
								}
							}
						}
					}
				});
				return;
			}
        }catch(Exception e){
			// Reflection errors are only logged; execution then falls through to the normal
			// delivery path below.
			GnntLog.e(tag, e.getMessage());
        }
		final Activity activity = postRepVOToUI.getActivity();
		// A missing or finishing activity drops the response instead of posting it to a closing
		// UI.
		if( activity == null || activity.isFinishing())
			return;

		if(dialog != null) {
			dialog.dismiss();
		}
		postRepVOToUI.postRepVOToUI(repVO);
	}
}
