/*
 * Shows a one-off notification whose title and message come from the `title` and `msg` intent
 * extras, and closes it when the close icon is tapped or the screen is paused.
 */
package gnnt.MEBS.TimeBargain.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TimeBargain.zhyh.R;

public class NotifyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_notify);
        TextView txtTitle = (TextView) findViewById(R.id.tv_notification_title);
        txtTitle.setText(getIntent().getStringExtra("title"));
        TextView txtNotification = (TextView) findViewById(R.id.tv_notification);
        txtNotification.setText(getIntent().getStringExtra("msg"));
        ImageView ibClose = (ImageView) findViewById(R.id.iv_close);
        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Finishing on pause means the notification never stays in the back stack once the user
        // leaves it.
        finish();
    }
}
