/*
 * Configures the stock DatePickerDialog right after super builds it and adds no state or
 * callbacks. The chosen date still reaches the listener passed in.
 */
package gnnt.MEBS.Sale.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 不弹出软键盘的日期选择对话框
 * <p>
 * The date is changed only by scrolling or tapping the picker: its number fields never take focus,
 * so the soft keyboard stays hidden while the dialog is open.
 */
public class HideKBDatePickerDialog extends DatePickerDialog
{
	/**
	 * @param monthOfYear month as Calendar counts it, 0 for January
	 */
	public HideKBDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// 日期选择器的输入框不获取焦点，不弹出键盘
		getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// This window-level mode also keeps down a keyboard carried over from the screen behind,
		// which blocking focus in the picker alone does not cover.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
