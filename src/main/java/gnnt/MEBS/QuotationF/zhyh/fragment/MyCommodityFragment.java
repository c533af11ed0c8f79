/*
 * Shows the saved watch-list commodities one per line, as the market name, two spaces and the
 * commodity code. It reads the JSON setting through SharedPreferenceUtils and walks each entry's
 * markets and their code lists. Each market is named through QuotationManager, falling back to its
 * raw ID when unknown.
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
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.MyCommodityVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选页面：保存的自选商品
 */
public class MyCommodityFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<String>();
        List<MyCommodityVO> myCommodityList = new SharedPreferenceUtils(getActivity()).getMyCommodityVOList();
        // Null means nothing was saved and gives an empty list. Null market or code lists inside
        // an entry are skipped the same way.
        if (myCommodityList != null) {
            for (MyCommodityVO myCommodityVO : myCommodityList) {
                if (myCommodityVO.marketList == null) {
                    continue;
                }
                for (MyCommodityVO.MyCommodityMarket market : myCommodityVO.marketList) {
                    // Looked up once per market, not once per code.
                    QuotationStartInfoVO.FrameMarketInfo marketInfo = QuotationManager.getInstance().getMarketInfoById(market.marketID);
                    for (int i = 0; market.commodityIdList != null && i < market.commodityIdList.size(); i++) {
                        String commodityId = market.commodityIdList.get(i);
                        // For example, unknown market X with code A gives the line "X  A".
                        names.add((marketInfo == null ? market.marketID : marketInfo.marketName) + "  " + commodityId);
                    }
                }
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        return listView;
    }
}
