/*
 * Builds a 4 by 4 grid of TextView keys from the parallel KEY_LABELS and KEY_CODES arrays, and
 * routes every click to onKey. onKey hides the keyboard, hands the codes 1 to 4 to the listener,
 * or edits the target EditText at its selection. The target is whichever EditText registerEditText
 * or showKeyboard set most recently, and the keyboard stays GONE until showKeyboard is called.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 交易数字键盘
 * <p>
 * Digits and delete edit the EditText given to showKeyboard (or the last one registered); the
 * four custom keys (全部, 1/2, 1/3, 1/4) report codes 1 to 4 to the OnCustomKeyListener; 隐藏
 * hides the keyboard. It starts hidden.
 */
public class TradeKeyBoard extends LinearLayout {

	/**
	 * 自定义键监听：1全部 2二分之一 3三分之一 4四分之一
	 */
	public interface OnCustomKeyListener {
		/**
		 * primaryCode is always 1, 2, 3 or 4.
		 */
		void onCustomKey(int primaryCode);
	}

	/** 删除键 */
	private static final int KEYCODE_DELETE = -5;
	/** 隐藏键 */
	private static final int KEYCODE_HIDE = -3;

	/** 键盘布局：每行的键文字与键码（数字键的键码为其字符，自定义键为1-4） */
	private static final String[][] KEY_LABELS = { { "1", "2", "3", "全部" }, { "4", "5", "6", "1/2" },
			{ "7", "8", "9", "1/3" }, { "隐藏", "0", "删除", "1/4" } };
	/**
	 * Must have the same shape as KEY_LABELS. Digit keys store their character code, for example
	 * '1' is 49, which never overlaps 1 to 4 or the negative codes, and onKey depends on that
	 * split.
	 */
	private static final int[][] KEY_CODES = { { '1', '2', '3', 1 }, { '4', '5', '6', 2 }, { '7', '8', '9', 3 },
			{ KEYCODE_HIDE, '0', KEYCODE_DELETE, 4 } };

	private static final int BACKGROUND_COLOR = Color.rgb(0xD1, 0xD5, 0xDB);
	private static final int KEY_DEFAULT_COLOR = Color.WHITE;
	private static final int KEY_PRESSED_COLOR = Color.rgb(0xBB, 0xC0, 0xC7);
	private static final int KEY_TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);

	/**
	 * The EditText that digit and delete keys edit. It is null until registerEditText or
	 * showKeyboard supplies one, and until then those keys do nothing.
	 */
	private EditText mEditText;
	private OnCustomKeyListener mOnCustomKeyListener;

	public TradeKeyBoard(Context context) {
		super(context);
		init(context);
	}

	public TradeKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(BACKGROUND_COLOR);
		float density = getResources().getDisplayMetrics().density;
		// The gap is at least 1 px. At density 2.75 it is 2 px, and it is used both as padding and
		// as key margin.
		int gap = Math.max(1, (int) density);
		int keyHeight = (int) (48 * density);
		setPadding(gap, gap, gap, gap);
		for (int row = 0; row < KEY_LABELS.length; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(HORIZONTAL);
			for (int column = 0; column < KEY_LABELS[row].length; column++) {
				TextView key = new TextView(context);
				key.setText(KEY_LABELS[row][column]);
				key.setGravity(Gravity.CENTER);
				key.setTextColor(KEY_TEXT_COLOR);
				key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				StateListDrawable background = new StateListDrawable();
				// StateListDrawable uses the first state set that matches, and the empty set
				// matches everything. The pressed entry must therefore come first, or it would
				// never show.
				background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(KEY_PRESSED_COLOR));
				background.addState(new int[] {}, new ColorDrawable(KEY_DEFAULT_COLOR));
				key.setBackground(background);
				key.setClickable(true);
				// Copied to a final local so each click listener keeps its own key code.
				final int code = KEY_CODES[row][column];
				key.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(code);
					}
				});
				// Zero width with weight 1 makes the four keys in a row share its width equally.
				LayoutParams lp = new LayoutParams(0, keyHeight, 1);
				lp.setMargins(gap, gap, gap, gap);
				rowLayout.addView(key, lp);
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		setVisibility(GONE);
	}

	/**
	 * 注册输入框：不再弹出系统键盘，由本键盘输入
	 */
	public void registerEditText(EditText editText) {
		if (editText == null) {
			return;
		}
		// Focusing this field no longer opens the system keyboard. The field also becomes the
		// current target.
		editText.setShowSoftInputOnFocus(false);
		mEditText = editText;
	}

	/**
	 * 设置自定义键监听（传null清除）
	 */
	public void setOnCustomKeyListener(OnCustomKeyListener listener) {
		mOnCustomKeyListener = listener;
	}

	/**
	 * 为输入框显示键盘（同时收起系统键盘）
	 */
	public void showKeyboard(EditText editText) {
		// A null argument keeps the previous target but still shows the keyboard.
		if (editText != null) {
			mEditText = editText;
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		setVisibility(GONE);
	}

	/**
	 * 处理按键
	 */
	private void onKey(int primaryCode) {
		// The hide key and the custom keys are checked before the target, so they work even when
		// no EditText has been set.
		if (primaryCode == KEYCODE_HIDE) {
			hideKeyboard();
		} else if (primaryCode >= 1 && primaryCode <= 4) {
			if (mOnCustomKeyListener != null) {
				mOnCustomKeyListener.onCustomKey(primaryCode);
			}
		} else if (mEditText != null) {
			Editable editable = mEditText.getText();
			// Both ends are -1 when the text has no selection. A selection made backwards has
			// start greater than end, so the two are swapped below.
			int start = Selection.getSelectionStart(editable);
			int end = Selection.getSelectionEnd(editable);
			if (start < 0 || end < 0) {
				// No cursor yet: type at the end.
				start = editable.length();
				end = start;
			} else if (start > end) {
				int temp = start;
				start = end;
				end = temp;
			}
			if (primaryCode == KEYCODE_DELETE) {
				// Deletes the selected range, or the character before the cursor. With the cursor
				// at position 0 nothing happens.
				if (start != end) {
					editable.delete(start, end);
				} else if (start > 0) {
					editable.delete(start - 1, start);
				}
			} else {
				// The typed digit replaces any selection. With "123", "2" selected and key 5
				// pressed, the text becomes "153".
				editable.replace(start, end, String.valueOf((char) primaryCode));
			}
		}
	}
}
