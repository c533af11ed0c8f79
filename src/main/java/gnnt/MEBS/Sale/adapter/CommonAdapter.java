/*
 * An abstract list adapter that keeps a data list and a row layout ID, reuses rows through
 * ViewHolder.get, and leaves binding to the subclass's convert. It also keeps one-row-at-a-time
 * expand and collapse state: unfoldedPos, plus the panel and icon of the row that is open now.
 * getFormatResult turns a value into display text according to a Format, and shows "--" for
 * missing values.
 */
package gnnt.MEBS.Sale.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.Sale.R;
import gnnt.MEBS.TimeBargain.zhyh.adapter.ViewHolder;
import gnnt.MEBS.TimeBargain.zhyh.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 简化convertView的使用
 *
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mDataList;//用于装载数据
	private int mResourcesID;
	/**
	 * -1 means no row is expanded. Otherwise it holds the expanded row's position, and the two
	 * fields below it hold that row's panel and icon so they can be collapsed when another row is
	 * clicked.
	 */
	protected int unfoldedPos = -1;
	protected LinearLayout preDisplayLinearLayout;
	protected ImageView preImageView;
	public CommonAdapter(Context context, int resourcesId) {
		this.mContext = context;
		this.mResourcesID = resourcesId;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, mResourcesID, position);
		
		// The divider is hidden on the first row and shown again on every other row, so a recycled
		// view never keeps the wrong state.
		View line = viewHolder.getConvertView().findViewById(R.id.line);
		if(line != null){
			if(position == 0){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
		}
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	/**
	 * 具体绑定数据
	 */
	public abstract void convert(ViewHolder viewHolder, T item, int position);
	
	/**
	 * 设置数据
	 * @param list
	 */
	public void setDataList(List<T> list){
		// The caller's list is stored by reference, so later changes to it show in the adapter and
		// clearDataList empties it.
		this.mDataList = list;
		notifyDataSetChanged();
	}
	/**
	 * 添加数据到集合中
	 * @param list
	 */
	public void addDataList(List<T> list){
		// When no list is held yet, the given list is adopted, and later adds then grow the
		// caller's list.
		if (mDataList == null) {
			this.mDataList = list;
		}else{
			this.mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}
	/**
	 * 添加数据到集合中的下或上
	 * @param list
	 */
	public void addDataList(int location, List<T> list){
		if (mDataList == null) {
			this.mDataList = list;
		}else{
			// location must lie between 0 and the current size, or List.addAll throws
			// IndexOutOfBoundsException.
			this.mDataList.addAll(location, list);
		}
		notifyDataSetChanged();
	}
	/**
	 * 清空列表集合
	 */
	public void clearDataList(){
		if (mDataList != null) {
			this.mDataList.clear();
			notifyDataSetChanged();
		}
	}
	/** 获取数据集合  */
	public List<T> getDataList(){
		// Never returns null. A lazily made empty list is returned without a call to
		// notifyDataSetChanged.
		if(mDataList == null){
			mDataList = new ArrayList<T>();
		}
		return mDataList;
	}
	public void setClickToShowExtraInfo(final int position, final View convertView, final LinearLayout llExtraInfo, final ImageView imgPrompt){
		// Called during binding. Because row views are recycled, the open state is rebuilt from
		// unfoldedPos and not from the view itself.
		if(position == unfoldedPos){
			llExtraInfo.setVisibility(View.VISIBLE);
			imgPrompt.setImageResource(R.drawable.s_fold);
			preDisplayLinearLayout = llExtraInfo;
			preImageView = imgPrompt;
		}else{
			llExtraInfo.setVisibility(View.GONE);
			imgPrompt.setImageResource(R.drawable.s_unfold);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the panel that is open first, then toggles. With unfoldedPos 2, clicking
				// row 2 sets -1 and leaves everything closed, while clicking row 5 closes row 2
				// and opens row 5.
				if(unfoldedPos != -1){
					preDisplayLinearLayout.setVisibility(View.GONE);
					preImageView.setImageResource(R.drawable.s_unfold);
				}
				unfoldedPos = unfoldedPos == position ? -1 : position;
				if(unfoldedPos != -1){
					llExtraInfo.setVisibility(View.VISIBLE);
					imgPrompt.setImageResource(R.drawable.s_fold);
					preDisplayLinearLayout = llExtraInfo;
					preImageView = imgPrompt;
				}
			}

		});
	}

	public void setUnfoldedPos(int unfoldedPos){
		this.unfoldedPos = unfoldedPos;
	}

	public String getFormatResult(Object value, Format format){
		String result = "";
		if(value != null && !"".equals(value.toString())){
			if(format == Format.NONE){
				result = value.toString();
			}else if(format == Format.DOUBLE){//格式化后可能长度是变化的，但是保留小数点后一位也可能很长
				// Drops trailing zeros without scientific notation, so "1.2300" gives "1.23" and
				// "100.00" gives "100". Text that is not a number makes BigDecimal throw.
				BigDecimal bigDecimal = new BigDecimal(value.toString());
				result = bigDecimal.stripTrailingZeros().toPlainString();
			}else if(format == Format.YUAN || format == Format.DOUBLE2
					|| format == Format.USD){
				if(value instanceof Double){
					// Double values are rounded to 2 places through Arith.format first. Other
					// types are parsed from their text with StrConvertTool, and the pattern comes
					// from format.getInfo().
					result = String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
				}else{
					result = String.format(format.getInfo(),
							StrConvertTool.strToDouble(value.toString()));
				}
			}else if(format == Format.DOUBLE0){
				if(value instanceof Double){
					result = String.format(format.getInfo(), Double.parseDouble(value.toString()) );
				}else{
					result = String.format(format.getInfo(),
							StrConvertTool.strToDouble(value.toString()));
				}
			}else if(format == Format.YUAN1){
				// Zero shows as "--". Double.parseDouble throws here on text that is not a number,
				// before either branch runs.
				double v = Double.parseDouble(value.toString());
				if(v == 0){
					result = "--";
				}else {
					if(value instanceof Double){
						result = String.format(format.getInfo(), Arith.format(Double.parseDouble(value.toString()), 2));
					}else{
						result = String.format(format.getInfo(),
								StrConvertTool.strToDouble(value.toString()));
					}
				}
			}else if(format == Format.INTEGER){
				if(value instanceof Integer){
					result = String.format(format.getInfo(), value);
				}else{
					result = String.format(format.getInfo(),
							StrConvertTool.strToInt(value.toString()));
				}
			}else if(format == Format.PERCENT){
				if(value instanceof Integer){
					result = String.format(format.getInfo(), value);
				}else{
					result = String.format(format.getInfo(),
							StrConvertTool.strToDouble(value.toString()));
				}
			}else{
				// Any other Format shows the value's plain toString text.
				result = value.toString();
			}
		}else{
			result = "--";
		}
		return result;
	}
}
