/*
 * Plain mutable pair: both public fields are set by the constructor and may be reassigned by any
 * holder.
 */
package gnnt.MEBS.Sale.test.vo;

/**
 * 服务地址：列表中显示的名称和通讯地址
 */
public class ServiceAddress {
	/** 名称 */
	public String name;
	/** 通讯地址 */
	public String address;

	public ServiceAddress(String name, String address) {
		this.name = name;
		this.address = address;
	}
}
