/*
 * Cuts a URL after its host and port by finding the first slash past the scheme separator.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

/**
 * 通讯地址工具
 */
public class IpUtil {

	/**
	 * 取地址的协议、主机和端口部分，如 http://host:8080/a/b 得到 http://host:8080
	 *
	 * @param url 通讯地址
	 * @return 无路径部分的地址；url为null时返回""
	 */
	public static String getIP(String url) {

		if (url == null) {
			return "";
		}

		int start = url.indexOf("://");
		// With no scheme the search starts at 0, so host:80/x gives host:80.
		start = start < 0 ? 0 : start + 3;
		int slash = url.indexOf('/', start);

		return slash < 0 ? url : url.substring(0, slash);
	}
}
