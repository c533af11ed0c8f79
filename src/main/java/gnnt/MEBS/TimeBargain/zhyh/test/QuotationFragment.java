/*
 * Placeholder tab that builds its view in code: a single centred TextView with fixed text at 20sp,
 * with no layout file and no data.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 行情标签页，只显示一个文字标签
 */
public class QuotationFragment extends Fragment
{
	/**
	 * Ignores the container and saved state and builds a new view on every call.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		TextView textView = new TextView(getActivity());
		textView.setText("行情界面");
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}
}
