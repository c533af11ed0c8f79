/*
 * Builds AlertDialogs without showing them; the caller must call show on the result.
 * createMessageDialog passes a null negative text to createConfirmDialog, which then adds only the
 * positive button with the one listener.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 对话框工具
 */
public class DialogTool {

	/**
	 * 创建确认对话框。negativeText为null或空串时只有确定按钮。
	 * 监听为null时点击按钮只关闭对话框；监听收到的dialog是返回的对话框，which是标准按钮常量
	 * （DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE）。
	 *
	 * @param icon 图标资源ID，小于等于0时不显示图标
	 */
	public static Dialog createConfirmDialog(Context context, String title, String message, String positiveText,
			String negativeText, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (icon > 0) {
			builder.setIcon(icon);
		}
		builder.setPositiveButton(positiveText, positiveListener);
		// TextUtils.isEmpty treats null and "" alike, so either value leaves out the negative
		// button and ignores its listener.
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		return builder.create();
	}

	/**
	 * 创建只有一个按钮的消息对话框
	 *
	 * @param icon 图标资源ID，小于等于0时不显示图标
	 */
	public static Dialog createMessageDialog(Context context, String title, String message, String buttonText,
			DialogInterface.OnClickListener listener, int icon) {
		return createConfirmDialog(context, title, message, buttonText, null, listener, null, icon);
	}
}
