/*
 * Hosts the trade tab. It inflates a layout holding a sub-container, and once that view exists it
 * places OrderTradeFragment there through the child fragment manager. Nested screens therefore
 * belong to this fragment and are saved and restored with it.
 */
package gnnt.MEBS.Sale.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.Sale.R;

/**
 * Trade tab: a container (R.id.sub_container) that shows OrderTradeFragment in its child manager.
 * The module screens that OrderTradeFragment opens are added to the same container.
 */
public class ManagerFragment extends Fragment {

    public static final String TAG = "ManagerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself. Passing true would attach it twice.
        return inflater.inflate(R.layout.s_fragment_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up by tag, so a recreated view does not get a second button screen.
        if (getChildFragmentManager().findFragmentByTag(OrderTradeFragment.TAG) == null) {
            // The child manager is used, not the activity's, so the nested fragment follows this
            // tab's lifecycle. commit is asynchronous, so the fragment is not findable until the
            // transaction runs.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.sub_container, new OrderTradeFragment(), OrderTradeFragment.TAG)
                    .commit();
        }
    }
}
