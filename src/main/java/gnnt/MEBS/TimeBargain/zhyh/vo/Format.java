/*
 * Maps each display format to a printf-style pattern string returned by getInfo; NONE and DOUBLE
 * carry an empty pattern.
 */
package gnnt.MEBS.TimeBargain.zhyh.vo;

public enum Format {
	NONE(""),
	YUAN("%,.2f"),//人民币元 保留两位小数
	YUAN1("%,.2f"),//人民币元 保留两位小数
	USD("$%,.2f"),
	DOUBLE2("%.2f"),
	DOUBLE0("%.0f"),
	DOUBLE(""),
	INTEGER("%d"),
	PERCENT("%.2f%%"),;
	
	
	public String getInfo() {
		return info;
	}
	private final String info;
	Format(String info){
		this.info=info;
	}
}
