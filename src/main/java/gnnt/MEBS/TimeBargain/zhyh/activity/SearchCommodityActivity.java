/*
 * Lets the user pick a commodity and returns its key as the `COMMODITYID` result. With an empty
 * query it lists saved history, which supports swipe-to-delete. Typed text starts a `SearchTask`
 * that filters all commodities by substring or initial-letter match off the UI thread and then
 * updates the adapter. History is one `;`-separated string in shared preferences, newest first,
 * where each entry is an item value shaped like `key(name)`.
 */
package gnnt.MEBS.TimeBargain.zhyh.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyh.MemoryData;
import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.TimeBargain.zhyh.util.SpinnerUtil;
import gnnt.MEBS.TimeBargain.zhyh.vo.SpinnerItem;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchCommodityActivity extends BaseActivity {

	private TextView mTvTitle;
	private TextView mTvHistory;
	private ImageButton mImgBtnBack;
	private ImageButton mImgBtnClear;
	private EditText mEdtCommodity;
	private ListView mLvCommodity;
	private LinearLayout mLlCommodityNo;
	private Button mBtnClear;

	private SearchTask mCurSearchTask;

	/**
	 * Filled in `onCreate` and loaded again by `SearchTask` if still empty.
	 */
	private List<SpinnerItem> mAllList = new ArrayList<>();
	private CommodityAdapter mAdapter;
	private SharedPreferenceUtils mSpUtils;
	/**
	 * Back returns `RESULT_CANCELED`. The clear icon empties the query, which starts a history
	 * search through the text watcher.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.imgBtn_Back) {
				setResult(RESULT_CANCELED);
				finish();
			}else if(i == R.id.imgBtn_search_clear){
				mEdtCommodity.setText("");
			}else if(i == R.id.btn_clear){
				//清除全部历史记录
				mAdapter.clearHistory();
				mBtnClear.setVisibility(View.GONE);
				mTvHistory.setVisibility(View.GONE);
				mLlCommodityNo.setVisibility(View.GONE);
			}
		}
	};
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence source, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence source, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mLlCommodityNo.setVisibility(View.GONE);
			mTvHistory.setVisibility(View.GONE);
			mBtnClear.setVisibility(View.GONE);
			// These views are hidden before each search, and only `onPostExecute` shows them
			// again.
			mAdapter.clearData();
			if(mCurSearchTask != null){
				//如果正在执行，则取消
				mCurSearchTask.cancel(false);
				mCurSearchTask = null;
			}
			mCurSearchTask = new SearchTask();
			mCurSearchTask.execute(s.toString());
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_activity_commodity_search);

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvHistory = (TextView) findViewById(R.id.tv_history);
		mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_Back);
		mImgBtnClear = (ImageButton) findViewById(R.id.imgBtn_search_clear);
		mEdtCommodity = (EditText) findViewById(R.id.edt_search);
		mLvCommodity = (ListView) findViewById(R.id.lv_commodity);
		mLlCommodityNo = (LinearLayout) findViewById(R.id.ll_commodity_no);
		mBtnClear = (Button) findViewById(R.id.btn_clear);

		mTvTitle.setText(R.string.tv_title_search_commodity);
		mImgBtnBack.setVisibility(View.VISIBLE);

		mEdtCommodity.addTextChangedListener(textWatcher);
		mImgBtnBack.setOnClickListener(onClickListener);
		mImgBtnClear.setOnClickListener(onClickListener);
		mBtnClear.setOnClickListener(onClickListener);

		mSpUtils = new SharedPreferenceUtils(this);
		List<SpinnerItem> _historyList = getHistory();
		if(_historyList.size()>0){
			mTvHistory.setVisibility(View.VISIBLE);
			mBtnClear.setVisibility(View.VISIBLE);
		}
		// The flag starts true because the first list shown is history, where swipe-to-delete
		// applies.
		mAdapter = new CommodityAdapter();
		mAdapter.setFlag(true);
		mLvCommodity.setAdapter(mAdapter);
		mAdapter.setDataList(_historyList);
		mAllList = SpinnerUtil.getCommodityItemList();
	}

	private List<SpinnerItem> getHistory() {
		List<SpinnerItem> list = new ArrayList<>();
		String strHistory = mSpUtils.getHistoryCommodity();
		if(!TextUtils.isEmpty(strHistory)){
			String strHistorys[] = strHistory.split(";");
			if(strHistorys != null && strHistorys.length > 0){
				for(String str : strHistorys){
					// The key is the text before the first `(`. For example, the entry `A1(X)`
					// gives the key `A1`. Entries whose key is not in the commodity map are
					// dropped from the result.
					String key = str.substring(0, str.indexOf("("));
					if( MemoryData.getInstance().getCommodityMap().get(key)  != null){
						SpinnerItem item = new SpinnerItem(key, str);
						list.add(item);
					}
				}
			}
		}
		return list;
	}

	private void saveHistory(String strHistory) {
		String history = mSpUtils.getHistoryCommodity();
		// If preferences return null, nothing is saved.
		if (history != null) {
			if (history.contains(strHistory)) {
				// Removes an existing copy first so the entry moves to the front instead of
				// appearing twice. For example, `B(y);A(x);` with `A(x)` saved becomes `B(y);` and
				// then `A(x);B(y);`.
				deleteOne(strHistory);
			}
			String strH = mSpUtils.getHistoryCommodity();
			StringBuffer buffer = new StringBuffer(strH);
			buffer.insert(0, strHistory + ";");
			mSpUtils.setHistoryCommodity(buffer.toString());
		}
	}

	private void deleteOne(String value) {
		// The rebuild starts from `getHistory`, so stored entries for commodities that no longer
		// exist are also removed here.
		List<SpinnerItem> _historyList = getHistory();
		if (_historyList != null) {
			for (int i = 0; i < _historyList.size(); i++) {
				// Only the first equal entry is removed, and each kept entry is written back
				// followed by `;`.
				if(_historyList.get(i).getValue().equals(value)){
					_historyList.remove(i);
					break;
				}
			}
			StringBuffer buffer = new StringBuffer();
			for (int x = 0; x < _historyList.size(); x++) {
				buffer.insert(buffer.length(), _historyList.get(x).getValue() + ";");
			}
			mSpUtils.setHistoryCommodity(buffer.toString());
		}
	}

	public static boolean contains(SpinnerItem commdity, String searchText) {
		boolean flag;
		if (commdity != null && !TextUtils.isEmpty(commdity.getValue())) {
			// A plain substring match is tried first. The initial-letter regex is used only when
			// that fails and the query is shorter than 20 characters.
			flag = commdity.getValue().contains(searchText);
			if (!flag && searchText.length() < 20) {
				ChineseSpelling finder = ChineseSpelling.getInstance();
				String result = FirstLetterUtil.getFirstLetter(commdity.getValue());
				// Each punctuation character is replaced with a fixed run of letters before
				// spelling conversion, and the result is compiled as a case-insensitive pattern
				// that `find()` matches anywhere in the item's initials.
				finder.setResource(searchText.replaceAll("[\\p{Punct}+]","mmmmmmmmmmmmmmmmm"));
				String firstLetter = finder.getSpelling();
				Pattern firstLetterPattern = Pattern.compile(firstLetter,
						Pattern.CASE_INSENSITIVE);
				Matcher firstLetterMatcher = firstLetterPattern.matcher(result);
				flag = firstLetterMatcher.find();
			}
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * 结果集适配器
	 */
	private class CommodityAdapter extends BaseAdapter {

		private float mDownX;
		private float mUpX;
		private TextView mBtnCurDel;
		/**
		 * True only for the history list. It enables the swipe gesture that reveals a row's delete
		 * button.
		 */
		private boolean mFlag = false;

		private List<SpinnerItem> mCommodityList = new ArrayList<>();

		public void setFlag(boolean flag) {
			this.mFlag = flag;
		}

		@Override
		public int getCount() {
			return mCommodityList == null ? 0 : mCommodityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCommodityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = getLayoutInflater().inflate(R.layout.t_item_commodity_search, null);
				holder.txtCommodityID = (TextView) convertView.findViewById(R.id.txtCommodityID);
				holder.txtCommodityName = (TextView) convertView.findViewById(R.id.txtCommodityName);
				holder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// `position` is captured when the row is bound. Tapping saves the item to
					// history and finishes with its key.
					saveHistory(mCommodityList.get(position).getValue());
					setResult(RESULT_OK, new Intent().putExtra("COMMODITYID", mCommodityList.get(position).getKey()));
					finish();
				}
			});
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mFlag) {
						ViewHolder viewHolder = (ViewHolder) v.getTag();
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							mDownX = event.getX();
							//点击左划以外的位置，将delete去掉
							if (mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE) {
								mBtnCurDel.setVisibility(View.GONE);
								return true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							mUpX = event.getX();
							// A leftward swipe of more than 20 pixels shows this row's delete
							// button. For example, down at 200 and up at 150 gives 50, which
							// reveals it. The button is remembered so the next tap can hide it.
							if (viewHolder.txtDelete != null && (mDownX - mUpX) > 20) {
								viewHolder.txtDelete.setVisibility(View.VISIBLE);
								mBtnCurDel = viewHolder.txtDelete;
								return true;
							}
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// Move events are consumed while the swipe behavior is enabled.
							return true;
						}
					}
					// Returning false lets the view handle the event normally, which includes
					// firing the click listener.
					return false;
				}
			});

			SpinnerItem item = mCommodityList.get(position);
			String commodityId = item.getKey();//编号
			String value = item.getValue();
			// The name is the text between the first `(` and the last `)` of the value. This
			// relies on the `key(name)` shape.
			String commodityName = value.substring(value.indexOf("(")+1,value.lastIndexOf(")"));//品种
			holder.txtCommodityID.setText(commodityId);
			holder.txtCommodityName.setText(commodityName);

			holder.txtDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mBtnCurDel != null && mBtnCurDel.getVisibility() == View.VISIBLE){
						mBtnCurDel.setVisibility(View.GONE);
					}
					// Removes the entry from preferences first, then from the shown list, and
					// hides the history header once the list is empty.
					deleteOne(mCommodityList.get(position).getValue());
					mCommodityList.remove(position);
					notifyDataSetChanged();
					if(mCommodityList.size() == 0){
						mBtnClear.setVisibility(View.GONE);
						mTvHistory.setVisibility(View.GONE);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView txtCommodityID;
			TextView txtCommodityName;
			TextView txtDelete;
		}

		public void setDataList(List<SpinnerItem> list) {
			mCommodityList = list;
			notifyDataSetChanged();
		}
		public void clearHistory() {
			// Writing an empty string keeps the stored history non-null, so `saveHistory` can
			// still append to it later.
			mSpUtils.setHistoryCommodity("");
			mCommodityList.clear();
			notifyDataSetChanged();
		}
		public void clearData() {
			if(null !=mCommodityList){
				mCommodityList.clear();
				notifyDataSetChanged();
			}
		}
	}

	private class SearchTask extends AsyncTask<String, Void, List<SpinnerItem>> {

		/**
		 * Keeps the query so `onPostExecute` can tell a history result from a search result.
		 */
		private String str;
		@Override
		protected List<SpinnerItem> doInBackground(String... params) {

			List<SpinnerItem> commodityList = new ArrayList<>();
			str = params[0];
			if (TextUtils.isEmpty(str)) {
				// An empty query returns saved history and turns swipe-delete on, while any other
				// query turns it off.
				commodityList.addAll(getHistory());
				mAdapter.setFlag(true);
			} else {
				ChineseSpelling finder = ChineseSpelling.getInstance();
				if (!TextUtils.isEmpty(str)) {
					if(mAllList.size()==0){
						mAllList = SpinnerUtil.getCommodityItemList();
					}
					for (SpinnerItem commodity : mAllList) {
						// The query is converted again for each item, and `contains` then receives
						// the converted text rather than the raw input.
						finder.setResource(str);
						String result = finder.getSpelling();
						if (SearchCommodityActivity.contains(commodity, result)) {
							commodityList.add(commodity);
						}
					}
				}
				mAdapter.setFlag(false);
			}
			return commodityList;
		}

		@Override
		protected void onPostExecute(List<SpinnerItem> result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(str)) {
				// With an empty query the clear icon is hidden, and the history header and clear
				// button come back only if history is not empty.
				mImgBtnClear.setVisibility(View.GONE);
				if(result.size()>0){
					mTvHistory.setVisibility(View.VISIBLE);
					mBtnClear.setVisibility(View.VISIBLE);
				}
			} else {
				mImgBtnClear.setVisibility(View.VISIBLE);
				// Hides any delete button left visible from the history list before search results
				// replace it.
				if (mAdapter.mBtnCurDel != null && mAdapter.mBtnCurDel.getVisibility() == View.VISIBLE) {
					mAdapter.mBtnCurDel.setVisibility(View.GONE);
				}
				if(result.size() ==0){
					// The no-results layout appears only for a non-empty query that matched
					// nothing.
					mLlCommodityNo.setVisibility(View.VISIBLE);
				}
			}
			mAdapter.setDataList(result);
		}
	}

}
