package gnnt.MEBS.QuotationF.zhyh.widget;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_QuotationInterface;

/**
 * 商品的分时图控件
 */
public class MinLineWidget implements I_QuotationInterface.IMinLineWidget {
}
