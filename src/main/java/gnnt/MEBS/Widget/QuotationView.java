/*
 * Draws daily quotations as a price polyline over the upper three quarters of the plot and
 * quantity bars in the lower quarter. setQuotationList stores a date-sorted copy and asks for a
 * redraw. onDraw first fits the plot box inside the padding, leaving room for labels, then scales
 * every point between the lowest and highest price and every bar against the highest quantity.
 * Quotation keeps its values as text and parses them on each read.
 */
package gnnt.MEBS.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史行情图：按日期画出价格折线，下方画成交量柱
 */
public class QuotationView extends View {

	/** 价格线颜色 */
	private static final int PRICE_COLOR = Color.rgb(0xE5, 0x39, 0x35);
	/** 成交量柱颜色 */
	private static final int QUANTITY_COLOR = Color.rgb(0x42, 0x85, 0xF4);
	/** 坐标轴颜色 */
	private static final int AXIS_COLOR = Color.GRAY;
	/** 坐标文字颜色 */
	private static final int TEXT_COLOR = Color.DKGRAY;

	/**
	 * Never null and always sorted by date in ascending order. setQuotationList replaces it as a
	 * whole.
	 */
	private List<Quotation> mQuotationList = new ArrayList<Quotation>();

	private Paint mLinePaint;
	private Paint mAxisPaint;
	private Paint mTextPaint;
	private Paint mBarPaint;
	private float mDensity;

	public QuotationView(Context context) {
		super(context);
		init();
	}

