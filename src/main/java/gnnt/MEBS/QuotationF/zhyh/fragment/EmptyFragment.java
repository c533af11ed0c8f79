/*
 * Stands in for a quote page when there is no quotation market, showing only a centred title.
 * Create it through newInstance.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 没有行情市场时代替行情页面，只显示页面名称
 */
public class EmptyFragment extends Fragment {
    private static final String TITLE = "title";

    /**
     * Stores the title in the argument Bundle rather than a field, because the system restores
     * arguments when it recreates the fragment.
     */
    public static EmptyFragment newInstance(String title) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        // Relies on newInstance having set the arguments.
        textView.setText(getArguments().getString(TITLE));
        return textView;
    }
}
