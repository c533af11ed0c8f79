/*
 * Holds a static, mutable list of named service addresses, filled once when the class loads. Order
 * matters because entries are picked by index.
 */
package gnnt.MEBS.Sale.test;

import gnnt.MEBS.Sale.test.vo.ServiceAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试程序配置：可选的综合会员服务地址（登录、激活、验证PinsCode、获取加密串）。
 * 设置了系统属性 gnnt.server 时，HTTPCommunicate 把这些地址的协议、主机和端口换成它，只保留路径。
 */
public class TestConfig {

    /** 服务地址列表，登录界面默认选中第2条 */
    public static List<ServiceAddress> SERVICE_ADDRESS_LIST = new ArrayList<ServiceAddress>();

    static {
        SERVICE_ADDRESS_LIST.add(new ServiceAddress("综合会员服务", "http://m.market.example:30200/nuclear/communicateServlet"));
        // This is index 1, the login screen's default. Inserting an entry before it moves the
        // default.
        SERVICE_ADDRESS_LIST.add(new ServiceAddress("本机测试服务", "http://127.0.0.1:18080/nuclear/communicateServlet"));
    }
}
