package gnnt.MEBS.FrameWork.zhyh.vo.responsevo;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 在线开户申请响应实体类；工程中没有读取返回内容的地方
 */
public class OnlineOpenApplyResponseVO extends RepVO {
}
