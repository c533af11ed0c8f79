/*
 * Base class for request objects. The constructor calls the subclass's setProtocolName.
 * toXmlString turns protocolName and the subclass's String fields into the REQ document that
 * HTTPCommunicate posts. getRepVO supplies the empty response object to fill.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 请求包基类。
 * 子类在 setProtocolName() 中给 protocolName 赋协议名，并把要发送的内容放在自己声明的 String 字段里，
 * 字段名就是报文中的标签名。构造时由本类调用 setProtocolName()，子类不用自己调用。
 */
public abstract class ReqVO {
	/** 协议名，由子类的 setProtocolName() 设置 */
	protected String protocolName;

	/**
	 * Runs before the subclass's own field initializers. A value that setProtocolName stores in a
	 * subclass field with an initializer is therefore overwritten afterwards.
	 */
	public ReqVO() {
		setProtocolName();
	}

	/**
	 * 设置协议名（给 protocolName 赋值）
	 */
	protected abstract void setProtocolName();

	/**
	 * 得到与本请求对应的返回包对象
	 *
	 * @return 新建的返回包
	 */
	public abstract RepVO getRepVO();

	/**
	 * 把请求包转为报文：
	 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;&lt;REQ name="协议名"&gt;&lt;字段名&gt;值&lt;/字段名&gt;...&lt;/REQ&gt;
	 * 只写出子类声明的非空 String 字段，不改变请求包的内容。
	 *
	 * @return 报文字符串
	 */
	public String toXmlString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><REQ name=\"")
				.append(escapeXml(protocolName)).append("\">");
		// Only fields declared on the concrete class are sent, so protocolName and the String
		// fields of intermediate superclasses never become elements.
		for (Field field : getClass().getDeclaredFields()) {
			if (field.getType() != String.class || Modifier.isStatic(field.getModifiers())
					|| field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
				String value = (String) field.get(this);
				if (value != null) {
					sb.append('<').append(field.getName()).append('>').append(escapeXml(value))
							.append("</").append(field.getName()).append('>');
				}
			} catch (Exception e) {
				// 取不到值的字段不发送
			}
		}
		sb.append("</REQ>");
		return sb.toString();
	}

	/**
	 * 转义 XML 中的特殊字符
	 */
	private static String escapeXml(String text) {
		// Null becomes empty, so a missing protocol name gives name="". For example, a<b&c becomes
		// a&lt;b&amp;c.
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
