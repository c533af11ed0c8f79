/*
 * Runs one request on whatever thread executes the Task. It logs the request XML, sends it
 * synchronously through a fresh HTTPCommunicate bound to mUrl, logs the reply, closes the base
 * class's progress dialog if one is set, and finally hands the reply to the UI callback.
 */
package gnnt.MEBS.Sale.test.task;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 测试程序的通讯任务：用自己的 HTTPCommunicate 把请求发到指定地址（登录前交易模块还没有通讯对象），
 * 返回包交给界面。
 */
public class TestCommunicateTask extends Task {
    /** 通讯地址 */
    private String mUrl;
    /** 请求包 */
    private ReqVO mReqVO;

    /**
     * The callback goes to the Task base, which keeps it in the postRepVOToUI field that run calls
     * last.
     */
    public TestCommunicateTask(String url, IPostRepVOToUI postRepVOToUI, ReqVO reqVO) {
        super(postRepVOToUI);
        mUrl = url;
        mReqVO = reqVO;
    }

    @Override
    public void run() {
        GnntLog.d(this.getClass().getName(), mReqVO.toXmlString());
        // A new communicator is built per run, so nothing is shared between tasks. The call
        // returns only once the reply VO is built.
        RepVO repVO = new HTTPCommunicate(mUrl).getResponseVO(mReqVO);
        GnntLog.d(this.getClass().getName(), repVO.toString());
        // dialog is the inherited field. It is closed before the reply is posted, so the callback
        // never runs with the dialog still showing.
        if (dialog != null) {
            dialog.dismiss();
        }
        postRepVOToUI.postRepVOToUI(repVO);
    }
}
