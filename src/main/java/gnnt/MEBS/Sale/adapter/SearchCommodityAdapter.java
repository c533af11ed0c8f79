/*
 * Backs a commodity search list that shows either search results or a search history kept per tag
 * through SharedPreferenceUtils as a string of commodity IDs, each followed by a semicolon. In
 * history mode with the clear button enabled and a non-empty list, getCount and getItemViewType
 * add a trailing clear-history button row. Result rows show an add/remove toggle that edits the
 * MemoryData self-selection list and saves it. History rows reveal a delete button on a leftward
 * swipe, tracked in mBtnCurDel so it can be hidden again. getHistory, saveHistory and deleteOne
 * read and rewrite the stored string, and callers set mode flags and data through the setters
 * before the list is drawn.
 */
package gnnt.MEBS.Sale.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.util.SharedPreferenceUtils;
import gnnt.MEBS.Sale.vo.CommodityBasicInfo;
import gnnt.MEBS.Sale.vo.responsevo.CommodityQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCommodityAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter; null counts as zero rows. setDataList stores the caller's list
     * itself, and clearData and the delete button change it in place.
     */
    public List<CommodityBasicInfo> mCommodityList;
    /**
     * Together with mUpX, the x positions of the last touch down and up on a history row, compared
     * to detect a swipe.
     */
    private float mDownX;
    private float mUpX;

    /**
     * Adds the clear-history row only when mIsHistory is also set and the list is non-empty.
     */
    private boolean mIsShowClearBtn;
    private boolean mIsHistory = false;
    /**
     * Delete button currently revealed by a swipe, shared across all rows so a later touch, a
     * rebind in result mode or a delete press can hide it first.
     */
    private TextView mBtnCurDel;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private int mItemLayoutID;
    private boolean mCanSelfSelect;
    private OnClearListener onClearListener;
    private OnItemClickListener onItemClickListener;
    private OnItemDeletedListener onItemDeletedListener;
    /**
     * Passed to every history read and write, so each tag has its own stored history.
     */
    private String mTag;
    private SharedPreferenceUtils mSpUtils;

    public SearchCommodityAdapter(Activity activity, int layoutResID, String tag) {
        mActivity = activity;
        mItemLayoutID = layoutResID;
        mTag = tag;
        mInflater = activity.getLayoutInflater();
        mSpUtils = new SharedPreferenceUtils(activity);
    }

    @Override
    public int getCount() {
        // Example: three history items with the clear button enabled give 4 rows, the button at
        // position 3; an empty list gives 0 rows and no button.
        int count = mCommodityList == null ? 0 : mCommodityList.size();
        if (mIsHistory && mIsShowClearBtn && count > 0) {
            count += 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so it expects a position below the list size.
        return mCommodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The button row sits at the position equal to the list size, one past the last commodity.
        if (mIsHistory && mIsShowClearBtn && position == mCommodityList.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle button rows and inflated rows separately, so a
        // convertView always matches the type requested.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view;
        // The clear row is a Button built in code; a recycled one is returned as is since its text
        // and listener never change.
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                Button btn = new Button(mActivity);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(lp);

                btn.setText(R.string.s_btn_clear_history);
                btn.setTextColor(mActivity.getResources().getColor(R.color.s_blue));
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                btn.setBackgroundColor(mActivity.getResources().getColor(
                        R.color.s_transparent));
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClearListener != null) {
                            onClearListener.onClear();
                        }
                    }
                });
                view = btn;
            } else {
                view = convertView;
            }
            return view;
        }

        final ViewHolder holder;
        // Inflates the row once and caches its child views in a ViewHolder on the tag for later
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(this.mItemLayoutID, null);
            holder.tvCommodityID = (TextView) convertView
                    .findViewById(R.id.tv_commodity_id);
            holder.tvCommodityName = (TextView) convertView
                    .findViewById(R.id.tv_commodity_name);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.txtDelete);
            holder.imgBtnAddOrRemove = (ImageButton) convertView
                    .findViewById(R.id.imgBtn_add_or_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        view = convertView;
        final CommodityBasicInfo commodity = mCommodityList.get(position);

        if (!mIsHistory) {
            // In result mode any delete button left revealed from history mode is hidden.
            if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                mBtnCurDel.setVisibility(View.GONE);
            }
            if (mCanSelfSelect && holder.imgBtnAddOrRemove != null) {
                holder.imgBtnAddOrRemove.setVisibility(View.VISIBLE);
                // The icon reflects whether this commodity's ID is already in the self-selection
                // list.
                List<String> commodityIDList = MemoryData.getInstance().getSelfSelectionList();
                if (commodityIDList.contains(commodity.getId())) {
                    holder.imgBtnAddOrRemove.setImageResource(R.drawable.s_search_remove);
                } else {
                    holder.imgBtnAddOrRemove.setImageResource(R.drawable.s_search_add);
                }

                final ViewHolder holder1 = holder;
                holder.imgBtnAddOrRemove.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-reads the list at click time, since it may have changed after
                        // binding; toggles membership and icon, shows a toast only on add, then
                        // saveSelfSelection persists the list.
                        List<String> commodityIDList = MemoryData.getInstance()
                                .getSelfSelectionList();
                        if (commodityIDList.contains(commodity.getId())) {
                            holder1.imgBtnAddOrRemove
                                    .setImageResource(R.drawable.s_search_add);
                            commodityIDList.remove(commodity.getId());
                        } else {
                            Toast.makeText(mActivity,
                                    mActivity.getString(R.string.s_succeed_add_self_selection),
                                    Toast.LENGTH_SHORT).show();
                            holder1.imgBtnAddOrRemove
                                    .setImageResource(R.drawable.s_search_remove);
                            commodityIDList.add(commodity.getId());
                        }
                        MemoryData.getInstance().saveSelfSelection();
                    }
                });
            }
        } else if (holder.imgBtnAddOrRemove != null) {
            holder.imgBtnAddOrRemove.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind, so a recycled view reports the position it is
        // bound to now.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                boolean consumed = false;
                // Swipe handling runs only in history mode; otherwise the event is not consumed
                // and normal clicks proceed.
                if (mIsHistory) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        mDownX = ev.getX();
                        // A touch down that hides an open delete button is consumed, so that tap
                        // does not also click the row.
                        if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                            mBtnCurDel.setVisibility(View.GONE);
                            consumed = true;
                        }
                    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                        mUpX = ev.getX();
                        if (null != holder.tvDelete) {
                            // Example: down at x 300 and up at x 270 gives 30, above 20, so this
                            // row's delete button is shown and remembered; a rightward or shorter
                            // drag reveals nothing.
                            if (mDownX - mUpX > 20.0F) {
                                holder.tvDelete.setVisibility(View.VISIBLE);
                                mBtnCurDel = holder.tvDelete;
                                consumed = true;
                            }
                        }
                    } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move events are consumed by the row while in history mode.
                        consumed = true;
                    }
                }
                return consumed;
            }
        });

        String id = commodity.getId();
        String name = commodity.getName();
        holder.tvCommodityID.setText(id);
        holder.tvCommodityName.setText(name);

        holder.tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the revealed button, removes the entry from the stored history and from
                // the shown list, then reports how many commodities remain, not counting the clear
                // row.
                if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
                    mBtnCurDel.setVisibility(View.GONE);
                }

                deleteOne(mCommodityList.get(position));
                mCommodityList.remove(position);
                notifyDataSetChanged();

                if (onItemDeletedListener != null) {
                    onItemDeletedListener.onDeleted(mCommodityList.size());
                }
            }
        });

        return view;
    }

    public boolean contains(CommodityBasicInfo commodity, String rawFilter) {
        // Matches against the ID and name joined together, first as a plain substring.
        String id = commodity.getId() + commodity.getName();
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        boolean contain = id.contains(rawFilter);
        // Fallback for filters under 20 characters: FirstLetterUtil gives the first letters of the
        // joined text, and ChineseSpelling turns the filter into a regex searched anywhere in
        // them, ignoring case.
        if (!contain && rawFilter.length() < 20) {
            ChineseSpelling finder = ChineseSpelling.getInstance();
            String alpha = FirstLetterUtil.getFirstLetter(id);
            finder.setResource(rawFilter.replaceAll("[\\p{Punct}+]", "mmmmmmmmmmmmmmmmm")); // 将特殊字符做替换
            Pattern pattern = Pattern.compile(finder.getSpelling(),
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(alpha);
            contain = matcher.find();
        }

        return contain;
    }

    /**
     * 获取历史记录
     *
     * @return 历史记录
     */
    public List<CommodityBasicInfo> getHistory() {
        // Returns an empty list, never null, when nothing is stored; order follows the stored
        // string, newest first, because saveHistory inserts at the front.
        List<CommodityBasicInfo> commodityList = new ArrayList<>();
        String strHistory = mSpUtils.getHistoryCommodity(mTag);
        if (TextUtils.isEmpty(strHistory)) {
            return commodityList;
        }

        String[] strHistorys = strHistory.split(";");
        if (strHistorys == null || strHistorys.length <= 0) {
            return commodityList;
        }

        String szCommodityId;
        // IDs not found in the MemoryData commodity map are skipped, so they do not appear in the
        // result.
        for (String strHisto : strHistorys) {
            szCommodityId = strHisto;
            // 从内存中根据商品Id查询商品信息
            CommodityQueryRepVO.M_CommodityInfo commodityInfo = MemoryData
                    .getInstance().getCommodityMap().get(szCommodityId);
            if (commodityInfo != null) {
                String commodityName = commodityInfo.getCommodityName();
                CommodityBasicInfo commodity = new CommodityBasicInfo(szCommodityId, commodityName);
                commodityList.add(commodity);
            }
        }

        return commodityList;
    }

    /**
     * 保存搜索历史纪录
     *
     * @param commodity 要保存的商品信息
     */
    public void saveHistory(CommodityBasicInfo commodity) {
        // Nothing is saved when the stored history is null.
        String history = mSpUtils.getHistoryCommodity(mTag);
        if (history == null)
            return;

        // 历史记录中已存在的商品，不再重复添加
        if (history.contains(commodity.getId())) {
            deleteOne(commodity);
        }

        // Re-read because deleteOne may have rewritten the stored value. Example: stored "B;A;",
        // saving A gives "B;" after deleteOne, then "A;B;".
        String strH = mSpUtils.getHistoryCommodity(mTag);
        StringBuffer buffer = new StringBuffer(strH);
        // 从 0 的位置插入字符串
        buffer.insert(0, commodity.getId() + ";");
        mSpUtils.setHistoryCommodity(buffer.toString(), mTag);
    }

    public void deleteOne(CommodityBasicInfo commodity) {
        // Rebuilds the string from getHistory, so stored IDs missing from the MemoryData commodity
        // map are also dropped on rewrite; only the first matching entry is removed.
        List<CommodityBasicInfo> commodityList = getHistory();
        if (commodityList == null)
            return;

        for (int i = 0; i < commodityList.size(); i++) {
            if (commodityList.get(i).getId().equals(commodity.getId())) {
                commodityList.remove(i);
                break;
            }
        }

        StringBuffer buffer = new StringBuffer();
        for (int x = 0; x < commodityList.size(); x++) {
            // Appends each remaining ID with its semicolon, keeping the original order.
            buffer.insert(buffer.length(), commodityList.get(x).getId() + ";");
        }
        mSpUtils.setHistoryCommodity(buffer.toString(), mTag);
    }

    public void setWhetherIsHistory(boolean isHistory) {
        mIsHistory = isHistory;
    }

    public void showClearBtn(boolean isShow) {
        mIsShowClearBtn = isShow;
    }

    public void setWhetherCanSelfSelect(boolean canSelfSelect) {
        mCanSelfSelect = canSelfSelect;
    }

    public void setDataList(List<CommodityBasicInfo> list) {
        // Notifying redraws the list with the new data and any mode flags set earlier.
        mCommodityList = list;
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mCommodityList != null) {
            // Also leaves history mode; when no list was ever set nothing changes, the flag
            // included.
            mIsHistory = false;
            mCommodityList.clear();
            notifyDataSetChanged();
        }
    }

    public void clearHistory(){
        // An empty value makes getHistory return an empty list, and saveHistory can still add to
        // it since it is not null.
        mSpUtils.setHistoryCommodity("", mTag);
    }

    public void setOnItemDeletedListener(OnItemDeletedListener onItemDeletedListener) {
        this.onItemDeletedListener = onItemDeletedListener;
    }

    public void setOnClearListener(OnClearListener mOnClearListener) {
        this.onClearListener = mOnClearListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemDeletedListener {
        /**
         * itemCount is the number of commodities left after the delete.
         */
        void onDeleted(int itemCount);
    }

    public interface OnClearListener {
        void onClear();
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    class ViewHolder {
        TextView tvCommodityID;
        TextView tvCommodityName;
        TextView tvDelete;
        ImageButton imgBtnAddOrRemove;
    }
}
