/*
 * Shows one notification's title and text, taken from the title and msg intent extras, and
 * finishes when the close icon is tapped. A missing extra leaves its text empty.
 */
package gnnt.MEBS.Sale.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.Sale.R;

/**
 * 通知详情界面：显示通知栏消息的标题("title")和内容("msg")，点击关闭图标结束
 */
public class NotifyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the title, text and close views looked up below by ID.
        setContentView(R.layout.s_activity_notify);
        TextView txtTitle = (TextView) findViewById(R.id.tv_notification_title);
        txtTitle.setText(getIntent().getStringExtra("title"));
        TextView txtNotification = (TextView) findViewById(R.id.tv_notification);
        txtNotification.setText(getIntent().getStringExtra("msg"));
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开即关闭，通知详情不留在后台
        finish();
    }
}