	public QuotationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(PRICE_COLOR);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(1.5f * mDensity);
		mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mAxisPaint.setColor(AXIS_COLOR);
		mAxisPaint.setStrokeWidth(1);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(TEXT_COLOR);
		mTextPaint.setTextSize(10 * mDensity);
		mBarPaint = new Paint();
		mBarPaint.setColor(QUANTITY_COLOR);
	}

	/**
	 * 设置行情数据（按日期排序后画出），null表示清空
	 */
	public void setQuotationList(List<Quotation> quotationList) {
		// Working on a copy means later changes to the caller's list do not affect the chart, and
		// sorting does not reorder the caller's list.
		List<Quotation> list = new ArrayList<Quotation>();
		if (quotationList != null) {
			list.addAll(quotationList);
			Collections.sort(list);
		}
		mQuotationList = list;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = mTextPaint.getTextSize();
		// Reserves room on the left for a price label as wide as "0000000.00", plus a 4 dp gap
		// before the axis.
		float left = getPaddingLeft() + mTextPaint.measureText("0000000.00") + 4 * mDensity;
		float top = getPaddingTop() + textHeight;
		float right = getWidth() - getPaddingRight() - 4 * mDensity;
		float bottom = getHeight() - getPaddingBottom() - textHeight - 4 * mDensity;
		// In a view too small for a plot nothing is drawn, not even the axes.
		if (right <= left || bottom <= top) {
			return;
		}
		// Price takes the upper three quarters, quantity the lower quarter.
		float priceBottom = top + (bottom - top) * 3 / 4;
		canvas.drawLine(left, top, left, bottom, mAxisPaint);
		canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
		canvas.drawLine(left, priceBottom, right, priceBottom, mAxisPaint);
		int size = mQuotationList.size();
		// An empty list leaves only the three axis lines.
		if (size == 0) {
			return;
		}

		// Both price limits start at infinities, so the first quotation sets them. maxQuantity
		// starts at 0, so if no quantity is positive it stays 0 and no bars are drawn.
		double maxPrice = Double.NEGATIVE_INFINITY;
		double minPrice = Double.POSITIVE_INFINITY;
		double maxQuantity = 0;
		for (Quotation quotation : mQuotationList) {
			double price = quotation.getPrice();
			maxPrice = Math.max(maxPrice, price);
			minPrice = Math.min(minPrice, price);
			maxQuantity = Math.max(maxQuantity, quotation.getQuantity());
		}
		double priceRange = maxPrice - minPrice;
		// If every price is 5, the range becomes 2, running from 4 to 6. Every y then falls
		// halfway up the price area, and the labels read 6.00 and 4.00.
		if (priceRange == 0) {
			// A flat line is drawn in the middle.
			priceRange = 2;
			maxPrice += 1;
			minPrice -= 1;
		}
		// Points are spread evenly from left to right, so the first sits on the axis and the last
		// on the right edge. For example, a width of 300 with 4 points gives a step of 100.
		float step = size > 1 ? (right - left) / (size - 1) : 0;
		// Each bar fills 60 percent of its slot, with at least 1 px: 300 divided by 4 times 0.6
		// gives 45.
		float barWidth = Math.max(1, (right - left) / size * 0.6f);
		Path path = new Path();
		for (int i = 0; i < size; i++) {
			Quotation quotation = mQuotationList.get(i);
			float x = size > 1 ? left + step * i : (left + right) / 2;
			double price = quotation.getPrice();
			// The lowest price maps to priceBottom and the highest to top. With prices from 10 to
			// 20, top at 0 and priceBottom at 300, a price of 15 lands at y 150.
			float y = (float) (priceBottom - (price - minPrice) / priceRange * (priceBottom - top));
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			if (maxQuantity > 0) {
				double quantity = quotation.getQuantity();
				// A bar for the highest quantity reaches priceBottom, and the other bars scale
				// linearly below it.
				float barTop = (float) (bottom - quantity / maxQuantity * (bottom - priceBottom));
				canvas.drawRect(x - barWidth / 2, barTop, x + barWidth / 2, bottom, mBarPaint);
			}
		}
		// A path holding only moveTo draws nothing, so a single quotation is marked with a circle.
		// Its centre matches the mid-height y that the flat-range case computes.
		if (size == 1) {
			canvas.drawCircle((left + right) / 2, (top + priceBottom) / 2, 2 * mDensity, mLinePaint);
		} else {
			canvas.drawPath(path, mLinePaint);
		}

		// Y axis: highest and lowest price; X axis: first and last date.
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		// Labels are right-aligned to end 2 dp left of the axis. Shifting the highest-price
		// baseline down by half the text height puts that label level with the top.
		canvas.drawText(StrConvertTool.fmtDouble2(maxPrice), left - 2 * mDensity, top + textHeight / 2, mTextPaint);
		canvas.drawText(StrConvertTool.fmtDouble2(minPrice), left - 2 * mDensity, priceBottom, mTextPaint);
		float dateY = bottom + textHeight + 2 * mDensity;
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		// The first date is left-aligned at the axis and the last is right-aligned at the right
		// edge. Null dates draw as empty text.
		canvas.drawText(emptyIfNull(mQuotationList.get(0).getDate()), left, dateY, mTextPaint);
		// A single quotation gets only one date label.
		if (size > 1) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(emptyIfNull(mQuotationList.get(size - 1).getDate()), right, dateY, mTextPaint);
		}
	}

	private static String emptyIfNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 一天的行情（日期yyyy-MM-dd、价格、成交量），按日期排序。
	 * Every field is kept as a String, because the file cache stores only String fields.
	 */
	public static class Quotation implements Comparable<Quotation> {
		private String date;
		private String price;
		private String quantity;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		/**
		 * Parsed on every read, so an unset or unparsable price reads as 0.
		 */
		public double getPrice() {
			return StrConvertTool.strToDouble(price);
		}

		public void setPrice(double price) {
			this.price = String.valueOf(price);
		}

		public double getQuantity() {
			return StrConvertTool.strToDouble(quantity);
		}

		public void setQuantity(double quantity) {
			this.quantity = String.valueOf(quantity);
		}

		/**
		 * 按日期升序（yyyy-MM-dd可直接按字符串比较），没有日期的排在前面
		 */
		@Override
		public int compareTo(Quotation another) {
			// The string order matches the date order only for zero-padded yyyy-MM-dd text.
			// Collections.sort is stable, so quotations with equal dates keep their input order.
			String d1 = date == null ? "" : date;
			String d2 = another.date == null ? "" : another.date;
			return d1.compareTo(d2);
		}
	}
}
