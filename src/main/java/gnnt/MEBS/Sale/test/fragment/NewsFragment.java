/*
 * Placeholder fragment whose whole view is a single TextView label created in code rather than
 * inflated.
 */
package gnnt.MEBS.Sale.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NewsFragment extends Fragment
{
  public static final String TAG = "NewsFragment";

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    TextView textview = new TextView(getActivity());
    textview.setText("资讯界面");
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, giving 20sp text.
    textview.setTextSize(2, 20.0F);
    // Gravity 17 is Gravity.CENTER.
    textview.setGravity(17);
    return textview;
  }

  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("fsd", "fdsf");
  }
}
