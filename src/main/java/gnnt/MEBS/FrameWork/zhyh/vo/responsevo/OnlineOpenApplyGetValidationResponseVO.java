package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 在线开户获取验证码响应实体类；工程中没有读取返回内容的地方
 */
public class OnlineOpenApplyGetValidationResponseVO extends RepVO {
}
