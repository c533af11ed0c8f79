/*
 * Shared limits, intervals and session error codes. QUOTATIONQUERY_TIMESPACE is the only non-final
 * field, so reassigning it changes the value for every reader.
 */
package gnnt.MEBS.TimeBargain.zhyh;

public class Config
{
  public static long QUOTATIONQUERY_TIMESPACE = 3000L;
  public static final int SYSTIMEQUERY_TIMESPACE = 30000;
  public static final int KICKED = -103;
  public static final int SESSION_FAIL = -101;
  public static final int SESSION_ILLEGAL = -108;
  public static final int PERPAGECOUNT = 20;
  public static final int MAX_ORDERCOUNT = 5;
  public static final int MAX_TRADECOUNT = 5;
  public static final int FRAGMENT_TIMESPACE = 20;
}
