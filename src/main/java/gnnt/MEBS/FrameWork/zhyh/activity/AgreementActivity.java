/*
 * Shows the user agreement layout under a fixed title. The back arrow only finishes the screen; no
 * request is made and no state is kept.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(R.string.agreement_title_zongyihui);
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
