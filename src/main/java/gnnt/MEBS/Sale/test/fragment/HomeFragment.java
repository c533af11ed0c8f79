/*
 * Builds the home tab's view in code as one centered label, with no layout resource.
 */
package gnnt.MEBS.Sale.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder home tab that shows only a label, built in code.
 */
public class HomeFragment extends Fragment
{
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    TextView textview = new TextView(getActivity());
    textview.setText("首页界面");
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 20sp and follows the user's font scale.
    textview.setTextSize(2, 20.0F);
    // 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1).
    textview.setGravity(17);
    return textview;
  }
}
