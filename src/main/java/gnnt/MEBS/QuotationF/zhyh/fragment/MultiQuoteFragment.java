/*
 * Lists quotation market names with the markets picked in the saved market-sort setting first, in
 * saved order, followed by the remaining start-info markets in their own order. needRefreshMarket
 * rebuilds this order from preferences. It runs when the view is created and can be called again
 * after the settings change. getSelectedMarkets parses the JSON setting and returns an empty list
 * when the setting is empty.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情页面：行情启动信息里的市场，按市场排序设置里选中的顺序排在前面
 */
public class MultiQuoteFragment extends Fragment {
    /**
     * Created in onCreateView and null before that, which is how needRefreshMarket tells that the
     * view is not built yet.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        needRefreshMarket();
        return listView;
    }

    /**
     * 行情设置改变后重新排列市场
     */
    public void needRefreshMarket() {
        // Returns early when called before onCreateView or while detached, since there is then no
        // adapter, or no context to read preferences with.
        if (mAdapter == null || getActivity() == null) {
            return;
        }
        List<String> selected = getSelectedMarkets(new SharedPreferenceUtils(getActivity()).getMarketSortString());
        List<QuotationStartInfoVO.FrameMarketInfo> markets = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
        for (String hqMarketId : selected) {
            QuotationStartInfoVO.FrameMarketInfo market = QuotationManager.getInstance().getMarketInfoById(hqMarketId);
            // Skips IDs that match no known market, and skips repeats, so an ID picked under two
            // trade types appears once. contains compares by identity here, since FrameMarketInfo
            // defines no equals.
            if (market != null && !markets.contains(market)) {
                markets.add(market);
            }
        }
        // Appends the markets not yet listed. For example, start-info markets A, B, C with B
        // selected give B, A, C.
        for (QuotationStartInfoVO.FrameMarketInfo market : QuotationManager.getInstance().getQuotationStartInfo().getMarketList()) {
            if (!markets.contains(market)) {
                markets.add(market);
            }
        }
        // Clears and refills the same adapter, so the ListView keeps one adapter across refreshes.
        mAdapter.clear();
        for (QuotationStartInfoVO.FrameMarketInfo market : markets) {
            mAdapter.add(market.marketName);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 市场排序设置（[{"tradeType":"1","selectedMarketList":["99992"]}]）里选中的行情市场代码
     */
    private List<String> getSelectedMarkets(String marketSort) {
        List<String> selected = new ArrayList<String>();
        // An unsaved setting is read as an empty string and yields no selected markets.
        if (TextUtils.isEmpty(marketSort)) {
            return selected;
        }
        try {
            JSONArray sortArray = new JSONArray(marketSort);
            for (int i = 0; i < sortArray.length(); i++) {
                // optJSONArray returns null for an entry without the list, and the loop condition
                // then skips it. For example, [{"selectedMarketList":["1","2"]},{}] gives 1, 2.
                JSONArray marketArray = sortArray.getJSONObject(i).optJSONArray("selectedMarketList");
                for (int j = 0; marketArray != null && j < marketArray.length(); j++) {
                    selected.add(marketArray.getString(j));
                }
            }
        } catch (JSONException e) {
            // On malformed JSON, the IDs gathered before the error are kept and returned.
            e.printStackTrace();
        }
        return selected;
    }
}
