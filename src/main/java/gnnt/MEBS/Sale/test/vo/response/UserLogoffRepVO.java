package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 交易用户退出 返回VO；测试程序不读取返回内容
 */
public class UserLogoffRepVO extends RepVO {
}
