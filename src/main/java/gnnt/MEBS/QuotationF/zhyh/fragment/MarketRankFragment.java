/*
 * Lists the name of every market in the quotation start info, in that list's order, one line per
 * item, rebuilt each time the view is created.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

import java.util.ArrayList;

/**
 * 涨跌榜页面：列出可排行的行情市场
 */
public class MarketRankFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> marketNames = new ArrayList<String>();
        // Reads the list straight from the start info held by QuotationManager, so it must be set
        // before this page is shown. An empty list gives an empty page.
        for (QuotationStartInfoVO.FrameMarketInfo market : QuotationManager.getInstance().getQuotationStartInfo().getMarketList()) {
            marketNames.add(market.marketName);
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, marketNames));
        return listView;
    }
}
