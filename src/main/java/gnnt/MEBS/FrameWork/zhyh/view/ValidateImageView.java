/*
 * Custom view that draws a four-character image code on a light grey background, crossed by grey
 * noise lines. getValidataAndSetImage picks new characters, colours and line ends, stores them in
 * fields and calls invalidate; onDraw only reads those fields. Until the first call the code is
 * empty, so only the background and zero-length lines are drawn.
 */
package gnnt.MEBS.FrameWork.zhyh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码：画出随机验证码，点击时由调用者换一个
 */
public class ValidateImageView extends View {
	/** 验证码字符（去掉了易混淆的0、O、1、I、l） */
	private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
	/** 验证码位数 */
	private static final int CODE_LENGTH = 4;
	/** 干扰线条数 */
	private static final int LINE_COUNT = 4;

	private Random random = new Random();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 当前显示的验证码
	private String code = "";
	// 每个字符的颜色
	private int[] colors = new int[CODE_LENGTH];
	// 干扰线的端点（相对宽高的比例）
	private float[] lines = new float[LINE_COUNT * 4];

	public ValidateImageView(Context context) {
		super(context);
	}

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 生成新的验证码并重画
	 *
	 * @return 新的验证码
	 */
	public String getValidataAndSetImage() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
			// Each channel stays below 150, so the characters are darker than the background.
			colors[i] = Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
		}
		for (int i = 0; i < lines.length; i++) {
			// These are fractions from 0 to 1, scaled by the current size in onDraw so that the
			// lines follow any resize.
			lines[i] = random.nextFloat();
		}
		code = sb.toString();
		invalidate();
		return code;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		canvas.drawColor(Color.rgb(235, 235, 235));
		// The text is 60% of the view height, with its baseline at 70% of the height.
		paint.setTextSize(height * 0.6f);
		// One slot per character plus one spare. At width 250 each slot is 50 px, so the
		// characters start at x 25, 75, 125 and 175.
		float charWidth = (float) width / (CODE_LENGTH + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(colors[i]);
			canvas.drawText(String.valueOf(code.charAt(i)), charWidth * (i + 0.5f), height * 0.7f, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(Color.GRAY);
			canvas.drawLine(lines[i * 4] * width, lines[i * 4 + 1] * height, lines[i * 4 + 2] * width, lines[i * 4 + 3] * height, paint);
		}
	}
}
