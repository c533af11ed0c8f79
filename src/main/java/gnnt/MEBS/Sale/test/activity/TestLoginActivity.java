/*
 * Runs a two-stage test login on one Android screen: first a logon against the service address
 * picked in the list, then a trade login against a separate communication URL. The first stage is
 * driven by the buttons. Each request runs on its own thread, and responses that reach
 * postRepVOToUI are handled by type in receiveResponse on the UI thread. Session id, pins code and
 * user id pass from one step to the next through fields. The trade stage runs as one blocking
 * chain on a LoginThread: getTradeServerUrlPost, getNumber, tradeLoginGetEncryption,
 * tradeLoginPost. It reuses those fields and ends by opening TestMainActivity. Entered credentials
 * are saved in private preferences and restored on the next start.
 */
package gnnt.MEBS.Sale.test.activity;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.test.adapter.ServiceUrlAdapter;
import gnnt.MEBS.Sale.test.task.TestCommunicateTask;
import gnnt.MEBS.Sale.test.util.MDEncrypt;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.Sale.test.util.ReadSecret;
import gnnt.MEBS.Sale.test.util.SecretVO;
import gnnt.MEBS.Sale.test.vo.request.GetNumberRequestVO;
import gnnt.MEBS.Sale.test.vo.request.GetTradeModelReqVO;
import gnnt.MEBS.Sale.test.vo.request.TradeLoginGetEncryptionReqVO;
import gnnt.MEBS.Sale.test.vo.request.UserLoginReqVO;
import gnnt.MEBS.Sale.test.vo.request.ZyhActiveRequestVO;
import gnnt.MEBS.Sale.test.vo.request.ZyhCheckPinsRequestVO;
import gnnt.MEBS.Sale.test.vo.request.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.Sale.test.vo.request.ZyhLogonRequestVO;
import gnnt.MEBS.Sale.test.vo.request.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.GetNumberResponseVO;
import gnnt.MEBS.Sale.test.vo.response.GetTradeModelRepVO;
import gnnt.MEBS.Sale.test.vo.response.TradeLoginGetEncryptionRepVO;
import gnnt.MEBS.Sale.test.vo.response.UserLoginRepVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhActiveResponseVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhCheckPinsResponseVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.Sale.test.vo.response.ZyhLogonResponseVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state moves from the credential form to the activation-code form (only if the logon
 * returns no pins code), then to the logout button and trade-login panel.
 */
public class TestLoginActivity extends BaseActivity {
    private static final String tag = "TestLoginActivity";

    private RadioGroup mRgType;
    private EditText mEdtName;
    private EditText mEdtPassword;
    private Button mBtnLogin;
    private EditText mEdtCode;
    private Button mBtnGetCode;
    private Button mBtnActivate;
    private Button mBtnLogout;
    private LinearLayout mLlTradeLogin;
    private EditText mEdtUser;
    private EditText mEdtPwd;
    private Button mBtnTradeLogin;
    private Spinner mSpnMarket;

    private ServiceUrlAdapter mAdapter;
    private ListView mLvServiceUrl;

    /**
     * Chosen when login() runs and reused by every later request, including the trade-chain calls,
     * so login must come first.
     */
    private String mUrl;
    /**
     * Holds the positive logon return code, later replaced by the pins-check return code, and is
     * sent as the session id in later requests.
     */
    private long mSessionID;
    /**
     * Comes from the logon response or, after activation, from the activation response; empty
     * means the device must be activated first.
     */
    private String mPinsCode;
    private String mUserID;
    private SharedPreferences mSharedPreferences;

    /**
     * Created once on the first trade login and reused; it cannot be cancelled, so every end of
     * the trade chain must dismiss it.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Set only by the market spinner's selection callback and read by the trade chain and the
     * secret lookup.
     */
    private String marketId;
    private String marketName;//记录交易市场名称

