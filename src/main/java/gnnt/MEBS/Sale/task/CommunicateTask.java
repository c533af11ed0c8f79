/*
 * Sends one request through the shared HTTP client held by MemoryData and hands the response to
 * the UI sink given at construction. run() blocks on the request, then uses reflection on the
 * response's result object to stamp an optional tag and read its return code and message. For the
 * three session-ending codes it clears MemoryData's accept-task flag, dismisses the inherited
 * dialog and, on the UI thread, shows either the framework's re-login dialog or a local message
 * dialog, without forwarding the response. In every other case, including reflection failures, the
 * response is posted to the UI if the activity is still alive; setTag and setDialogAutoDismiss
 * only take effect when called before run().
 */
package gnnt.MEBS.Sale.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_TradeManagementInterface;
import gnnt.MEBS.Sale.Config;
import gnnt.MEBS.Sale.MemoryData;
import gnnt.MEBS.Sale.R;
import gnnt.MEBS.Sale.fragment.MainFragment;
import gnnt.MEBS.Sale.fragment.ManagerFragment;
import gnnt.MEBS.Sale.fragment.PendingOrderMainFragment;
import gnnt.MEBS.Sale.thread.SysTimeQueryThread;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CommunicateTask extends Task {
    /**
     * Reported through needExecuteImmediate(); the two-argument constructor leaves it false.
     */
    private boolean mNeedExecuteImmediate = false;
    /**
     * When non-empty, run() writes it into the declared TAG field of the response's result object;
     * null or empty skips that step.
     */
    private String mTag;
    private ReqVO mReqVO = null;
    private Fragment mFragment = null;
    /**
     * Controls only the dismissal before normal delivery; the session-failure path dismisses the
     * dialog whatever this holds.
     */
    private boolean mDialogAutoDismiss = true;

    public CommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        // Delegates with needExecuteImmediate set to false.
        this(postRepVOToUI, reqVO, false);
    }

    public CommunicateTask(IPostRepVOToUI postRepVOToUI,
                           ReqVO reqVO, boolean needExecuteImmediate) {
        super(postRepVOToUI);
        // Rejected here because info() and run() both dereference the request without checking.
        if (reqVO == null) {
            throw new IllegalArgumentException("reqVO is null");
        }
        mReqVO = reqVO;
        mNeedExecuteImmediate = needExecuteImmediate;
    }

    @Override
    public boolean needExecuteImmediate() {
        return mNeedExecuteImmediate;
    }

    @Override
    public String info() {
        return "通讯请求包内容［" + mReqVO.toXmlString() + "]";
    }

    @Override
    public void run() {
        HTTPCommunicate httpCommunicate = MemoryData.getInstance()
                .getHttpCommunicate();
        // Synchronous call, so run() waits here for the reply; later UI work is routed through
        // runOnUiThread.
        RepVO repVO = httpCommunicate.getResponseVO(mReqVO);
        GnntLog.d(this.getClass().getName(), repVO.toString());

        try {
            // 通过反射获取VO中对应的getResult方法
            Method retVoMethod = repVO.getClass().getDeclaredMethod("getResult");
            // 通过反射得到返回值VO
            Object retObj = retVoMethod.invoke(repVO);
            Class<?> retObjClass = retObj.getClass();
            if (!TextUtils.isEmpty(mTag)) {
                try {
                    // 通过反射设置返回值VO的TAG字段
                    Field tagField = retObjClass.getDeclaredField("TAG");
                    //为了对类成员的访问，请求引入的方法
                    tagField.setAccessible(true);
                    //设置对象参数中指定字段的值
                    tagField.set(retObj, mTag);
                } catch (NoSuchFieldException e) {
                    // A result class without a TAG field is only logged, and the return-code check
                    // still runs.
                    e.printStackTrace();
                }
            }
            // getDeclaredMethod finds only methods declared on the exact runtime class, so a
            // result that merely inherits these getters throws into the outer catch and is then
            // delivered normally.
            Method retMessageMethod = retObjClass
                    .getDeclaredMethod("getRetMessage");
            Method retCodeMethod = retObjClass.getDeclaredMethod("getRetcode");
            String retMessage = (String) retMessageMethod.invoke(retObj);
            // The cast unboxes the getter's return value, so it must return a long; any other type
            // throws into the outer catch and the response is delivered as usual.
            long retCode = (long) retCodeMethod.invoke(retObj);
            if (retCode == Config.KICKED || retCode == Config.SESSION_FAIL || retCode == Config.SESSION_ILLEGAL) {
                // Clearing this flag happens before any activity check, so it applies even when no
                // UI is left to notify.
                MemoryData.getInstance().setAcceptTaskFlag(false);
                final Activity activity = postRepVOToUI.getActivity();
                // With no activity, neither the dialog is dismissed nor the response delivered.
                if (activity == null)
                    return;
                if (dialog != null)
                    dialog.dismiss();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        I_FrameworkInterface frameworkInterface = MemoryData
                                .getInstance().getFrameworkInterface();
                        I_TradeManagementInterface managementInterface = null;
                        if (frameworkInterface != null) {
                            managementInterface = frameworkInterface
                                    .getTradeManagementInterfaceDao();
                        }
                        Fragment curFragment = MemoryData.getInstance()
                                .getCurFragment();
                        // Without a current fragment, only the framework's re-login dialog can be
                        // shown, and only if the framework interface is registered.
                        if (curFragment == null) {
                            if (managementInterface != null) {
                                managementInterface.displayReLoginDialog(
                                        (int) retCode, retMessage);
                            }
                        } else {
                            // Walks up from the current fragment. For a ManagerFragment parent,
                            // parentFragment is that fragment's parent. For a MainFragment or
                            // PendingOrderMainFragment, e.g. current → MainFragment → X → Y,
                            // parentFragment becomes Y and mFragment moves up to X. Any other type
                            // leaves parentFragment null, which selects the local dialog below.
                            mFragment = curFragment.getParentFragment();
                            if (mFragment != null) {
                                Fragment parentFragment = null;
                                if (mFragment instanceof ManagerFragment) {
                                    parentFragment = mFragment
                                            .getParentFragment();
                                } else if (mFragment instanceof MainFragment
                                        || mFragment instanceof PendingOrderMainFragment) {
                                    parentFragment = mFragment
                                            .getParentFragment()
                                            .getParentFragment();
                                    mFragment = mFragment.getParentFragment();
                                }
                                // The time-query thread is stopped only when mFragment is a
                                // ManagerFragment after the adjustment above.
                                SysTimeQueryThread queryThread = null;
                                if (mFragment instanceof ManagerFragment) {
                                    queryThread = ((ManagerFragment) mFragment)
                                            .getSysTimeQueryThread();
                                }
                                if (queryThread != null) {
                                    queryThread.pleaseStop();
                                }
                                // Only an I_Fragment ancestor sends the message to the framework's
                                // re-login dialog; otherwise a local dialog shows retMessage with
                                // one OK button.
                                if (parentFragment == null
                                        || !(parentFragment instanceof I_Fragment)) {
                                    Dialog overdueDialog = DialogTool
                                            .createMessageDialog(
                                                    activity,
                                                    activity.getString(R.string.s_confirm_dialog_title),
                                                    retMessage,
                                                    activity.getString(R.string.s_ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            // Pops a single back stack entry from mFragment's
                                                            // manager, and only when one exists.
                                                            if (mFragment
                                                                    .getFragmentManager()
                                                                    .getBackStackEntryCount() > 0)
                                                                mFragment
                                                                        .getFragmentManager()
                                                                        .popBackStack();
                                                        }
                                                    }, -1);
                                    overdueDialog.show();
                                } else {
                                    if (managementInterface != null) {
                                        managementInterface.displayReLoginDialog(
                                                (int) retCode, retMessage);
                                    }
                                }
                            }
                        }
                    }
                });
                // Returning here keeps the session-failure response from reaching postRepVOToUI.
                return;
            }
        } catch (Exception e) {
            // Any reflective or getter failure is logged and falls through to normal delivery.
            GnntLog.e(this.getClass().getName(), e.getMessage());
        }
        Activity activity = postRepVOToUI.getActivity();
        // Delivery is skipped when the activity is gone or finishing, and the dialog then stays
        // open.
        if ((activity != null) && (!activity.isFinishing())) {
            if ((dialog != null) && mDialogAutoDismiss) {
                dialog.dismiss();
            }
            postRepVOToUI.postRepVOToUI(repVO);
        }
    }

    public void setDialogAutoDismiss(boolean dialogAutoCancel) {
        mDialogAutoDismiss = dialogAutoCancel;
    }

    /**
     * Lets a caller that turned auto-dismiss off close the dialog itself.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }
}
