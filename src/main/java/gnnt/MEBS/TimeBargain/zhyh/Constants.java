/*
 * Shared names for a buffer directory and four buffer files for orders, con-orders, delayed orders
 * and trades, plus a MODE_NUMBER constant.
 */
package gnnt.MEBS.TimeBargain.zhyh;

public class Constants
{
  public static final String BUFFER_DIRECTORY = "buffer";
  public static final String ORDERBUFFER_FILENAME = "timeBargainOrderBuffer";
  public static final String CONORDERBUFFER_FILENAME = "timeBargainConOrderBuffer";
  public static final String DELAYORDER_FILENAME = "timeBargainDelayOrderBuffer";
  public static final String TRADEBUFFER_FILENAME = "timeBargainTradeBuffer";
  public static final int MODE_NUMBER = 4;
}
