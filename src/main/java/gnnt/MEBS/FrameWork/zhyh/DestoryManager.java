/*
 * Tears down the session when the app exits. destroy first releases the news, notice, quotation
 * and trade-management resources, then sends a logout request if a user is logged on, and finally
 * clears the shared MemoryData. The order matters, because logout reads the session ID and HTTP
 * client from MemoryData, so MemoryData must be cleared last.
 */
package gnnt.MEBS.FrameWork.zhyh;

import android.app.Activity;
import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.db.MemberNewsDBManager;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhLogoutResponseVO;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.tradeManager.TradeManagementInterface;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.newsprodamation.zhyh.NewsNoticeManager;

public class DestoryManager
{
  public void destroy(Activity activity)
  {
    cancelTrade(activity);
    logout(activity);
    MemoryData.getInstance().destroy();
  }
  
  public void logout(Context context)
  {
    // No request is sent when nobody is logged on; otherwise getResponseVO returns the response
    // directly, so this method waits for the server.
    if (MemoryData.getInstance().getLogonUserInfo() != null)
    {
      HTTPCommunicate httpCommunicate = MemoryData.getInstance().getZHttpCommunicate();
      ZyhLogoutRequestVO logoutRequestVO = new ZyhLogoutRequestVO();
      logoutRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
      ZyhLogoutResponseVO logoutResponseVO = (ZyhLogoutResponseVO)httpCommunicate.getResponseVO(logoutRequestVO);
      // A negative return code means the logout failed; it is only logged, and teardown carries
      // on.
      if (logoutResponseVO.getResult().getRetCode() < 0L) {
        GnntLog.w(DestoryManager.class.getSimpleName(), "退出时发生错误，错误信息：" + logoutResponseVO.getResult().getRetMessage());
      }
    }
  }
  
  public void cancelTrade(Context context)
  {
    // The news database is closed first, then the notice, quotation and trade managers; the
    // Context is used only by the first two.
    MemberNewsDBManager.getInstance(context).destory();
    NewsNoticeManager.destroy(context);
    QuotationManager.getInstance().destory();
    TradeManagementInterface.getInstance().onDestroy();
  }
}
