package gnnt.MEBS.Sale.test.vo.response;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 清算登出 返回VO；测试程序登出后即关闭，不读取返回内容
 */
public class ZyhLogoutResponseVO extends RepVO {
}
