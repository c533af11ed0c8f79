/*
 * Backs a single-choice list of the entries in TestConfig.SERVICE_ADDRESS_LIST, drawing each row's
 * name and address and checking the radio button only in the row at mCheckedPosition; setChecked
 * moves that mark and redraws, and getChecked returns the marked entry.
 */
package gnnt.MEBS.Sale.test.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.test.TestConfig;
import gnnt.MEBS.Sale.test.vo.ServiceAddress;

public class ServiceUrlAdapter extends BaseAdapter {

    /**
     * Index into SERVICE_ADDRESS_LIST of the checked row; it starts at 0, so the first entry is
     * checked until setChecked is called.
     */
    private int mCheckedPosition;

    @Override
    public int getCount() {
        return TestConfig.SERVICE_ADDRESS_LIST.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row may arrive in convertView, so the name, address and checked state
            // below are set on every call, never left from an earlier row.
            convertView = View.inflate(parent.getContext(), R.layout.s_item_service_url, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.hq_tv_name);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.hq_tv_address);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);

        ServiceAddress serviceAddress = TestConfig.SERVICE_ADDRESS_LIST.get(position);
        tvName.setText(serviceAddress.name);
        tvAddress.setText(serviceAddress.address);
        if (mCheckedPosition == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        return convertView;
    }

    public ServiceAddress getChecked() {
        return TestConfig.SERVICE_ADDRESS_LIST.get(mCheckedPosition);
    }

    public void setChecked(int position) {
        this.mCheckedPosition = position;
        notifyDataSetChanged();
    }
}
