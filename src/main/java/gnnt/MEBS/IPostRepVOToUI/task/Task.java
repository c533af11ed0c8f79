/*
 * Base class for network jobs run on a ThreadPool. The UI calls showProgressDialog on the main
 * thread, and the subclass's run does the work, dismisses dialog and hands the result to
 * postRepVOToUI. needExecuteImmediate tells the pool whether to queue the task.
 */
package gnnt.MEBS.IPostRepVOToUI.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;

/**
 * 通讯任务基类：在线程池中执行（run），执行前可在主线程显示进度框（showProgressDialog），
 * 子类在 run 中关闭 dialog 并把返回包交给 postRepVOToUI。
 */
public abstract class Task implements Runnable {
	/** 进度框类型：可取消的进度框（页面加载） */
	private static final int DIALOG_TYPE_CANCELABLE = 0;
	/** 进度框类型：不可取消的进度框（用户操作，默认） */
	private static final int DIALOG_TYPE_NOT_CANCELABLE = 1;
	/** 进度框类型：不显示进度框（下拉刷新、后台查询） */
	private static final int DIALOG_TYPE_NONE = 2;

	/** 接收返回包的界面 */
	protected IPostRepVOToUI postRepVOToUI;
	/** 进度框，未显示时为 null */
	protected Dialog dialog;
	/** 进度框类型 */
	private int mDialogType = DIALOG_TYPE_NOT_CANCELABLE;

	public Task(IPostRepVOToUI postRepVOToUI) {
		this.postRepVOToUI = postRepVOToUI;
	}

	/**
	 * 设置进度框类型
	 *
	 * @param dialogType 0 可取消的进度框，1 不可取消的进度框（默认），2 不显示
	 */
	public void setDialogType(int dialogType) {
		mDialogType = dialogType;
	}

	/**
	 * 按进度框类型显示进度框，在主线程中调用；界面没有 Activity 或正在关闭时不显示
	 */
	public void showProgressDialog() {
		if (mDialogType == DIALOG_TYPE_NONE || postRepVOToUI == null) {
			return;
		}
		Activity activity = postRepVOToUI.getActivity();
		// A dialog needs a live window. With no Activity, or one that is finishing, nothing is
		// shown and dialog stays null.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("正在加载，请稍候...");
		// Only type 0 is cancelable. Any value other than 0 and 2 behaves like the default type 1.
		progressDialog.setCancelable(mDialogType == DIALOG_TYPE_CANCELABLE);
		progressDialog.setCanceledOnTouchOutside(false);
		dialog = progressDialog;
		dialog.show();
	}

	/**
	 * @return true 立即执行，false 排队执行
	 */
	public boolean needExecuteImmediate() {
		return false;
	}

	/**
	 * @return 任务的说明，用于日志
	 */
	public String info() {
		return getClass().getName();
	}
}