    /**
     * The value sent as IC in the final trade login, possibly rewritten in
     * tradeLoginGetEncryption.
     */
    private String mDljmc;
    private String modeUrl;//交易通讯URL

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_test_login);

        GnntLog.setLogLevel(ELogLevel.DEBUG);

        // Restores the last login type, logon credentials and market credentials. Missing keys
        // give type 1 and empty text.
        mSharedPreferences = getSharedPreferences("test_login", Context.MODE_PRIVATE);
        int loginType = mSharedPreferences.getInt("loginType", 1);
        String username = mSharedPreferences.getString("username", "");
        String password = mSharedPreferences.getString("password", "");

        String marketUserName = mSharedPreferences.getString("marketUserName", "");
        String marketPassword = mSharedPreferences.getString("marketPassword", "");

        mRgType = (RadioGroup) findViewById(R.id.rg_login_type);
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mEdtPassword = (EditText) findViewById(R.id.edt_password);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mLvServiceUrl = (ListView) findViewById(R.id.list_service_url);
        mEdtCode = (EditText) findViewById(R.id.edt_code);
        mBtnGetCode = (Button) findViewById(R.id.btn_get_code);
        mBtnActivate = (Button) findViewById(R.id.btn_activate);
        mBtnLogout = (Button) findViewById(R.id.btn_logout);
        mLlTradeLogin = (LinearLayout) findViewById(R.id.ll_trade_login);
        mBtnTradeLogin = (Button) findViewById(R.id.btn_login_trade);
        mEdtUser = (EditText) findViewById(R.id.edt_user);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mSpnMarket = (Spinner) findViewById(R.id.spn_market);
        List<String> list = new ArrayList<String>();
        list.add("直供系统");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);  //为下拉列表定义一个数组适配器
        mSpnMarket.setAdapter(adapter);//为下拉列表设置适配器
        mSpnMarket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For position 0, marketId keeps the second value assigned and marketName is set.
                // Other positions change nothing, so the previous market stays in place.
                switch (position) {
                    case 0:
                        marketId = "289";
                        marketId = "91";
                        marketName = "直供系统";
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Type 1 selects the username radio button. Any other stored value selects the phone
        // button, matching the 1/2 mapping in login().
        if (loginType == 1) {
            mRgType.check(R.id.hq_rb_username);
        } else {
            mRgType.check(R.id.hq_rb_phone);
        }

        mAdapter = new ServiceUrlAdapter();
        mLvServiceUrl.setAdapter(mAdapter);

        mEdtName.setText(username);
        mEdtPassword.setText(password);

        mEdtUser.setText(marketUserName);
        mEdtPwd.setText(marketPassword);

        mLvServiceUrl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setChecked(position);
            }
        });
        // Preselects the second service address so that login() always has a checked entry to
        // read.
        mAdapter.setChecked(1);

        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mBtnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivateCode();
            }
        });
        mBtnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activate();
            }
        });
        // The logout request runs on its own thread while the activity finishes at once. Any reply
        // is dropped by the isFinishing check in postRepVOToUI.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutUser(mSessionID);
                finish();
            }
        });
        mBtnTradeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFlowStartOpenThread();
            }
        });
        // Initialisation failure is only printed, and startup goes on to load the secret data that
        // getNumber later parses.
        try {
            HttpCommunicateMemoryData.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ReadSecret.readSecret(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the four response types of the first stage. A response of any other type is ignored.
     */
    public void receiveResponse(RepVO repVO) {
        if (repVO instanceof ZyhLogonResponseVO) {
            ZyhLogonResponseVO logonRepVO = (ZyhLogonResponseVO) repVO;
            // A positive return code doubles as the session id. Zero or a negative code is a
            // failure, and the server message is shown in a dialog.
            if (logonRepVO.getResult().getRetCode() > 0) {
                mSessionID = logonRepVO.getResult().getRetCode();
                mPinsCode = logonRepVO.getResult().getPinsCode();
                mUserID = logonRepVO.getResult().getUserID();
                // With no pins code, the form switches to code entry. Locking the name and
                // password fields and hiding the address list keeps mUrl and the user unchanged
                // for the activation calls.
                if (TextUtils.isEmpty(mPinsCode)) {
                    Toast.makeText(this, "请获取验证码激活", Toast.LENGTH_SHORT).show();
                    mEdtName.setEnabled(false);
                    mEdtPassword.setEnabled(false);
                    mRgType.setVisibility(View.GONE);
                    mBtnLogin.setVisibility(View.GONE);
                    mLvServiceUrl.setVisibility(View.GONE);

                    mEdtCode.setVisibility(View.VISIBLE);
                    mBtnGetCode.setVisibility(View.VISIBLE);
                    mBtnActivate.setVisibility(View.VISIBLE);
                } else {
                    // A pins code already exists, so the flow skips activation and goes straight
                    // to verification.
                    checkPinsCode();
                }
            } else {
                Dialog dialog = DialogTool.createMessageDialog(this, "错误提示",
                        logonRepVO.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1);
                dialog.show();
            }
        } else if (repVO instanceof ZyhGetActiveCodeResponseVO) {
            ZyhGetActiveCodeResponseVO getActiveCodeResponseVO = (ZyhGetActiveCodeResponseVO) repVO;
            // Only code 0 counts as success here, unlike logon, where the code must be positive.
            if (getActiveCodeResponseVO.getResult().getRetCode() == 0) {
                Toast.makeText(this, "验证码已发送", Toast.LENGTH_LONG).show();
            } else {
                Dialog dialog = DialogTool.createMessageDialog(this, "提示信息",
                        getActiveCodeResponseVO.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, -1);
                dialog.show();
            }
        } else if (repVO instanceof ZyhActiveResponseVO) {
            ZyhActiveResponseVO activeResponseVO = (ZyhActiveResponseVO) repVO;
            // A successful activation supplies the pins code that checkPinsCode sends. On failure,
            // the entered code is cleared when the dialog closes.
            if (activeResponseVO.getResult().getRetCode() == 0) {
                mPinsCode = activeResponseVO.getResult().getPinCode();
                checkPinsCode();
            } else {
                Dialog dialog = DialogTool.createMessageDialog(this, "提示信息",
                        activeResponseVO.getResult().getRetMessage(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mEdtCode.setText("");
                            }
                        }, -1);
                dialog.show();
            }
        } else if (repVO instanceof ZyhCheckPinsResponseVO) {
            ZyhCheckPinsResponseVO checkPinsResponseVO = (ZyhCheckPinsResponseVO) repVO;
            // Zero is accepted here, and the return code replaces the logon session id used by
            // logout and the trade chain.
            if (checkPinsResponseVO.getResult().getRetCode() >= 0) {
                mSessionID = checkPinsResponseVO.getResult().getRetCode();

                //登陆直供系统
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                mEdtName.setEnabled(false);
                mEdtPassword.setEnabled(false);
                mRgType.setVisibility(View.GONE);
                mBtnLogin.setVisibility(View.GONE);
                mLvServiceUrl.setVisibility(View.GONE);

                mEdtCode.setVisibility(View.GONE);
                mBtnGetCode.setVisibility(View.GONE);
                mBtnActivate.setVisibility(View.GONE);
                mBtnLogout.setVisibility(View.VISIBLE);
                mLlTradeLogin.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "验证PinsCode失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void login() {
        String username = mEdtName.getText().toString();
        String password = mEdtPassword.getText().toString();

        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            mEdtName.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            mEdtPassword.requestFocus();
        } else {
            int loginType;
            // Maps the radio choice to the logon type, 1 for username and 2 otherwise. The same
            // value is stored so onCreate can restore the choice.
            if (mRgType.getCheckedRadioButtonId() == R.id.hq_rb_username) {
                loginType = 1;
            } else {
                loginType = 2;
            }

            // commit writes synchronously, so the credentials are saved before the request thread
            // starts.
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putInt("loginType", loginType);
            mEditor.putString("username", username);
            mEditor.putString("password", password);
            mEditor.commit();

            ZyhLogonRequestVO logonRequestVO = new ZyhLogonRequestVO();
            logonRequestVO.setUserID(username);
            logonRequestVO.setPassword(password);
            logonRequestVO.setLogonType(loginType);
            logonRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
            logonRequestVO.setMarketID(-2);

            // Fixes the address for this and all following first-stage and trade-chain requests.
            mUrl = mAdapter.getChecked().address;
            TestCommunicateTask testCommunicateTask = new TestCommunicateTask(mUrl, this, logonRequestVO);
            runTask(testCommunicateTask);
        }
    }

    private void getActivateCode() {
        ZyhGetActiveCodeRequestVO getActiveCodeRequestVO = new ZyhGetActiveCodeRequestVO();
        getActiveCodeRequestVO.setUserID(mUserID);
        getActiveCodeRequestVO.setMarketID(-2);
        getActiveCodeRequestVO.setSessionID(mSessionID);

        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, getActiveCodeRequestVO);
        runTask(task);
    }

    private void activate() {
        String activeCode = mEdtCode.getText().toString();
        // A code made only of spaces is treated as empty, and the user is sent back to the code
        // field instead of making a request.
        if (activeCode != null && !activeCode.trim().equals("")) {

            ZyhActiveRequestVO activeRequestVO = new ZyhActiveRequestVO();
            activeRequestVO.setActiveCode(activeCode);
            activeRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
            activeRequestVO.setMarketID(-2);
            activeRequestVO.setSessionID(mSessionID);
            activeRequestVO.setUserID(mUserID);

            TestCommunicateTask activeTask = new TestCommunicateTask(mUrl, this, activeRequestVO);
            runTask(activeTask);
        } else {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            mEdtCode.requestFocus();
        }
    }

    /**
     * Sends the pins code with the device id. Its response decides whether the trade-login panel
     * appears.
     */
    private void checkPinsCode() {
        ZyhCheckPinsRequestVO checkPinsRequestVO = new ZyhCheckPinsRequestVO();
        checkPinsRequestVO.setPinsCode(mPinsCode);
        checkPinsRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(this));
        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, checkPinsRequestVO);
        task.setDialogType(2);
        runTask(task);
    }

    /**
     * Takes the session id as a parameter. The logout button passes the current mSessionID, which
     * may still be the logon value if pins checking never succeeded.
     */
    private void logoutUser(long sessionId) {
        ZyhLogoutRequestVO logoutUserRequestVO = new ZyhLogoutRequestVO();
        logoutUserRequestVO.setSessionID(sessionId);

        TestCommunicateTask task = new TestCommunicateTask(mUrl, this, logoutUserRequestVO);
        task.setDialogType(2);
        runTask(task);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Each task gets a fresh thread with no queue, so two quick clicks can send overlapping
     * requests.
     */
    public void runTask(final Task task) {
        new Thread(new Runnable() {
            public void run() {
                task.run();
            }
        }).start();
    }

    @Override
    public void postRepVOToUI(final RepVO repVO) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Skips UI updates once the activity is finishing, for example after logout has
                // called finish().
                if (!isFinishing()) {
                    receiveResponse(repVO);
                }
            }
        });
    }

    /**
     * Replaced on every trade-login click. threadInterrupted only ever checks the most recent
     * thread.
     */
    private LoginThread thread;

    /**
     * Shows the blocking dialog on the UI thread, then runs the whole network chain off it. Every
     * branch of the chain must dismiss the dialog itself.
     */
    public void loginFlowStartOpenThread() {
        if (mProgressDialog == null) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage("登录中，请稍候...");
                mProgressDialog.setCancelable(false);
            }
        }
        mProgressDialog.show();
        thread = new LoginThread() {
            public void run() {
                loginFlowStart();
            }
        };
        thread.start();
    }

    /**
     * Returns true only when a thread exists and its stop flag is set. Each chain step checks it
     * after its blocking request and returns early without touching the UI.
     */
    private boolean threadInterrupted() {
        if (thread != null) {
            if (thread.isStop()) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Adds a volatile stop flag to Thread, so the UI thread and the login thread see the same
     * value.
     */
    private class LoginThread extends Thread {
        private volatile boolean stop;

        public boolean isStop() {
            return stop;
        }
    }

    /**
     * Any exception not caught deeper in the chain ends up here: the dialog is dismissed, the
     * error is logged and false is returned. Example: an IC string too short for the character
     * swap throws StringIndexOutOfBoundsException.
     */
    public boolean loginFlowStart() {
        try {
            getTradeServerUrlPost();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            GnntLog.e(tag, "交易登录error  " + e.getMessage());
            return false;
        }
    }

    /**
     * Asks the logon server for the market's trade models and calls getTradeServerUrlPost only if
     * one has model id 1. An empty list or no match only logs, and a null or failed reply does
     * nothing further.
     */
    private void getTradeMode() {
        HTTPCommunicate httpZyh = new HTTPCommunicate(mUrl);
        GetTradeModelReqVO req = new GetTradeModelReqVO();
        req.setPINSCODE(mPinsCode);
        req.setMARKETID(marketId);
        req.setSESSIONID(String.valueOf(mSessionID));
        GetTradeModelRepVO rep = (GetTradeModelRepVO) httpZyh.getResponseVO(req);
        if (threadInterrupted()) {
            return;
        }
        // The return code is read only after the null check, so a null reply skips every branch
        // below.
        if (rep != null && rep.getResult().getRetCode() == 0) {
            List<GetTradeModelRepVO.TradeModelInfo> tradeModelInfoList = rep.getResultList().getTradeModelInfoList();
            if (tradeModelInfoList == null || tradeModelInfoList.size() == 0) {
                GnntLog.e(tag, "该市场没有交易模式");
            } else {
                boolean mark = false;
                for (GetTradeModelRepVO.TradeModelInfo tradeModelInfo : tradeModelInfoList) {
                    // The loop does not stop at the first match. mark only records whether any
                    // entry has id 1.
                    if (tradeModelInfo.getTradeModelID() == 1) {
                        mark = true;
                    }
                }
                if (mark == false) {
                    GnntLog.e(tag, "该市场没有投资品交易模式");
                } else {
                    getTradeServerUrlPost();
                }
            }
        }
    }

    /**
     * Each assignment replaces the last, so only the final address is used by tradeLoginPost.
     * After that it hands straight to getNumber.
     */
    private void getTradeServerUrlPost() {
        modeUrl = "http://203.0.113.10:15868/IssueMobileServer/communicateServlet";
        modeUrl = "http://172.18.3.22:16870/Issue4ariesMobileServer/communicateServlet";
        modeUrl = "http://172.18.3.8:20112/Issue4ariesMobileServer/communicateServlet";
        modeUrl = "http://172.18.3.22:16870/Issue4ariesMobileServer/communicateServlet";
        getNumber();
    }

    /**
     * Kept between attempts. A valid reply with no matching secret leaves the value from an
     * earlier attempt in place.
     */
    private String md5;

    /**
     * Gets a number from the logon server keyed by the pins code. It turns that number into the
     * answer sent with the encryption request, using the secret pair whose market id equals
     * marketId.
     */
    private void getNumber() {
        List<SecretVO> secretList = null;
        // RESULT is a JSON array of SecretVO loaded by ReadSecret.readSecret in onCreate. If it is
        // null, no secret can match.
        if (ReadSecret.RESULT != null) {
            Gson gson = new Gson();
            secretList = gson.fromJson(ReadSecret.RESULT, new TypeToken<List<SecretVO>>() {
            }.getType());
        }
        HTTPCommunicate httpZyh = new HTTPCommunicate(mUrl);

        GetNumberRequestVO getNumberRequestVO = new GetNumberRequestVO();
        getNumberRequestVO.setID(mPinsCode);
        GetNumberResponseVO getNumberResponseVO = (GetNumberResponseVO) httpZyh.getResponseVO(getNumberRequestVO);

        if (threadInterrupted()) {
            return;
        }
        // Number type and value are read only when the reply, its result and its number are all
        // present. Otherwise the answer becomes an empty string.
        if (getNumberResponseVO != null && getNumberResponseVO.getResult() != null && getNumberResponseVO.getResult().getNumber() != null) {
            int type = getNumberResponseVO.getResult().getNumberType();
            long n = getNumberResponseVO.getResult().getNumberN();
            if (secretList != null) {
                for (int m = 0; m < secretList.size(); m++) {
                    SecretVO secret = secretList.get(m);
                    // Every entry is checked. If several secrets share marketId, the last match
                    // decides md5.
                    if (secret != null && secret.getMarketID().equals(marketId)) {
                        md5 = MDEncrypt.getMDEncrypt(type, n, secret.getA(), secret.getB());
                    }
                }
            }
        } else {
            md5 = "";
        }
        // Only IOException from the decode step is caught and printed here, which leaves the
        // progress dialog showing. Other exceptions reach loginFlowStart.
        try {
            tradeLoginGetEncryption();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the pins code, session id, market id and trimmed trade credentials with the computed
     * answer. On code 0 it moves on to tradeLoginPost, and otherwise it shows the server message.
     */
    private void tradeLoginGetEncryption() throws IOException {
        HTTPCommunicate httpZhyh = new HTTPCommunicate(mUrl);
        TradeLoginGetEncryptionReqVO req = new TradeLoginGetEncryptionReqVO();
        req.setSFSBM(mPinsCode);
        req.setSESSIONID(Long.toString(mSessionID));
        req.setHYBH("-1");
        req.setSCBH(marketId);
        req.setJYZH(mEdtUser.getText().toString().trim());
        req.setJYMM(mEdtPwd.getText().toString().trim());
        req.setAnswer(md5);
        TradeLoginGetEncryptionRepVO rep = (TradeLoginGetEncryptionRepVO) httpZhyh.getResponseVO(req);
        if (threadInterrupted()) {
            return;
        }
        if (rep != null) {
            // The result is read without a null check, so a reply missing its result throws into
            // loginFlowStart's handler.
            if (rep.getResult().getRetcode() == 0) {
                mDljmc = rep.getResult().getDLJMC();
                // Only values starting with "gnnt" are rewritten: the four-character prefix is
                // dropped, the first two remaining characters are swapped, and the rest is
                // Base64-decoded. Other values are sent as they are.
                if (mDljmc != null && mDljmc.startsWith("gnnt")) {
                    String jmc = mDljmc.substring(4);
                    // Example of the swap: remaining text "XY1234" becomes "YX1234". Fewer than
                    // two characters throws.
                    jmc = jmc.substring(1, 2) + jmc.substring(0, 1) + jmc.substring(2);
                    BASE64Decoder decoder = new BASE64Decoder();
                    mDljmc = new String(decoder.decodeBuffer(jmc));
                }
                // Runs on the same worker thread, so the next request blocks it again.
                tradeLoginPost();
            } else {
                GnntLog.e(tag, "获取加密串协议" + rep.getResult().getMessage());
                final String message = rep.getResult().getMessage();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", message, "确定", null, -1).show();
                        mProgressDialog.dismiss();
                    }
                });
            }
        } else {
            showRequestFailed();
        }
    }

    /**
     * Saves the trade credentials, then logs in at modeUrl rather than mUrl, with the IC value
     * from the previous step.
     */
    private void tradeLoginPost() {
        HTTPCommunicate httpTrade = new HTTPCommunicate(modeUrl);

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("marketUserName", mEdtUser.getText().toString().trim());
        mEditor.putString("marketPassword", mEdtPwd.getText().toString().trim());
        mEditor.commit();

        UserLoginReqVO reqVO = new UserLoginReqVO();
        reqVO.setUserID(mEdtUser.getText().toString().trim());
        reqVO.setPassword(mEdtPwd.getText().toString().trim());
        // Null if the encryption reply had no IC value.
        reqVO.setIC(mDljmc);
        final UserLoginRepVO rep = (UserLoginRepVO) httpTrade.getResponseVO(reqVO);
        if (threadInterrupted()) {
            return;
        }
        // A null reply means the request failed. The toast and dialog cleanup happen in
        // showRequestFailed.
        if (rep != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A positive return code is the trade session id and is passed on as
                    // SESSIONID. Otherwise the server message is shown and this screen stays open.
                    if (rep.getResult().getRetcode() > 0) {
                        Toast.makeText(TestLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TestLoginActivity.this, TestMainActivity.class);
                        intent.putExtra("MARKETID", marketId);
                        intent.putExtra("MARKETNAME", marketName);
                        intent.putExtra("TRADERID", mEdtUser.getText().toString().trim());
                        intent.putExtra("SESSIONID", rep.getResult().getRetcode());
                        intent.putExtra("COMMUNICATEURL", modeUrl);
                        startActivity(intent);
                    } else {
                        Dialog dialog = DialogTool.createMessageDialog(TestLoginActivity.this, "提示信息", rep.getResult().getMessage(), "确定", null, -1);
                        dialog.show();
                    }
                    // Dismissed on both the success and failure branches, after the toast or
                    // dialog has been shown.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        } else {
            showRequestFailed();
        }
    }

    /**
     * Shared by both trade requests when they get no reply. It posts to the UI thread because it
     * is called from the login thread.
     */
    private void showRequestFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TestLoginActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }
}
