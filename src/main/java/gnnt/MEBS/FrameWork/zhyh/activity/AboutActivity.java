package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetAboutUsInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetAboutUsInfoResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

/**
 * 关于我们Activity
 */
public class AboutActivity extends BaseActivity {
    private TextView tvTitle;//标题
    private TextView tvVesion;
    private TextView tvEmail;
    private TextView tvWeb;
    private TextView tvZS;
    private ImageView ivBack;
    private TextView txtEmail, txtWeb, txtPhone, txtDate, txtZSPhone, txtCopyRight;
    private Button btnAgreement;
    private String tag = AboutActivity.class.getName();
    /**
     * Whole table rows are hidden or shown by the response handler, separately from the tv* views
     * near them.
     */
    private TableRow trPhone, trWeb, trEmail, trZS;//联系电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText(getString(R.string.about_title));
        tvVesion = (TextView) findViewById(R.id.tv_version);
        // getVersionName returns an empty string if the package lookup fails, so the view then
        // reads just "Version ".
        tvVesion.setText("Version " + getVersionName());
        txtEmail = (TextView) findViewById(R.id.tv_email);
        txtWeb = (TextView) findViewById(R.id.tv_webaddress);
        txtPhone = (TextView) findViewById(R.id.tv_aboutphone);
        txtDate = (TextView) findViewById(R.id.tv_date);
        txtZSPhone = (TextView) findViewById(R.id.tv_about_zsphone);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvWeb = (TextView) findViewById(R.id.tvWeb);
        tvZS = (TextView) findViewById(R.id.tvZSPhone);
        trPhone = (TableRow) findViewById(R.id.trPhone);
        trWeb = (TableRow) findViewById(R.id.trWeb);
        trEmail = (TableRow) findViewById(R.id.trEmail);
        trZS = (TableRow) findViewById(R.id.trZSPhone);
        txtCopyRight = (TextView) findViewById(R.id.tv_copyright);
        btnAgreement = (Button) findViewById(R.id.btn_agreement);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, AgreementActivity.class);
                startActivity(intent);
            }
        });
        // The listener is registered before the request is queued, so the handler is already in
        // place when the reply is delivered.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        getAboutUsInfo();
    }

    /**
     * 获取公司信息
     */
    private void getAboutUsInfo() {
        ZyhGetAboutUsInfoRequestVO usInfoRequestVO = new ZyhGetAboutUsInfoRequestVO();
        // The pins code and session ID come from the logged-in user held in MemoryData, so this
        // assumes logon info is present.
        usInfoRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
        usInfoRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
        usInfoRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
        ZYHCommunicateTask task = new ZYHCommunicateTask(this, usInfoRequestVO);
        // The task is only queued here; the result arrives later through onReceiveRepVOListener,
        // not as a return value.
        MainService.addTask(task);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // Replies of any other type are ignored by this listener.
            if (repVO instanceof ZyhGetAboutUsInfoResponseVO) {
                ZyhGetAboutUsInfoResponseVO usInfoResponseVO = (ZyhGetAboutUsInfoResponseVO) repVO;
                // A retCode of 0 counts as success; a null result or any other code goes to the
                // retry dialog.
                if (usInfoResponseVO.getResult() != null && usInfoResponseVO.getResult().getRetCode() == 0) {
                    String web = usInfoResponseVO.getResult().getWebSite();
                    String email = usInfoResponseVO.getResult().getEmail();
                    String phone = usInfoResponseVO.getResult().getCustPhone();
                    String publishDate = usInfoResponseVO.getResult().getPublishDate();
                    String copyRight = usInfoResponseVO.getResult().getCopyRight();
                    String adPhone = usInfoResponseVO.getResult().getADPhone();
                    // The publish date is set with no empty check, unlike the other fields.
                    txtDate.setText(publishDate);
                    // The visibility blocks below are order-dependent. For example, with web and
                    // phone both empty, tvEmail is hidden here but shown again in the email block
                    // if email is non-empty.
                    if (TextUtils.isEmpty(web)) {
                        trWeb.setVisibility(View.GONE);
                        tvWeb.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(phone))
                            tvEmail.setVisibility(View.GONE);
                    } else {
                        trWeb.setVisibility(View.VISIBLE);
                        tvWeb.setVisibility(View.VISIBLE);
                        txtWeb.setText(web);
                    }
                    // The promoter phone is hidden when it is empty or when the stored member ID
                    // is greater than 0, whatever the other fields hold.
                    if (TextUtils.isEmpty(adPhone) || MemoryData.getInstance().getMemberID() > 0) {
                        trZS.setVisibility(View.GONE);
                        tvZS.setVisibility(View.GONE);
                    } else {
                        trZS.setVisibility(View.VISIBLE);
                        tvZS.setVisibility(View.VISIBLE);
                        txtZSPhone.setText(adPhone);
                        // With no customer phone, only tvZS is hidden while its row stays visible.
                        if (TextUtils.isEmpty(phone))
                            tvZS.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(email)) {
                        trEmail.setVisibility(View.GONE);
                        tvEmail.setVisibility(View.GONE);
                    } else {
                        trEmail.setVisibility(View.VISIBLE);
                        tvEmail.setVisibility(View.VISIBLE);
                        txtEmail.setText(email);
                    }
                    // This block runs after the website block, so an empty phone also hides tvWeb.
                    // For example, if web is set and phone is empty, tvWeb is first shown and then
                    // hidden here. trPhone is shown again only when a phone value is present.
                    if (TextUtils.isEmpty(phone)) {
                        trPhone.setVisibility(View.GONE);
                        tvWeb.setVisibility(View.GONE);
                    } else {
                        trPhone.setVisibility(View.VISIBLE);
                        txtPhone.setText(phone);
                    }
                    if (TextUtils.isEmpty(copyRight)) {
                        txtCopyRight.setVisibility(View.GONE);
                    } else {
                        txtCopyRight.setVisibility(View.VISIBLE);
                        txtCopyRight.setText(getString(R.string.about_copyright) + copyRight);
                    }
                } else {
                    // A null result yields an empty message, so the dialog still opens with only
                    // its title and buttons.
                    String retMessage = usInfoResponseVO.getResult() != null ? usInfoResponseVO.getResult().getRetMessage() : "";
                    // The positive button calls getAboutUsInfo again, which queues a new task and
                    // waits for another reply through the same listener. The negative button only
                    // closes the dialog.
                    DialogTool.createConfirmDialog(AboutActivity.this, getString(R.string.confirmDialogTitle), retMessage, getString(R.string.about_refresh), getString(R.string.confirmDialogNegativeBtnName), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getAboutUsInfo();
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, -1).show();
                }
            }
        }
    };

    /**
     * Reads versionName from this app's own PackageInfo. If the package is not found, it logs the
     * error and returns an empty string.
     */
    private String getVersionName() {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            GnntLog.e(tag, e.getMessage());
        }
        return versionName;
    }
}
