/*
 * Like the order and trade variants, except that Quotation is a static nested class, so it needs
 * no outer object.
 */
package gnnt.MEBS.Sale.util;

import gnnt.MEBS.Widget.QuotationView;

/**
 * 历史行情序列化工具类
 */
public class QuotationSerialization extends SerializationSuper<QuotationView.Quotation> {
	@Override
	protected QuotationView.Quotation getObject() {
		return new QuotationView.Quotation();
	}
}
