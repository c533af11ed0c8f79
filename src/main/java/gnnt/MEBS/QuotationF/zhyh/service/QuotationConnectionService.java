/*
 * Keeps one shared instance whose address is the quotation server host and socket port joined by a
 * colon, built on the first getInstance from the start info in QuotationManager. The address is
 * fixed at creation, so destroy must run before the next getInstance can pick up a changed start
 * info.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;

/**
 * 行情服务器连接：行情页面连接的服务器地址取自行情启动信息，退出时由 destroy 释放。
 * 工程里没有行情服务器的协议，所以这里不收发数据。
 */
public class QuotationConnectionService {
    private static QuotationConnectionService sInstance;

    private final String address;

    private QuotationConnectionService(QuotationStartInfoVO startInfoVO) {
        address = startInfoVO.getIp() + ":" + startInfoVO.getSocketPort();
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized QuotationConnectionService getInstance() {
        if (sInstance == null) {
            sInstance = new QuotationConnectionService(QuotationManager.getInstance().getQuotationStartInfo());
        }
        return sInstance;
    }

    public String getAddress() {
        return address;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }
}
