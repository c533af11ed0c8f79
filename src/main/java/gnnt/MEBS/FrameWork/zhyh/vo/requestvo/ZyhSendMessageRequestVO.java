/*
 * Builds an "sm" request from a phone, market ID and type, with a new ZyhSendMessageResponseVO as
 * the reply holder. The phone is stored as encodePhone's output. The market ID and type arrive as
 * ints and are kept as their decimal strings, which getMARKETID and getTYPE return.
 */
package gnnt.MEBS.FrameWork.zhyh.vo.requestvo;

import gnnt.MEBS.FrameWork.zhyh.util.EncryptPhonePwd.EncryptPhonePwdUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhSendMessageResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

public class ZyhSendMessageRequestVO extends ReqVO {

  private String PHONE;
  private String MARKETID;
  private String TYPE;

  @Override
  protected void setProtocolName() {
    this.protocolName = "sm";

  }

  public void setPhone(String phone) {
    PHONE = EncryptPhonePwdUtil.encodePhone(phone);
  }

  public void setMarketID(int marketId) {
    MARKETID = String.valueOf(marketId);
  }

  /**
   * For example, type 1 is stored as "1", so getTYPE yields a string, not an int.
   */
  public void setType(int type) {
    TYPE = String.valueOf(type);

  }

  /**
   * @return 返回 mARKETID。
   */
  public String getMARKETID() {
    return MARKETID;
  }

  /**
   * @return 返回 tYPE。
   */
  public String getTYPE() {
    return TYPE;
  }

  @Override
  public RepVO getRepVO() {
    return new ZyhSendMessageResponseVO();
  }
}
