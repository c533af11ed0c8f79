/*
 * Sets logging to DEBUG and reads the launch parameters a caller passes in the Intent: trader ID,
 * session ID, target action, server URL, commodity ID and market ID. When errorInfo is non-empty,
 * it shows a message dialog whose button closes the activity.
 */
package gnnt.MEBS.TimeBargain.zhyh.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import gnnt.MEBS.TimeBargain.zhyh.R;
import gnnt.MEBS.TimeBargain.zhyh.activity.BaseActivity;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class WelcomeActivity extends BaseActivity
{

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GnntLog.setLogLevel(ELogLevel.DEBUG);
		//获取需要登入时需要传入的参数
		Intent intent = getIntent();
		String traderID = intent.getStringExtra("traderID"); //登入交易的用户账号
		// Defaults to 0 when the caller supplies no sessionID; marketID likewise defaults to -1.
		long sessionID = intent.getLongExtra("sessionID", 0); //登入交易成功后，服务器给的sessionID
		String mainAction = intent.getStringExtra("mainAction"); //跳转具体界面的指令
		String communicateUrl = intent.getStringExtra("communicateUrl"); //交易模块跟服务器沟通的地址
		String commodityID = intent.getStringExtra("commodityID"); //实时行情中传递过来的交易品种ID值
		int marketID = intent.getIntExtra("marketID", -1);

		String errorInfo = "";

		if (errorInfo.length() > 0)
		{
			DialogTool.createMessageDialog(getActivity(),
					getActivity().getString(R.string.t_confirm_dialog_title),
					errorInfo,
					getActivity()
							.getString(R.string.t_confirm_dialog_positive_btn_name),
					new DialogInterface.OnClickListener()
					{

						public void onClick(DialogInterface dialog, int which)
						{
							// Pressing the dialog's button ends this activity.
							finish();
						}
					}, -2).show();
		}

	}

}
