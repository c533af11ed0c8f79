/*
 * Keeps the text on one line by shrinking its size in 1 px steps, starting from mMaxTextSize,
 * until it fits the width inside the padding. onTextChanged, width changes and setMaxTextSize all
 * run adjustTextSize. That method measures with mTestPaint, a copy of the view's paint, so trying
 * sizes never changes what is drawn.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 字体大小自适应的TextView：文字按最大字号显示，放不下一行时缩小字号直到放得下
 */
public class AdjustSizeTextView extends TextView {

	/** 最小字号（px） */
	private static final float MIN_TEXT_SIZE = 2;

	/** 最大字号（px），0表示还未设置 */
	private float mMaxTextSize;

	/**
	 * Scratch paint used only for measuring. It is re-copied from getPaint before each fit, so
	 * typeface or style changes are taken into account.
	 */
	private Paint mTestPaint;

	public AdjustSizeTextView(Context context) {
		super(context);
		init();
	}

	public AdjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTestPaint = new Paint();
		mTestPaint.set(getPaint());
		// Until setMaxTextSize is called the size from the layout is the maximum.
		mMaxTextSize = getTextSize();
	}

	/**
	 * 设置最大字号（px）
	 */
	public void setMaxTextSize(int maxTextSize) {
		mMaxTextSize = maxTextSize;
		// Before layout getWidth is 0, so this only sets the maximum size. onSizeChanged shrinks
		// it once the real width is known.
		adjustTextSize(getText().toString(), getWidth());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the width affects the fit, so a height-only change does nothing.
		if (w != oldw) {
			adjustTextSize(getText().toString(), w);
		}
	}

	/**
	 * 在最大字号内取能放下文字的最大字号
	 */
	private void adjustTextSize(String text, int viewWidth) {
		// onTextChanged runs from the TextView constructor, before init.
		if (mTestPaint == null || mMaxTextSize <= 0) {
			return;
		}
		float size = mMaxTextSize;
		int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		if (availableWidth > 0) {
			mTestPaint.set(getPaint());
			mTestPaint.setTextSize(size);
			// The loop stops at MIN_TEXT_SIZE even if the text is still too wide. For example,
			// with a maximum of 40 px, a 100 px space and text that measures 120 px at 40 px, the
			// size steps down to about 33 px, because width scales roughly with size.
			while (size > MIN_TEXT_SIZE && mTestPaint.measureText(text) > availableWidth) {
				size -= 1;
				mTestPaint.setTextSize(size);
			}
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
