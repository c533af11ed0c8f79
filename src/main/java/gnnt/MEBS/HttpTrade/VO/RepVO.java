/*
 * Base class for response objects whose same-named fields are filled from the reply. For logging,
 * toString walks them recursively through appendValue: nested objects and collections are
 * expanded, and library values are printed directly.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * 返回包基类。
 * 子类用与报文标签同名的字段接收返回内容（String 字段、内部类对象、ArrayList 列表），由 HTTPCommunicate 填充。
 */
public class RepVO {

	/**
	 * HTTPCommunicate.failRepVO returns a bare instance when the request cannot supply a typed
	 * response.
	 */
	public RepVO() {
	}

	/**
	 * 以 类名{字段=值, ...} 的形式列出返回包的全部内容，内部类对象和列表逐层展开，供日志使用
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		appendValue(sb, this);
		return sb.toString();
	}

	private static void appendValue(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object item : (Collection<?>) value) {
				if (!first) {
					sb.append(", ");
				}
				first = false;
				appendValue(sb, item);
			}
			sb.append(']');
		} else if (value instanceof CharSequence || value instanceof Number
				|| value instanceof Boolean || value.getClass().getName().startsWith("java.")) {
			sb.append(value);
		} else {
			sb.append(value.getClass().getSimpleName()).append('{');
			boolean first = true;
			for (Class<?> c = value.getClass(); c != null && c != Object.class
					&& c != RepVO.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// 跳过静态字段和内部类指向外部对象的字段
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
						continue;
					}
					if (!first) {
						sb.append(", ");
					}
					first = false;
					sb.append(field.getName()).append('=');
					try {
						field.setAccessible(true);
						appendValue(sb, field.get(value));
					} catch (Exception e) {
						sb.append('?');
					}
				}
			}
			sb.append('}');
		}
	}
}
