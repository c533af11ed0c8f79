/*
 * Menu screen for issue queries: a tap on one of its three buttons opens the matching query
 * screen, but only once MemoryData reports its initialisation finished.
 */
package gnnt.MEBS.Sale.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;

/**
 * Menu of issue query screens. Each button opens its screen on the parent's fragment manager.
 */
public class IssueQueryMainFragment extends BaseFragment {
	public static final String TAG="IssueQueryMainFragment";
	private Button mBtnIssueOrder;
	private Button mBtnIssueTrade;
	private Button mBtnHAddPlacement;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.s_fragment_main_issue_query, container, false);
		
		mBtnIssueOrder=(Button)view.findViewById(R.id.btn_issue_order);
		mBtnIssueTrade=(Button)view.findViewById(R.id.btn_issue_trade);
		mBtnHAddPlacement=(Button)view.findViewById(R.id.btn_history_add_placement);
		
		mBtnIssueOrder.setOnClickListener(btnOnClickListener);
		mBtnIssueTrade.setOnClickListener(btnOnClickListener);
		mBtnHAddPlacement.setOnClickListener(btnOnClickListener);
		
		return view;
	}
	
	private Button.OnClickListener btnOnClickListener =new Button.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Until initialisation is finished, taps on any of the three buttons do nothing.
			if(MemoryData.getInstance().initIsFinish()){
				// The transaction targets the parent's fragment manager, so the new screen is
				// placed in R.id.sub_container there rather than inside this fragment.
				FragmentTransaction transaction=getParentFragment().getFragmentManager().beginTransaction();
				BaseFragment fragment=null;
				int id=v.getId();
				if(id==R.id.btn_issue_order){
					fragment=new IssueOrderFragment();
				}else if(id==R.id.btn_issue_trade){
					fragment=new IssueTradeFragment();
				}else if(id==R.id.btn_history_add_placement){
					fragment=new HistoryAdditionalPlacementFragment();
				}
				transaction.add(R.id.sub_container, fragment);
				// Adding to the back stack lets the opened screen's back button pop it and return
				// to this menu.
				transaction.addToBackStack("QueryMainFragment");
				transaction.commit();
				// Records the opened screen in MemoryData as the current fragment right after the
				// commit.
				MemoryData.getInstance().setCurFragment(fragment);
			}
		}
		
	};
	
}
