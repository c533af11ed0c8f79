/*
 * Shows the dialog saying an account is no longer valid and offering to log in again. A single
 * static reference makes sure only one such dialog shows at a time. Callers supply the button and
 * dismiss listeners, and NegativeBtnCustomListener clears the reference on dismiss.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 交易管理的账户失效对话框，同一时间只显示一个
 */
public class DialogControl {

	/**
	 * Static, so it is shared across all screens; it can refer to a dialog of a screen that no
	 * longer exists until it is cleared.
	 */
	private static Dialog globalDialog;

	public static Dialog getGlobalDialog() {
		return globalDialog;
	}

	public static void setGlobalDialog(Dialog dialog) {
		globalDialog = dialog;
	}

	/**
	 * 显示账户失效、询问是否重新登录的对话框；已有对话框显示时不再显示
	 *
	 * @param context Activity
	 * @param trade 交易员ID
	 * @param message 失效信息
	 * @param positiveListener 重新登录
	 * @param negativeListener 不重新登录
	 * @param dismissListener 对话框关闭
	 */
	public static void showDialogTradeMainReLogin(Context context, String trade, String message,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnDismissListener dismissListener) {

		// A second request is dropped, not queued, while a dialog is showing; once the old one is
		// closed, even if the reference was never cleared, isShowing is false and a new dialog may
		// show.
		if (globalDialog != null && globalDialog.isShowing()) {
			return;
		}

		// The message has the trader ID on one line, then the failure message on the next line.
		Dialog dialog = DialogTool.createConfirmDialog(context, context.getString(R.string.t_confirmDialogTitle),
				"账号" + trade + "\r\n" + message, context.getString(R.string.t_restart_login),
				context.getString(R.string.t_cancel), positiveListener, negativeListener, -1);
		// The dismiss listener is set before show, so it also runs when the dialog is closed by
		// either button.
		dialog.setOnDismissListener(dismissListener);

		globalDialog = dialog;
		dialog.show();
	}
}
