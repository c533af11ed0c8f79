/*
 * A dialog with no title bar and a transparent window background, so only the content the caller
 * sets is visible. Touches outside it do not dismiss it.
 */
package gnnt.MEBS.Widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 加载中对话框：无标题、透明背景，内容由调用者设置（如一个ProgressBar）
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCanceledOnTouchOutside(false);
	}
}
