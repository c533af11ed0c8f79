/*
 * Shows only a centred TextView with the noticeType and MarketID arguments joined by " / ".
 * Arguments must be set before the view is created, and a missing key reads as 0.
 */
package gnnt.MEBS.newsprodamation.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 一个市场的公告页面，参数 noticeType（公告类型）和 MarketID（市场）
 */
public class SingleMarketPageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setText(getArguments().getInt("noticeType") + " / " + getArguments().getInt("MarketID"));
        return textView;
    }
}
